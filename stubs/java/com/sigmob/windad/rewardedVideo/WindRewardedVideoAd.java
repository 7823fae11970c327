package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;

import java.util.Map;

/**
 * Stand-in for the ad network SDK's rewarded video ad, with no network: a load succeeds for a
 * non-empty placement id and reports pre-load success, then load success. Showing puts the player,
 * a solid placeholder with a "Close" button, over the activity's content and reports the start; the
 * video ends after VIDEO_DURATION_MS on the main looper; a click on the player reports a click, and
 * Close closes it, complete when the video had ended. An activity that is finishing can't play.
 */
public class WindRewardedVideoAd {

    public static final long VIDEO_DURATION_MS = 15000;
    private static final int PLAYER_COLOR = Color.rgb(33, 33, 33);

    private final WindRewardAdRequest mRequest;
    private WindRewardedVideoAdListener mListener;
    private boolean mReady;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        mRequest = request;
    }

    public WindRewardAdRequest getRequest() {
        return mRequest;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        mListener = listener;
    }

    /**
     * Every listener call runs inside loadAd, before it returns, unlike the SDK, which loads over
     * the network and reports later; so the listener must be set before this call.
     */
    public void loadAd() {
        String placementId = mRequest.getPlacementId();
        WindAdError error = WindAdError.placementError(placementId);
        if (error != null) {
            mListener.onVideoAdLoadError(error, placementId);
            return;
        }
        mReady = true;
        mListener.onVideoAdPreLoadSuccess(placementId);
        mListener.onVideoAdLoadSuccess(placementId);
    }

    public boolean isReady() {
        return mReady;
    }

    public void show(Activity activity, Map<String, Object> options) {
        if (!mReady) {
            throw new IllegalArgumentException("rewarded video is not ready");
        }
        mReady = false;
        String placementId = mRequest.getPlacementId();
        if (activity.isFinishing()) {
            mListener.onVideoAdPlayError(new WindAdError(WindAdError.ERROR_PLAY, "activity is finishing"), placementId);
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout player = new FrameLayout(activity);
        player.setBackgroundColor(PLAYER_COLOR);
        player.setOnClickListener(v -> mListener.onVideoAdClicked(placementId));
        boolean[] ended = {false};
        Runnable end = () -> {
            ended[0] = true;
            mListener.onVideoAdPlayEnd(placementId);
        };
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            player.removeCallbacks(end);
            content.removeView(player);
            mListener.onVideoAdClosed(new WindRewardInfo(ended[0]), placementId);
        });
        player.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListener.onVideoAdPlayStart(placementId);
        player.postDelayed(end, VIDEO_DURATION_MS);
    }
}
