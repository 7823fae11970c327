package com.sigmob.windad.natives;

import android.content.Context;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network SDK's native ad loader, with no network: a load for a non-empty
 * placement id takes up to the request's count of ads from sInventory, which the example or a test
 * fills; with none left it fails with no fill.
 */
public class WindNativeUnifiedAd {

    public static final List<NativeADData> sInventory = new ArrayList<>();

    private final WindNativeAdRequest mRequest;
    private List<NativeADData> mAds;

    public WindNativeUnifiedAd(Context context, WindNativeAdRequest request) {
        mRequest = request;
    }

    /**
     * The result reaches the listener within this call, unlike the SDK, which answers only after a
     * network round trip.
     */
    public void loadAd(NativeAdLoadListener listener) {
        String placementId = mRequest.getPlacementId();
        WindAdError error = WindAdError.placementError(placementId);
        if (error == null && sInventory.isEmpty()) {
            error = new WindAdError(WindAdError.ERROR_NO_FILL, "no ad fill");
        }
        if (error != null) {
            listener.onError(error, placementId);
            return;
        }
        List<NativeADData> served = sInventory.subList(0, Math.min(mRequest.getCount(), sInventory.size()));
        mAds = new ArrayList<>(served);
        served.clear();
        listener.onFeedAdLoad(placementId);
    }

    public List<NativeADData> getNativeADDataList() {
        return mAds;
    }

    public void destroy() {
        if (mAds != null) {
            for (NativeADData ad : mAds) {
                ad.destroy();
            }
            mAds = null;
        }
    }

    public interface NativeAdLoadListener {

        void onFeedAdLoad(String placementId);

        void onError(WindAdError error, String placementId);
    }
}
