/*
 * Runs one Robolectric test that walks the content-check SDK through CPManager, then the splash,
 * rewarded-video and native Sigmob adapters, and prints each result with a fixed prefix. All steps
 * share one activity, and each ad step replaces or adds to its content view. Every ad step follows
 * one pattern: set the adapter's slot fields directly, call loadAd, take the first entry of
 * mLoadedAds, and attach a listener to that ad. It then clicks the views the ad put on screen, so
 * that the ad's callbacks print.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.mobile.cpsdk.CPConfig;
import com.bytedance.mobile.cpsdk.CPConfig.CPScenes;
import com.bytedance.mobile.cpsdk.CPConfig.ContentType;
import com.bytedance.mobile.cpsdk.CPManager;
import com.bytedance.mobile.cpsdk.CPManagerUtils;
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.adapter.sigmob.SigmobNativeAdapter;
import com.bytedance.msdk.adapter.sigmob.SigmobNetworkRequestInfo;
import com.bytedance.msdk.adapter.sigmob.SigmobRewardVideoAdapter;
import com.bytedance.msdk.adapter.sigmob.SigmobSplashAdapter;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Where the project starts: the app's part for the content-check SDK and the mediation host's part
 * for each Sigmob adapter, under Robolectric as the Android host. Run it with
 * mvn -B test -Dtest=Example; it prints what each step gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Ids given to the logo frame and the main image so the GMViewBinder can find them inside the
     * native container; they only need to differ from each other there.
     */
    private static final int LOGO_ID = 1;
    private static final int IMAGE_ID = 2;

    /**
     * Built once per test instance and driven through its create and resume lifecycle by setup(),
     * so ads can attach views to a live window.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void run() throws Exception {
        contentCheck();
        splash();
        // The two calls differ only in mAdm: null takes the plain load, and a non-null markup
        // string is labelled as the bidding run.
        rewardedVideo(null);
        rewardedVideo("adm-of-the-won-bid");
        nativeAds();
        // Built from the three constructor strings; the print shows which field each one lands in,
        // beside the network id that the arguments do not supply.
        TTNetworkRequestInfo info = new SigmobNetworkRequestInfo("app-id", "app-key", "slot-id");
        print("host reads request info: network " + info.mAdNetworkFlatFromId + ", app " + info.mAppId
                + ", key " + info.mAppKey + ", slot " + info.mAdNetworkSlotId);
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Widens each byte with & 0xFF so vector entries print as 0 to 255: a mean channel of 200 is
     * stored as the byte -56 and prints as 200.
     */
    private static String unsigned(byte[] vector) {
        int[] values = new int[vector.length];
        for (int i = 0; i < vector.length; i++) {
            values[i] = vector[i] & 0xFF;
        }
        return Arrays.toString(values);
    }

    /**
     * A 4x4 ARGB_8888 bitmap in one colour, so its mean colour is exactly that colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void contentCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CPConfig config = new CPConfig.Builder().setAppID("demo-app").setChannel("example")
                .addScene(CPScenes.kCPSceneTypeGeneralPublicChat).addScene(CPScenes.kCPSceneTypeRoleName).build();
        // toNativeValue flattens the config into the string array handed to the model;
        // CPManagerTest checks its order: app id, channel, an empty entry, session id, then one
        // entry per scene.
        print("config to the model: " + Arrays.toString(config.toNativeValue()));
        // Only the first init in a process takes effect (CPManagerTest relies on this), so a later
        // init with another config would be ignored.
        CPManager.init(config, app);
        CPManager manager = CPManager.get();
        // For this scene CPManagerTest gets reject for text with "cheat" and the Self result for a
        // phone-number-like string.
        for (String text : new String[]{"see you at eight", "free game cheat codes", "call me at 13800138000"}) {
            print("verify '" + text + "': " + manager.verifyContent(text, ContentType.kCPContentTypeText,
                    CPScenes.kCPSceneTypeGeneralPublicChat));
        }
        // CPManagerTest shows that a scene missing from the config passes, even for a word that is
        // rejected in a configured scene.
        print("verify 'cheat' in private chat, a scene not in the config: "
                + manager.verifyContent("cheat", ContentType.kCPContentTypeText, CPScenes.kCPSceneTypeGeneralPrivateChat));

        // Written to the app cache dir because vectorizeContent takes a file path, not a bitmap.
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the mean read back should be exactly 200, 100, 50.
            solid(Color.rgb(200, 100, 50)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("vectorize PNG (mean RGB): " + unsigned(manager.vectorizeContent(png.getPath(),
                ContentType.kCPContentTypeImage, CPScenes.kCPSceneTypeGeneralPublicChat)));
        // Each sampled frame adds three bytes, so 10 frames give a 30-entry vector.
        print("vectorize 30-frame GIF (10 frames sampled): " + unsigned(manager.vectorizeContent("example/anim.gif",
                ContentType.kCPContentTypeImage, CPScenes.kCPSceneTypeGeneralPublicChat)));

        String video = "/sdcard/clip.mp4";
        // The shadow retriever serves only what is registered here: a duration of 1000 ms and one
        // frame per sample time.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        for (int i = 0; i < 10; i++) {
            // Frame times are in microseconds; ten samples over 1000 ms fall at 0, 100 000, ...,
            // 900 000. Frame i is the one read at sample i, with red rising by 25 and blue falling
            // by 25 at each step.
            ShadowMediaMetadataRetriever.addFrame(video, i * 100_000L, solid(Color.rgb(i * 25, 0, 255 - i * 25)));
        }
        print("vectorize 1 s video (10 frames): " + unsigned(manager.vectorizeContent(video,
                ContentType.kCPContentTypeVideo, CPScenes.kCPSceneTypeRoleName)));
        // processOnImage works on a bitmap already in memory; Color.GRAY is 0xFF888888, so each
        // channel's mean prints as 136.
        print("processOnImage on a grey bitmap: " + unsigned(CPManagerUtils.processOnImage(solid(Color.GRAY),
                ContentType.kCPContentTypeImage, CPScenes.kCPSceneTypeRoleName)));
    }

    private void splash() {
        SigmobSplashAdapter adapter = new SigmobSplashAdapter();
        adapter.mGMAdSlotSplash = new GMAdSlot();
        adapter.mGMAdSlotSplash.mUserID = "user-1";
        adapter.mAdSlotId = "splash-slot";
        // The map carries the load timeout option; mLoadedAds is read as soon as loadAd returns,
        // so this relies on the load completing inside the call.
        adapter.loadAd(mActivity, Map.of("ad_load_timeout", 3000));
        TTBaseAd ad = adapter.mLoadedAds.get(0);
        print("splash loaded from " + adapter.getAdNetWorkName() + " " + adapter.getSdkVersion() + ": " + ad.isReadyStatus());
        // Assigned after loading and before showing, so show, click and dismiss all reach this
        // listener.
        ad.mTTAdatperCallback = new ITTAdapterSplashAdListener() {
            @Override
            public void onAdShow() {
                print("splash: shown");
            }

            @Override
            public void onAdClicked() {
                print("splash: clicked");
            }

            @Override
            public void onAdDismiss() {
                print("splash: dismissed");
            }
        };
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        ad.showSplashAd(container);
        // showSplashAd is expected to add the splash view as the container's first child; the cast
        // and the clicks below fail if anything else is there.
        ViewGroup splashView = (ViewGroup) container.getChildAt(0);
        splashView.performClick();
        splashView.getChildAt(0).performClick();

        // With an empty slot id the load fails, and its reason is read from mAdError rather than
        // from mLoadedAds.
        SigmobSplashAdapter failing = new SigmobSplashAdapter();
        failing.mGMAdSlotSplash = new GMAdSlot();
        failing.mAdSlotId = "";
        failing.loadAd(mActivity, Map.of());
        print("splash with no slot id: " + failing.mAdError);
    }

    private void rewardedVideo(String adm) {
        SigmobRewardVideoAdapter adapter = new SigmobRewardVideoAdapter();
        GMAdSlot slot = new GMAdSlot();
        slot.mUserID = "user-1";
        slot.mRewardAmount = 50;
        slot.mRewardName = "gold";
        slot.mCustomData = Map.of("sigmob", "level-3");
        adapter.mGMAdSlotRewardVideo = slot;
        adapter.mAdSlotId = "reward-slot";
        // Null takes the plain load and a markup string the bid path; only the label below tells
        // the two runs apart in the output.
        adapter.mAdm = adm;
        adapter.loadAd(mActivity, Map.of());
        String name = adm == null ? "rewarded video" : "bidding rewarded video";
        TTBaseAd ad = adapter.mLoadedAds.get(0);
        // Identity comparison: prints whether the adapter kept the loaded ad as its cached one.
        print(name + " loaded, video cached: " + (adapter.mCachedAd == ad) + ", " + ad.isReadyStatus());
        ad.mTTAdatperCallback = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                print(name + ": shown");
            }

            @Override
            public void onRewardClick() {
                print(name + ": clicked");
            }

            @Override
            public void onVideoComplete() {
                print(name + ": video complete");
            }

            @Override
            public void onVideoError() {
                print(name + ": video error");
            }

            @Override
            public void onRewardedAdClosed() {
                print(name + ": closed");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                print(name + ": reward verified, " + rewardItem.getAmount() + " " + rewardItem.getRewardName());
            }
        };
        ad.showAd(mActivity, null);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // showAd is expected to add the player on top of the activity's content, so the last child
        // of android.R.id.content is taken; the splash container from the earlier step lies below
        // it.
        ViewGroup player = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        player.performClick();
        // Runs every task posted to the main looper, delayed ones included, so whatever the player
        // scheduled after the first click is done before its first child is clicked.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        player.getChildAt(0).performClick();
    }

    private void nativeAds() {
        NativeADData puzzle = new NativeADData("Puzzle Quest", "Match three gems", "icon-1.png", "立即下载", 1);
        // puzzle is kept in a local so that its dislike dialog can be fetched later; both entries
        // go into the static inventory, which loadAd takes ads from in order.
        WindNativeUnifiedAd.sInventory.add(puzzle);
        WindNativeUnifiedAd.sInventory.add(new NativeADData("City Tour", "Book a guided walk", "icon-2.png", "查看详情", 3));
        SigmobNativeAdapter adapter = new SigmobNativeAdapter();
        adapter.mGMAdSlotNative = new GMAdSlot();
        adapter.mAdSlotId = "native-slot";
        // The inventory holds exactly two entries, so both are taken; SigmobNativeAdapterTest
        // shows that a count of 2 against three entries leaves the third in stock.
        adapter.mAdLoadCount = 2;
        // Origin type 2 loads with any style type in SigmobNativeAdapterTest; it must be an
        // Integer, since the String "2" is refused as unsupported.
        adapter.loadAd(mActivity, Map.of("tt_ad_origin_type", 2));
        for (TTBaseAd ad : adapter.mLoadedAds) {
            // By the mapping the native test checks, pattern 1 prints image mode 2 and pattern 3
            // prints 4, and the two action texts give interaction types 4 and 3.
            print("native ad '" + ad.mTitle + "': " + ad.mAdDescription + ", action " + ad.mActionText
                    + ", image mode " + ad.getImageMode() + ", interaction type " + ad.mInteractionType);
        }
        TTBaseAd ad = adapter.mLoadedAds.get(0);
        ad.mTTNativeAdListener = new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                print("native: clicked");
            }

            @Override
            public void onAdShow() {
                print("native: exposed");
            }
        };
        TTNativeAdView container = new TTNativeAdView(mActivity);
        FrameLayout logo = new FrameLayout(mActivity);
        logo.setId(LOGO_ID);
        // The 10x10 size does not last; the native test expects the logo frame to be 38 wide after
        // registration, with an image inside it.
        container.addView(logo, new FrameLayout.LayoutParams(10, 10));
        ImageView image = new ImageView(mActivity);
        image.setId(IMAGE_ID);
        container.addView(image);
        Button action = new Button(mActivity);
        action.setText(ad.mActionText);
        container.addView(action);
        mActivity.setContentView(container);
        GMViewBinder binder = new GMViewBinder();
        binder.logoLayoutId = LOGO_ID;
        binder.mainImageId = IMAGE_ID;
        // The button is in the clickable list, so its click reaches onAdClick; registration
        // reports the exposure first, so "exposed" prints before "clicked". The binder's ids are
        // looked up inside container, which is why each view gets its id first.
        ad.registerViewForInteraction(container, List.of(action), List.of(), binder);
        // The main image is non-null once registration has loaded it into the view bound by
        // mainImageId.
        print("native: logo " + logo.getLayoutParams().width + "px square, main image set " + (image.getDrawable() != null));
        action.performClick();

        ad.setDislikeCallback(mActivity, new GMDislikeCallback() {
            @Override
            public void onShow() {
                print("native: dislike shown");
            }

            @Override
            public void onSelected(int position, String value) {
                print("native: disliked for '" + value + "'");
            }

            @Override
            public void onCancel() {
                print("native: dislike cancelled");
            }
        });
        // The dislike dialog belongs to the NativeADData rather than to the ad, so it is taken
        // from puzzle, the entry that became mLoadedAds.get(0).
        AlertDialog dislike = puzzle.getDislikeDialog();
        dislike.show();
        // The native test idles the main looper before it checks that onShow was reported.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 is the first of NativeADData.DISLIKE_REASONS, and that text is what onSelected
        // prints.
        shadowOf(dislike).clickOnItem(0);
        // The ad is destroyed before its adapter; hasDestroyed then reports the ad's own flag.
        ad.onDestroy();
        adapter.destroy();
        print("native: destroyed " + ad.hasDestroyed());
    }
}
