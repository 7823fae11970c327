/*
 * Adapts the Sigmob splash SDK: loadAd checks the slot and serverExtra, optionally reads a load
 * timeout in milliseconds, and creates an inner ad object that preloads with loadAdOnly and later
 * shows into a container the caller supplies. SDK load results go to the outer adapter's notify
 * methods; show, click and close go to mTTAdatperCallback when it is an
 * ITTAdapterSplashAdListener. The timeout is turned into whole seconds, with a floor of one,
 * before it becomes the request's fetch delay.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMSplashBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

public class SigmobSplashAdapter extends GMSplashBaseAdapter {

    private SigmobSplashAd splashAd;
    private Context context;
    /**
     * Load timeout in milliseconds; 3000 unless serverExtra supplies ad_load_timeout, and a value
     * from an earlier load stays for later loads on the same adapter.
     */
    private int loadTimeout = 3000;

    @Override
    public String getSdkVersion() {
        return WindAds.getVersion();
    }

    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    /**
     * 加载广告入口
     * @param context
     * @param serverExtra 适配服务端下发的额外参数
     */
    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra) {
        super.loadAd(context, serverExtra);
        // Context is stored before the slot check, so it is updated even when the load then fails.
        this.context = context;

        if (mGMAdSlotSplash == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }

        if (serverExtra == null) {
            notifyAdFailed(AdErrorUtil.obtainAdError(20005, "serverExtra is null"));
            return;
        }

        if (serverExtra.containsKey("ad_load_timeout")) {
            // The value must be a non-null Integer, otherwise the cast or the unboxing throws.
            loadTimeout = (Integer) serverExtra.get("ad_load_timeout");
        }

        splashAd = new SigmobSplashAd();

        splashAd.loadSplashAd();

    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {

    }

    class SigmobSplashAd extends TTBaseAd {

        /**
         * Null until loadSplashAd gets an Activity and again after onDestroy; hasDestroyed and
         * isReadyStatus both depend on it.
         */
        WindSplashAD splashAd;

        /**
         * A single failure callback handles all load errors, reporting a null SDK error as no-fill
         * with code 20001.
         */
        WindSplashADListener splashAdListener = new WindSplashADListener() {
            @Override
            @JProtect
            public void onSplashAdSuccessLoad() {
                //开屏广告拉取成功
                getOuterAdapter().notifyAdLoaded(SigmobSplashAd.this);
            }

            @Override
            @JProtect
            public void onSplashAdFailToLoad(WindAdError error, String placementId) {
                //开屏广告拉取失败
                AdError adError = null;
                if (error != null) {
                    // If the Sigmob mapping returns null, null is forwarded as the error.
                    adError = AdErrorUtil.getSigmobError(error.getErrorCode(), error.getMessage());
                    if (adError != null) {
                        adError.message = error.getMessage();
                    }

                    getOuterAdapter().notifyAdFailed(adError);
                } else {
                    adError = AdErrorUtil.obtainAdError(20001, "load success, but no ad fill !");
                    getOuterAdapter().notifyAdFailed(adError);
                }
            }

            @Override
            @JProtect
            public void onSplashAdSuccessPresent() {
                //开屏广告成功展示
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdShow();
                }
            }

            @Override
            @JProtect
            public void onSplashAdClicked() {
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdClicked();
                }
            }

            @Override
            @JProtect
            public void onSplashClosed() {
                //开屏广告关闭
                if (mTTAdatperCallback instanceof ITTAdapterSplashAdListener) {
                    getAdListener().onAdDismiss();
                }
            }
        };

        @JProtect
        void loadSplashAd() {
            // With a non-Activity context the load fails and no splash object is created, so
            // hasDestroyed() stays true.
            if (!(SigmobSplashAdapter.this.context instanceof Activity)) {
                getOuterAdapter().notifyAdFailed(AdErrorUtil.obtainAdError(20005, "context is not an Activity"));
                return;
            }
            Activity activity = (Activity) SigmobSplashAdapter.this.context;
            //请求信息
            WindSplashAdRequest request = new WindSplashAdRequest(
                    SigmobSplashAdapter.this.getAdSlotId(),
                    mGMAdSlotSplash.getUserID(), null);
            //设置请求的超时时间
            request.setFetchDelay(getFetchDelaySeconds());

           //初始化开屏广告
            splashAd = new WindSplashAD(activity, request, splashAdListener);
            //预加载开屏广告，展示需等到预加载成功
            splashAd.loadAdOnly();
        }

        @Override
        public boolean hasDestroyed() {
            if (splashAd == null) {
                return true;
            }
            return false;
        }

        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {
            if (splashAd != null && splashAd.isReady()) {
                return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }

        //开屏销毁，清空引用即可
        @Override
        public void onDestroy() {
            splashAd = null;
        }



        @JProtect
        @Override
        public void showSplashAd(ViewGroup container) {
            // Nothing happens without a loaded object and a container; otherwise earlier views in
            // the container are removed before the SDK renders into it.
            if (splashAd != null && container != null) {
                container.removeAllViews();
                splashAd.showAd(container);//展示开屏广告
            }
        }

        final SigmobSplashAdapter getOuterAdapter() {
            return SigmobSplashAdapter.this;
        }

        private ITTAdapterSplashAdListener getAdListener() {
            return (ITTAdapterSplashAdListener) mTTAdatperCallback;
        }
    }


    /**
     * Converts loadTimeout to whole seconds by integer division with a floor of one: 3000 gives 3,
     * 2500 gives 2, and 500, 0 or a negative value give 1.
     */
    private int getFetchDelaySeconds() {
        int fetchDelay;
        if (loadTimeout < 1000) {  // 最小超时1000 ms 即 1s
            fetchDelay = 1;
        }
        else {
            fetchDelay = loadTimeout / 1000;
        }
        return fetchDelay;
    }
}
