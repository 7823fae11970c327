package com.sigmob.windad.natives;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;

import java.util.List;

/**
 * Stand-in for one native ad of the ad network SDK, made by the example or a test with its texts
 * and pattern type. Binding makes the click views report clicks and reports the exposure; the logo,
 * the video and the images are solid placeholders; the dislike dialog lists DISLIKE_REASONS.
 */
public class NativeADData {

    public static final String[] DISLIKE_REASONS = {"Not interested", "Seen too often"};
    private static final int LOGO_COLOR = Color.rgb(251, 140, 0);
    private static final int VIDEO_COLOR = Color.rgb(106, 27, 154);
    private static final int IMAGE_COLOR = Color.rgb(67, 160, 71);
    private static final int LOGO_SIZE = 16;

    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final String mCTAText;
    private final int mAdPatternType;
    private NativeADMediaListener mMediaListener;
    private AlertDialog mDislikeDialog;

    public NativeADData(String title, String desc, String iconUrl, String ctaText, int adPatternType) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mCTAText = ctaText;
        mAdPatternType = adPatternType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getCTAText() {
        return mCTAText;
    }

    public int getAdPatternType() {
        return mAdPatternType;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(LOGO_SIZE, LOGO_SIZE, Bitmap.Config.ARGB_8888);
        logo.eraseColor(LOGO_COLOR);
        return logo;
    }

    public void bindViewForInteraction(Context context, ViewGroup container, List<View> clickViews,
                                       List<View> creativeViews, View dislikeView, NativeADEventListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onADClicked());
        }
        // Exposure is reported at once on binding, before the views are on screen, whereas the SDK
        // reports it when the ad is actually shown.
        listener.onADExposed();
    }

    public void bindMediaView(Context context, ViewGroup mediaView, NativeADMediaListener listener) {
        View video = new View(context);
        video.setBackgroundColor(VIDEO_COLOR);
        mediaView.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMediaListener = listener;
        // Nothing plays here: the start is reported at once and no load, progress or completion
        // event follows, unlike the SDK's player.
        listener.onVideoStart();
    }

    public void pauseVideo() {
        if (mMediaListener != null) {
            mMediaListener.onVideoPause();
        }
    }

    public void resumeVideo() {
        if (mMediaListener != null) {
            mMediaListener.onVideoResume();
        }
    }

    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
        for (ImageView imageView : imageViews) {
            imageView.setImageDrawable(new ColorDrawable(IMAGE_COLOR));
        }
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        mDislikeDialog = new AlertDialog.Builder(activity)
                .setItems(DISLIKE_REASONS, (dialog, which) -> callback.onSelected(which, DISLIKE_REASONS[which], false))
                .setOnCancelListener(dialog -> callback.onCancel())
                .create();
        mDislikeDialog.setOnShowListener(dialog -> callback.onShow());
    }

    /**
     * The dialog that the ad's dislike control opens, once a callback is set.
     */
    public AlertDialog getDislikeDialog() {
        return mDislikeDialog;
    }

    public void destroy() {
        mMediaListener = null;
    }

    public interface NativeADMediaListener {

        void onVideoPause();

        void onVideoCompleted();

        void onVideoResume();

        void onVideoStart();

        void onVideoLoad();

        void onVideoError(WindAdError error);
    }

    public interface DislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
