/*
 * Drives SigmobRewardVideoAdapter under Robolectric through load, show, click, completion, close
 * and failure, and checks what reaches the host and the app's listener. Each test loads through
 * the load helper, which fills the slot and ids before calling loadAd, then reads the outcome back
 * from the adapter's public fields. The listen helper hangs an event-recording listener on the
 * first loaded ad, so it has to run after a successful load and before showAd. Player views are
 * found through the activity's content frame and clicked to act as user taps. Private fields of
 * the ad and the SDK ad are read by reflection.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigmobRewardVideoAdapterTest {

    /**
     * A created, started and resumed activity, built again for every test because JUnit makes a
     * new test instance per test method; showAd is given this activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener callbacks in the order they arrive; tests compare the whole list, so a missing,
     * extra or reordered callback fails.
     */
    private final List<String> mEvents = new ArrayList<>();

    /**
     * Sets a reward of 10 "coins" and the given custom data on a fresh slot, sets slot id and adm,
     * and loads with no server extras; callers then read mLoadedAds, mCachedAd or mAdError.
     */
    private SigmobRewardVideoAdapter load(String slotId, String adm, Map<String, String> customData) {
        SigmobRewardVideoAdapter adapter = new SigmobRewardVideoAdapter();
        adapter.mGMAdSlotRewardVideo = new GMAdSlot();
        adapter.mGMAdSlotRewardVideo.mRewardAmount = 10;
        adapter.mGMAdSlotRewardVideo.mRewardName = "coins";
        adapter.mGMAdSlotRewardVideo.mCustomData = customData;
        adapter.mAdSlotId = slotId;
        adapter.mAdm = adm;
        adapter.loadAd(mActivity, Collections.emptyMap());
        return adapter;
    }

    /**
     * Throws if the load reported no ads, since mLoadedAds is then null; the listener must be set
     * before showAd or the show events are lost.
     */
    private TTBaseAd listen(SigmobRewardVideoAdapter adapter) {
        TTBaseAd ad = adapter.mLoadedAds.get(0);
        ad.mTTAdatperCallback = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                mEvents.add("show");
            }

            @Override
            public void onRewardClick() {
                mEvents.add("click");
            }

            @Override
            public void onVideoComplete() {
                mEvents.add("complete");
            }

            @Override
            public void onVideoError() {
                mEvents.add("error");
            }

            @Override
            public void onRewardedAdClosed() {
                mEvents.add("close");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // getAmount returns a float, so the slot's amount 10 is logged as "reward 10.0
                // coins".
                mEvents.add("reward " + rewardItem.getAmount() + " " + rewardItem.getRewardName());
            }
        };
        return ad;
    }

    /**
     * The newest child of the activity's content frame, which the tests take to be the player that
     * showAd just added; its child 0 acts as the close control.
     */
    private ViewGroup player() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the name
     * must be declared there or NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void loadShowAndCloseWithTheRewardVerified() {
        SigmobRewardVideoAdapter adapter = load("reward", null, null);
        TTBaseAd ad = listen(adapter);
        // A successful load also reports its one ad as the cached ad.
        assertSame(adapter.mLoadedAds.get(0), adapter.mCachedAd);
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showAd(mActivity, null);
        // Clicking the player gives "click"; running the main looper's tasks, delayed ones
        // included, lets the video finish and give "complete" before the close click.
        player().performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        player().getChildAt(0).performClick();
        // The reward is verified only after close, and only when the video completed first; the
        // last test closes early and gets no reward.
        assertEquals(List.of("show", "click", "complete", "close", "reward 10.0 coins"), mEvents);
        // Once shown and closed, the ad is no longer ready.
        assertEquals(AdIsReadyStatus.AD_IS_NOT_READY, ad.isReadyStatus());
    }

    @Test
    public void anAdmLoadsAndShowsTheBiddingAd() {
        // A non-null adm still yields a live, ready ad whose show reaches the listener.
        TTBaseAd ad = listen(load("reward", "bid-adm", null));
        assertFalse(ad.hasDestroyed());
        assertEquals(AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus());
        ad.showAd(mActivity, null);
        assertEquals(List.of("show"), mEvents);
    }

    @Test
    public void customDataUnderSigmobReachesTheRequestAsExtraData() throws Exception {
        // The value under the "sigmob" key of the slot's custom data, here "scene-7", is expected
        // in the SDK request's options under "extraData".
        TTBaseAd ad = load("reward", null, Collections.singletonMap("sigmob", "scene-7")).mLoadedAds.get(0);
        WindRewardedVideoAd sdkAd = (WindRewardedVideoAd) field(ad, "rewardedVideoAd");
        assertEquals(Collections.singletonMap("extraData", "scene-7"), sdkAd.getRequest().getOptions());
    }

    @Test
    public void failuresReachTheHost() {
        // An empty slot id fails the load with the host's load-failure code, while the network's
        // own placement-empty code and message are kept.
        SigmobRewardVideoAdapter failed = load("", null, null);
        assertEquals(AdError.ERROR_CODE_THIRD_SDK_LOAD_FAIL, failed.mAdError.code);
        assertEquals(WindAdError.ERROR_PLACEMENT_EMPTY, failed.mAdError.thirdSdkErrorCode);
        assertEquals("placement id is empty", failed.mAdError.message);

        SigmobRewardVideoAdapter adapter = load("reward", null, null);
        ((SigmobRewardVideoAdapter.SigmobRewardVideo) adapter.mLoadedAds.get(0)).videoAdListener.onVideoAdLoadError(null, "reward");
        assertEquals(AdError.ERROR_CODE_NO_FILL, adapter.mAdError.code);

        // An adapter with no slot set fails with the slot-null code.
        SigmobRewardVideoAdapter noSlot = new SigmobRewardVideoAdapter();
        noSlot.loadAd(mActivity, Collections.emptyMap());
        assertEquals(AdError.ERROR_CODE_SLOT_NULL, noSlot.mAdError.code);
    }

    @Test
    public void onDestroyDetachesTheListener() throws Exception {
        TTBaseAd ad = load("reward", null, null).mLoadedAds.get(0);
        WindRewardedVideoAd sdkAd = (WindRewardedVideoAd) field(ad, "rewardedVideoAd");
        // Destroying the ad marks it destroyed and clears the listener field of the SDK ad.
        ad.onDestroy();
        assertTrue(ad.hasDestroyed());
        assertNull(field(sdkAd, "mListener"));
    }

    @Test
    public void aPlayErrorOrAnIncompleteCloseGivesNoReward() {
        TTBaseAd ad = listen(load("reward", null, null));
        // The first ad is closed right after show and no looper tasks run, so neither "complete"
        // nor a reward follows its close.
        ad.showAd(mActivity, null);
        player().getChildAt(0).performClick();
        TTBaseAd second = listen(load("reward", null, null));
        // With the activity finished, showing the second ad gives only "error" and no "show".
        mActivity.finish();
        second.showAd(mActivity, null);
        // Both ads log into the one list: "show" and "close" from the first, "error" from the
        // second.
        assertEquals(List.of("show", "close", "error"), mEvents);
    }
}
