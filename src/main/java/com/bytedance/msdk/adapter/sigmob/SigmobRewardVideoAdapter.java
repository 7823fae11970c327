/*
 * Adapts the Sigmob rewarded-video SDK to the mediation reward adapter: loadAd checks the slot and
 * serverExtra, then hands off to an inner ad object that loads by bidding when getAdm() is
 * non-empty and by plain placement otherwise. The same getAdm() test is repeated in hasDestroyed,
 * isReadyStatus and showAd, so adm must not change between load and show, or the other SDK object
 * is consulted. One shared listener sends SDK load results to the outer adapter's notify methods
 * and playback events to the GMRewardedAdListener callback. Both SDK objects are built with the
 * Activity stored by loadAd.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMRewardBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化的时候判断getAdm是否有值，如果有的话，使用bid逻辑加载，否则使用聚合代码位加载。
 *
 * 其他方法比如show，在判断getAdm就行。
 */
public class SigmobRewardVideoAdapter extends GMRewardBaseAdapter {
    public static final String TAG = "SigmobRewardVideoAdapter";


    /**
     * Stored by loadAd only after the slot check passes; both inner load paths fail unless it is
     * an Activity.
     */
    private Context context;
    /**
     * Replaced on every loadAd call that gets past both null checks.
     */
    private SigmobRewardVideo rewardVideo;


    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    @Override
    public String getSdkVersion() {
        return WindAds.getVersion();
    }

    /**
     * 加载广告入口
     * @param context 上下文
     * @param serverExtra 适配需要额外上传的参数
     */
    @JProtect
    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra) {
        super.loadAd(context, serverExtra);

        // With no reward slot the load stops before context is stored, so a context from an
        // earlier call stays in place.
        if (mGMAdSlotRewardVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        this.context = context;

        // A null serverExtra fails the load with code 20005 and no inner ad object is created.
        if (serverExtra == null) {
            notifyAdFailed(AdErrorUtil.obtainAdError(20005, "serverExtra is null"));
        return;
        }

        // Each load creates a fresh inner ad object, which picks the bidding or non-bidding path
        // on its own.
        rewardVideo = new SigmobRewardVideo();

        rewardVideo.loadAdInternal();
    }

    @Override
    public void destroy() {

    }

    /**
     * Inner ad object handed to the mediation layer; each load creates only one of its two SDK
     * objects, and readiness, destroy and show all follow the same adm choice that picked it.
     */
    class SigmobRewardVideo extends TTBaseAd {

        //bidding激励视频
        private WindBiddingRewardedAd biddingRewardedAd; //@Nullable bidding激励视频

        //非bidding激励视频
        private WindRewardedVideoAd rewardedVideoAd; //@Nullable 非bidding激励视频

        /**
         * Set true by both success callbacks and false by both failure callbacks.
         */
        private boolean adLoaded;

        /**
         * Registered on whichever SDK object is created, so events from both load paths arrive
         * here; load events go to the outer adapter, playback events go to mTTAdatperCallback.
         */
        WindRewardedVideoAdListener videoAdListener = new WindRewardedVideoAdListener() {

            @Override
            @JProtect
            public void onVideoAdLoadSuccess(String placementId) {
                setExpressAd(true);
                adLoaded = true;//激励视频广告物料是否加载成功
                // Full material download is reported as a video-cache event, while notifyAdLoaded
                // comes from the preload callback below, so load success arrives in two stages.
                getOuterAdapter().notifyAdVideoCache(SigmobRewardVideo.this, null);
            }


            @Override
            @JProtect
            public void onVideoAdPreLoadSuccess(String placementId) {
                setExpressAd(true);
                adLoaded = true;
                getOuterAdapter().notifyAdLoaded(SigmobRewardVideo.this);
            }

            @Override
            @JProtect
            public void onVideoAdPreLoadFail(String placementId) {
                adLoaded = false;
                // Preload failure carries no SDK error, so a fixed code 20005 with the placement
                // id is reported.
                getOuterAdapter().notifyAdFailed(new AdError(20005, "load fail", 0, placementId));
            }

            @Override
            @JProtect
            public void onVideoAdLoadError(WindAdError error, String placementId) {
                adLoaded = false;
                AdError adError = null;
                if (error != null) {
                    // Maps the Sigmob code to a mediation error and then replaces its message with
                    // the SDK text; if the mapping returns null, null is passed to notifyAdFailed.
                    adError = AdErrorUtil.getSigmobError(error.getErrorCode(), error.getMessage());
                    if (adError != null) {
                        adError.message = error.getMessage();
                    }
                    getOuterAdapter().notifyAdFailed(adError);
                } else {
                    // A null SDK error is reported as no-fill with code 20001.
                    adError = AdErrorUtil.obtainAdError(20001, "load success, but no ad fill !");
                    getOuterAdapter().notifyAdFailed(adError);
                }
            }

            @Override
            @JProtect
            public void onVideoAdPlayStart(String placementId) {
                // Each playback callback is forwarded only when the registered callback is a
                // GMRewardedAdListener; otherwise the event is dropped.
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardAdCallback().onRewardedAdShow();
                }
            }

            @Override
            @JProtect
            public void onVideoAdPlayEnd(String placementId) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardAdCallback().onVideoComplete();
                }
            }

            @Override
            @JProtect
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardAdCallback().onVideoError();
                }
            }

            @Override
            @JProtect
            public void onVideoAdClicked(String placementId) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    getRewardAdCallback().onRewardClick();
                }
            }

            @Override
            @JProtect
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                if (mTTAdatperCallback instanceof GMRewardedAdListener) {
                    // Close is reported first, then a reward verification only when the SDK says
                    // the view completed; an incomplete or null reward info closes without a
                    // reward.
                    getRewardAdCallback().onRewardedAdClosed();
                    if (windRewardInfo != null && windRewardInfo.isComplete()) {
                        // 完成激励
                        getRewardAdCallback().onRewardVerify(new RewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }

                            @Override
                            public float getAmount() {
                                // Amount and name come from the slot set at load time, falling
                                // back to 0 and an empty name if the slot is null.
                                return mGMAdSlotRewardVideo == null ? 0 : mGMAdSlotRewardVideo.getRewardAmount();
                            }

                            @Override
                            public String getRewardName() {
                                return mGMAdSlotRewardVideo == null ? "" : mGMAdSlotRewardVideo.getRewardName();
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });

                    }
                }
            }
        };

        @JProtect
        private void loadAdInternal() {
            // A non-empty adm from the bidding result selects the bidding path; null or empty
            // falls back to the plain placement load.
            if (!TextUtils.isEmpty(SigmobRewardVideoAdapter.this.getAdm())) {
                Logger.d("TTMediationSDK",
                        TTLogUtil.getTagThirdLevelById(SigmobRewardVideoAdapter.this.getAdapterRit(),  SigmobRewardVideoAdapter.this.getAdSlotId()) + "loadAdWithBid......"
                                + "SigmobRewardVideoAdapter...loadAd start....adm:" + SigmobRewardVideoAdapter.this.getAdm());
                loadBiddingAd(SigmobRewardVideoAdapter.this.getAdm());
            } else {
                Logger.d("TTMediationSDK",
                        TTLogUtil.getTagThirdLevelById(SigmobRewardVideoAdapter.this.getAdapterRit(),  SigmobRewardVideoAdapter.this.getAdSlotId()) + "loadAdWithoutBid......"
                                + "SigmobRewardVideoAdapter...loadAd start....");
                loadWithoutBid();
            }
        }

        /**
         * 竞价广告加载入口
         * @param adm 竞价返回的广告内容
         */
        @JProtect
        private void loadBiddingAd(String adm) {
            // With a non-Activity context the load fails and no SDK object is created.
            if (!(SigmobRewardVideoAdapter.this.context instanceof Activity)) {
                getOuterAdapter().notifyAdFailed(AdErrorUtil.obtainAdError(20005, "context is not an Activity"));
                return;
            }
            Activity activity = (Activity) SigmobRewardVideoAdapter.this.context;
            // Request combines the adapter's slot id, the user id from the reward slot, which
            // loadAd already checked for null, and the scene extras.
            WindRewardAdRequest request = new WindRewardAdRequest(SigmobRewardVideoAdapter.this.getAdSlotId(),
                mGMAdSlotRewardVideo.getUserID(), buildExtraData());

            biddingRewardedAd = new WindBiddingRewardedAd(activity, request);//bidding广告，创建激励视频
            // The listener is set before loadAd(adm), so no load callback is missed.
            biddingRewardedAd.setWindRewardedVideoAdListener(videoAdListener);
            biddingRewardedAd.loadAd(adm);
        }

        /**
         * 非竞价广告加载
         */
        @JProtect
        private void loadWithoutBid() {
            // Same Activity check as the bidding path; on failure rewardedVideoAd stays null, so
            // hasDestroyed reports true for this object.
            if (!(SigmobRewardVideoAdapter.this.context instanceof Activity)) {
                getOuterAdapter().notifyAdFailed(AdErrorUtil.obtainAdError(20005, "context is not an Activity"));
                return;
            }
            Activity activity = (Activity) SigmobRewardVideoAdapter.this.context;
            WindRewardAdRequest request = new WindRewardAdRequest(SigmobRewardVideoAdapter.this.getAdSlotId(),
                mGMAdSlotRewardVideo.getUserID(), buildExtraData());
            rewardedVideoAd = new WindRewardedVideoAd(activity, request);
            rewardedVideoAd.setWindRewardedVideoAdListener(videoAdListener);
            rewardedVideoAd.loadAd();
        }

        /**
         * Copies the custom-data entry under key "sigmob" into the SDK extras as "extraData":
         * customData {sigmob=s1} gives {extraData=s1}, and a missing map or key gives an empty
         * map.
         */
        private Map<String, Object> buildExtraData() {
            Map<String, Object> extraData = new HashMap<>();
            Map<String, String> customData = SigmobRewardVideoAdapter.this.mGMAdSlotRewardVideo.getCustomData();
            if (customData != null) {
                String scenesId = customData.get("sigmob");
                if (scenesId != null) {
                    extraData.put("extraData", scenesId);
                }
            }
            return extraData;
        }

        @Override
        public boolean adnHasAdVideoCachedApi() {
            return true; // 支持缓存查询接口
        }

        /**
         * Checks only the SDK object matching the current adm choice, so the object from the other
         * path is not considered.
         */
        @Override
        public boolean hasDestroyed() {
            if (!TextUtils.isEmpty(SigmobRewardVideoAdapter.this.getAdm())) {
                return biddingRewardedAd == null;
            } else {
                return rewardedVideoAd == null;
            }


        }

        /**
         * Ready only when the SDK object for the current path exists and its own isReady() is
         * true; a destroyed or never-created object reads as not ready.
         */
        @Override
        public GMAdConstant.AdIsReadyStatus isReadyStatus() {

            if (!TextUtils.isEmpty(SigmobRewardVideoAdapter.this.getAdm())) {
                if (biddingRewardedAd != null && biddingRewardedAd.isReady())  {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }

            } else {
                if (rewardedVideoAd != null && rewardedVideoAd.isReady()) {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        }

        /**
         * Detaches the shared listener before dropping each reference, so SDK events no longer
         * reach this ad through it after destroy.
         */
        @Override
        public void onDestroy() {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setWindRewardedVideoAdListener(null);
                rewardedVideoAd = null;
            }
            if (biddingRewardedAd != null) {
                biddingRewardedAd.setWindRewardedVideoAdListener(null);
                biddingRewardedAd = null;
            }
        }


        /**
         * 有adm时展示竞价广告，否则展示非竞价广告
         *
         * @param activity
         * @param extras
         */
        @JProtect
        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extras) {

            if (!TextUtils.isEmpty(SigmobRewardVideoAdapter.this.getAdm())) {
                showWithBid(activity, extras);
            } else {
                showWithoutBid(activity, extras);
            }
        }

        @JProtect
        private void showWithBid(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extras) {

            try {
                // Show is skipped with no callback if no bidding object exists; an
                // IllegalArgumentException from the SDK is only printed, and no failure is
                // reported to the callback.
                if (biddingRewardedAd != null) {
                    biddingRewardedAd.show(activity, null);//bidding广告，展示激励视频
                    Logger.e("TTMediationSDK", "SigmobRewardVideoAdapter --- showWithBid");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @JProtect
        private void showWithoutBid(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extras) {
            try {
                // Same handling as the bidding show: no object means nothing happens, and an
                // IllegalArgumentException is only printed.
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.show(activity, null);
                    Logger.e("TTMediationSDK", "SigmobRewardVideoAdapter --- showWithoutBid");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        /**
         * 根据mTTAdatperCallback 返回激励视频回调接口
         */
        @JProtect
        private GMRewardedAdListener getRewardAdCallback() {
            // Unchecked cast; every use in the listener guards it with an instanceof
            // GMRewardedAdListener check first.
            return (GMRewardedAdListener) mTTAdatperCallback;
        }

        /**
         * Lets the anonymous listener reach the outer adapter's notify methods.
         */
        final SigmobRewardVideoAdapter getOuterAdapter() {
            return SigmobRewardVideoAdapter.this;
        }
    }
}
