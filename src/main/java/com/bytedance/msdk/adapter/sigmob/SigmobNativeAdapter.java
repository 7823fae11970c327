/*
 * Adapts Sigmob unified native ads to the mediation layer's native-ad contract. loadAd checks the
 * slot and the origin type in the local extras, then requestAd builds a WindNativeUnifiedAd from
 * the slot id, user id and load count. When the load succeeds, each non-null NativeADData is
 * wrapped in a SigmobNativeAd and the list goes to notifyAdLoaded. Each wrapper copies the text
 * fields and maps the pattern type to an image mode. It then binds the container, logo, images or
 * media and the dislike callback, and relays SDK events to the mediation listeners. The context
 * field is set in loadAd and read by requestAd and by every wrapper, so loadAd must run first.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.ad.GMNativeBaseAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SigmobNativeAdapter extends GMNativeBaseAdapter {

    public static final String TAG = "SigmobNativeAdapter";
    /**
     * Holds the loader from the latest requestAd. It is replaced on each request, read back in
     * onFeedAdLoad to fetch the ads, and released by destroy.
     */
    private WindNativeUnifiedAd nativeUnifiedAd;
    /**
     * Set by loadAd before any request is made. It is used to build the loader and, through the
     * inner wrapper, to bind views, logo images and media.
     */
    private Context context;

    @Override
    @JProtect
    public void loadAd(Context context, Map<String, Object> localExtras) {
        super.loadAd(context, localExtras);
        this.context = context;
        // With no slot, the dedicated slot-null failure is reported and no request is made.
        if (mGMAdSlotNative != null) {
            // Only an Integer origin type selects a branch. A null map, a missing key or another
            // type skips the block and reaches the fallback failure at the end. Example: origin 2
            // requests at once, origin 0 requests only when the slot style type is 2, and origin 1
            // fails with 41000.
            Object adTypeObj = localExtras != null ? localExtras.get("tt_ad_origin_type") : null;
            if (adTypeObj instanceof Integer) {
                int adType = (Integer) adTypeObj;
                if (adType == 2) {
                   requestAd();
                    // Each branch returns here, so the failure after the block runs only when the
                    // origin type was not an Integer.
                    return;
                } else if (adType == 0) {
                    if (mGMAdSlotNative.getAdStyleType() == 2) {
                       requestAd();
                    } else {
                        notifyAdFailed(AdErrorUtil.obtainAdError(
                                41000,
                                AdError.getMessage(41000)));
                    }
                    return;
                } else {
                    notifyAdFailed(AdErrorUtil.obtainAdError(
                            41000,
                            AdError.getMessage(41000)));
                    return;
                }
            }
        } else {
           notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // Reached only when the slot exists but the origin type is absent or not an Integer.
        notifyAdFailed(AdErrorUtil.obtainAdError(
                41000,
                AdError.getMessage(41000)));

    }

    @Override
    public void destroy() {
        // The null check covers a destroy that comes before any request. Wrapped ads are released
        // separately through their own onDestroy.
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    @Override
    public String getSdkVersion() {
        return WindAds.getVersion();
    }


    @JProtect
    private void requestAd() {
        // mGMAdSlotNative cannot be null here, because both calls sit inside the non-null branch
        // of loadAd.
        WindNativeAdRequest windNativeAdRequest = new WindNativeAdRequest(getAdSlotId(), mGMAdSlotNative.getUserID(), getAdLoadCount(), null);
        // Stored in the field before loading, so that onFeedAdLoad can read the ad list back from
        // the same loader.
        nativeUnifiedAd = new WindNativeUnifiedAd(context, windNativeAdRequest);
        nativeUnifiedAd.loadAd(new WindNativeUnifiedAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                // The callback only passes the placement id, so the ads are read from the loader
                // itself.
                List<NativeADData> nativeADDataList = nativeUnifiedAd.getNativeADDataList();
                // A null or empty list counts as no fill and reports 20001. Null entries are
                // dropped, so a list of three with one null yields two wrappers. A list of only
                // nulls still calls notifyAdLoaded, with an empty list.
                if (nativeADDataList != null && !nativeADDataList.isEmpty()) {
                    List<TTBaseAd> ttNativeAdList = new ArrayList<>();
                    for (NativeADData nativeAd : nativeADDataList) {
                        if (nativeAd != null) {
                            ttNativeAdList.add(new SigmobNativeAd(nativeAd));
                        }
                    }
                    notifyAdLoaded(ttNativeAdList);
                } else {
                   notifyAdFailed(new AdError(20001, AdError.getMessage(20001)));
                }
            }

            @Override
            public void onError(WindAdError windAdError, String placementId) {
                AdError adError;
                // The SDK code is mapped through the Sigmob error table, and the mapped error then
                // takes the SDK's own message text. A null SDK error is reported as no fill with
                // code 20001.
                if (windAdError != null) {
                    adError = AdErrorUtil.getSigmobError(windAdError.getErrorCode(), windAdError.getMessage());
                    if (adError != null) {
                        adError.message = windAdError.getMessage();
                    }
                } else {
                    adError = AdErrorUtil.obtainAdError(20001, "load success, but no ad fill !");
                }
               notifyAdFailed(adError);
            }
        });

    }

    /**
     * An inner class, so it can use the adapter's context and TAG. Each instance owns one
     * NativeADData until onDestroy clears it.
     */
    class SigmobNativeAd extends TTBaseAd {

        /**
         * Becomes null after onDestroy. Every method below checks it, and hasDestroyed answers
         * from it.
         */
        NativeADData nativeAdData;

        public SigmobNativeAd(NativeADData nativeADData) {
            nativeAdData = nativeADData;
            setAdDescription(nativeAdData.getDesc());
            setIconUrl(nativeAdData.getIconUrl());
            setTitle(nativeAdData.getTitle());
            setActionText(nativeAdData.getCTAText());
            // The source field is filled with the title as well.
            setSource(nativeAdData.getTitle());
            // Pattern types map to the image modes that registerViewForInteraction reads later: 0
            // to -1, 1 to 2, 2 to 3, 3 to 4 and 4 to 5. Any other value leaves the base image mode
            // unchanged.
            int adPatternType = nativeAdData.getAdPatternType();
            switch (adPatternType) {
                case 0:
                    setImageMode(-1);
                    break;
                case 1:
                    setImageMode(2);
                    break;
                case 2:
                    setImageMode(3);
                    break;
                case 3:
                    setImageMode(4);
                    break;
                case 4:
                    setImageMode(5);
                    break;
                default:
                    break;
            }

            // The interaction type comes from the button text. Text with 下载 gives 4. Otherwise
            // text with 详情, or without 拨打, gives 3. Only text with 拨打 and without 详情 gives 5.
            // Examples: "立即拨打" gives 5, "拨打详情" gives 3 and "查看" gives 3.
            String ctaText = nativeAdData.getCTAText();
            if (ctaText.contains("下载")) {
                //下载
                setInteractionType(4);
            } else if (ctaText.contains("详情") || !ctaText.contains("拨打")) {
                //跳转
                setInteractionType(3);
            } else {
                //拨号
                setInteractionType(5);
            }
        }

        /**
         * 判断是否是已经执行过destroyAd
         *
         * @return true = 已经执行过destroyAd
         */
        @Override
        public boolean hasDestroyed() {
            return nativeAdData == null;
        }

        /**
         * 销毁广告
         */
        @Override
        public void onDestroy() {
            // The SDK ad is released once and then nulled. A second call therefore skips the SDK
            // destroy, and hasDestroyed turns true.
            if (nativeAdData != null) {
                nativeAdData.destroy();
                nativeAdData = null;
            }
            super.onDestroy();
        }

        @Override
        public void onPause() {
            // Runs after the base pause and is skipped once the ad has been destroyed.
            super.onPause();
            if (nativeAdData != null) {
                nativeAdData.pauseVideo();
            }
        }

        @Override
        public void onResume() {
            // Runs after the base resume and is skipped once the ad has been destroyed.
            super.onResume();
            if (nativeAdData != null) {
                nativeAdData.resumeVideo();
            }
        }

        /**
         * 在页面上注册广告视图，绑定交互区域，包括视频和点击区域
         *
         * @param container        View 容器
         * @param clickViews       可点击的view集合
         * @param creativeViews    自定义响应区域效果的view集合
         * @param viewBinder       视图绑定信息
         */
        @Override
        @JProtect
        public void registerViewForInteraction(@NonNull final ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
            // Base registration runs first. Everything after it applies only when the container is
            // a TTNativeAdView; any other container gets no SDK binding, logo or media.
            super.registerViewForInteraction(container, clickViews, creativeViews, viewBinder);
            if (container instanceof TTNativeAdView) {
                if (nativeAdData != null) {
                    // SDK clicks and exposures are passed to mTTNativeAdListener as onAdClick and
                    // onAdShow. Errors and status changes are only logged.
                    nativeAdData.bindViewForInteraction(context, container, clickViews, creativeViews, null, new NativeADEventListener() {
                        @Override
                        public void onADError(WindAdError adError) {
                            Logger.d(TAG, "onADError error code :" + adError.toString());
                        }

                        @Override
                        public void onADStatusChanged(String status) {
                            Logger.d(TAG, "onADStatusChanged: " + status);
                        }

                        @Override
                        public void onADClicked() {
                            if (mTTNativeAdListener != null) {
                                mTTNativeAdListener.onAdClick();
                            }
                            Logger.d(TAG, "onADClicked: ");
                        }

                        @Override
                        public void onADExposed() {
                            if (mTTNativeAdListener != null) {
                                mTTNativeAdListener.onAdShow();
                            }
                            Logger.d(TAG, "onADExposed: ");
                        }
                    });
                }

                //设置logo控件
                if (nativeAdData != null && nativeAdData.getAdLogo() != null) {
                    // For a ViewGroup holder, old children are cleared, the holder is sized to 38
                    // dp square, and a new ImageView fills it. An ImageView holder just receives
                    // the bitmap. If the holder is missing, nothing is done.
                    View logoLayout = container.findViewById(viewBinder.logoLayoutId);
                    if (logoLayout != null) {
                        logoLayout.setVisibility(View.VISIBLE);
                        if (logoLayout instanceof ViewGroup) {

                            ViewGroup logoViewGroup = (ViewGroup) logoLayout;
                            logoViewGroup.removeAllViews();
                            ImageView imageView = new ImageView(context);
                            imageView.setImageBitmap(nativeAdData.getAdLogo());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ViewGroup.LayoutParams lp = logoLayout.getLayoutParams();
                            lp.width = UIUtils.dp2px(context, 38);
                            lp.height = UIUtils.dp2px(context, 38);
                            logoLayout.setLayoutParams(lp);
                            logoViewGroup.addView(imageView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                        } else if (logoLayout instanceof ImageView) {
                            ((ImageView) logoLayout).setImageBitmap(nativeAdData.getAdLogo());
                        }
                    }

                }

                // Image mode 5 comes from pattern type 4. The media view found by mediaViewId is
                // bound, and start, pause, resume, completion and errors go to mTTVideoListener. A
                // missing media view binds nothing.
                if (getImageMode() == 5) {
                    //video 类型  监听播放视频
                    TTMediaView mediaView = container.findViewById(viewBinder.mediaViewId);
                    if (mediaView != null && nativeAdData != null) {
                        nativeAdData.bindMediaView(context, mediaView, new NativeADData.NativeADMediaListener() {
                            @Override
                            public void onVideoPause() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoPause();
                                }
                                Logger.d(TAG, "onVideoPause: ");
                            }

                            @Override
                            public void onVideoCompleted() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoCompleted();
                                }
                                Logger.d(TAG, "onVideoCompleted: ");
                            }

                            @Override
                            public void onVideoResume() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoResume();
                                }
                                Logger.d(TAG, "onVideoResume: ");
                            }

                            @Override
                            public void onVideoStart() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoStart();
                                }
                                Logger.d(TAG, "onVideoStart: ");
                            }

                            @Override
                            public void onVideoLoad() {
                                // Load events are only logged and are not forwarded to the video
                                // listener.
                                Logger.d(TAG, "onVideoLoad: ");
                            }

                            @Override
                            public void onVideoError(WindAdError adError) {
                                if (mTTVideoListener != null) {
                                    // The SDK error is wrapped with its own code and its string
                                    // form as the message.
                                    mTTVideoListener.onVideoError(new AdError(adError.getErrorCode(), adError.toString()));
                                }
                                Logger.d(TAG, "onVideoError: " + adError.toString());
                            }

                        });
                    }
                } else if (getImageMode() == 2 || getImageMode() == 3) {
                    //单图
                    if (nativeAdData != null) {
                        // Modes 2 and 3 bind only the main image. If the view is missing or is not
                        // an ImageView, nothing is bound.
                        View mainImageView = container.findViewById(viewBinder.mainImageId);
                        if (mainImageView instanceof ImageView) {
                            List<ImageView> imageViews = new ArrayList<ImageView>();
                            imageViews.add((ImageView) mainImageView);
                            nativeAdData.bindImageViews(context, imageViews, 0);
                        }
                    }

                } else if (getImageMode() == 4 && nativeAdData != null) {
                    //三图
                    View image1 = container.findViewById(viewBinder.groupImage1Id);
                    View image2 = container.findViewById(viewBinder.groupImage2Id);
                    View image3 = container.findViewById(viewBinder.groupImage3Id);

                    // Only group views that are ImageViews are collected, in slot order. A layout
                    // where just two of the three ids resolve to ImageViews therefore passes a
                    // list of two.
                    List<ImageView> imageViews = new ArrayList<ImageView>();

                    if (image1 instanceof ImageView) {
                        imageViews.add((ImageView) image1);
                    }
                    if (image2 instanceof ImageView) {
                        imageViews.add((ImageView) image2);
                    }
                    if (image3 instanceof ImageView) {
                        imageViews.add((ImageView) image3);
                    }
                    // The list is passed as built, including when none of the three ids resolved
                    // to an ImageView.
                    nativeAdData.bindImageViews(context, imageViews, 0);


                }

            }
        }


        /**
         * 设置dislike回调
         * activity 代表使用dislike的activity
         * dislikeCallback，dislike点击回调
         */
        @Override
        public void setDislikeCallback(Activity activity, final GMDislikeCallback dislikeCallback) {
            // The base class receives the callback first. SDK dislike events are then relayed only
            // while the ad is still live.
            super.setDislikeCallback(activity, dislikeCallback);
            if (nativeAdData != null) {
                nativeAdData.setDislikeInteractionCallback(activity, new NativeADData.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        dislikeCallback.onShow();
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // The SDK's enforce flag is dropped, and only the position and value reach
                        // the callback.
                        dislikeCallback.onSelected(position, value);
                    }

                    @Override
                    public void onCancel() {
                        if (dislikeCallback != null) dislikeCallback.onCancel();
                    }
                });
            }
        }
    }

}
