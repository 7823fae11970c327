package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the ad network SDK's splash ad, with no network: a load succeeds for a non-empty
 * placement id. Showing adds the ad's view, a solid placeholder with a "Skip" button, to the
 * container; a click on the view reports a click, and Skip closes it.
 */
public class WindSplashAD {

    private static final int AD_COLOR = Color.rgb(30, 136, 229);

    private final Activity mActivity;
    private final WindSplashAdRequest mRequest;
    private final WindSplashADListener mListener;
    private boolean mReady;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        mActivity = activity;
        mRequest = request;
        mListener = listener;
    }

    public WindSplashAdRequest getRequest() {
        return mRequest;
    }

    /**
     * The listener hears the result inside this call, before it returns, whereas the SDK reports a
     * load later, once the network answers.
     */
    public void loadAdOnly() {
        WindAdError error = WindAdError.placementError(mRequest.getPlacementId());
        if (error != null) {
            mListener.onSplashAdFailToLoad(error, mRequest.getPlacementId());
            return;
        }
        mReady = true;
        mListener.onSplashAdSuccessLoad();
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd(ViewGroup container) {
        if (!mReady) {
            return;
        }
        mReady = false;
        FrameLayout adView = new FrameLayout(mActivity);
        adView.setBackgroundColor(AD_COLOR);
        adView.setOnClickListener(v -> mListener.onSplashAdClicked());
        Button skip = new Button(mActivity);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            container.removeView(adView);
            mListener.onSplashClosed();
        });
        adView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListener.onSplashAdSuccessPresent();
    }
}
