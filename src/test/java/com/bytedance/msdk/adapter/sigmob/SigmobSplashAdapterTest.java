/*
 * Drives SigmobSplashAdapter under Robolectric through load, show, click and dismiss, and checks
 * how a load timeout and load failures reach the host. The load helper sets an empty GMAdSlot and
 * the slot id before calling loadAd with the given server extras, and outcomes are read back from
 * mLoadedAds and mAdError. A shown splash is driven by clicking views inside the container passed
 * to showSplashAd. Its events arrive only through a splash listener set as the ad's
 * mTTAdatperCallback.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigmobSplashAdapterTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mEvents = new ArrayList<>();

    private SigmobSplashAdapter load(String slotId, Map<String, Object> serverExtra) {
        SigmobSplashAdapter adapter = new SigmobSplashAdapter();
        adapter.mGMAdSlotSplash = new GMAdSlot();
        adapter.mAdSlotId = slotId;
        adapter.loadAd(mActivity, serverExtra);
        return adapter;
    }

    /**
     * Loads with only the "ad_load_timeout" extra, given in milliseconds, and returns the fetch
     * delay the SDK request received, in seconds; throws if the load reported no ads.
     */
    private int fetchDelay(int loadTimeout) {
        TTBaseAd ad = load("splash", Collections.singletonMap("ad_load_timeout", loadTimeout)).mLoadedAds.get(0);
        return ((SigmobSplashAdapter.SigmobSplashAd) ad).splashAd.getRequest().getFetchDelay();
    }

    private ITTAdapterSplashAdListener listener() {
        return new ITTAdapterSplashAdListener() {
            @Override
            public void onAdShow() {
                mEvents.add("show");
            }

            @Override
            public void onAdClicked() {
                mEvents.add("click");
            }

            @Override
            public void onAdDismiss() {
                mEvents.add("dismiss");
            }
        };
    }

    @Test
    public void loadShowClickAndClose() {
        TTBaseAd ad = load("splash", Collections.emptyMap()).mLoadedAds.get(0);
        ad.mTTAdatperCallback = listener();
        FrameLayout container = new FrameLayout(mActivity);
        // A view already in the container; a count of 1 after showing means the splash took its
        // place instead of being added beside it.
        container.addView(new View(mActivity));
        ad.showSplashAd(container);
        assertEquals(1, container.getChildCount());
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        // Clicking the splash gives "click"; clicking its first child dismisses it, which takes it
        // out of the container and gives "dismiss".
        splash.performClick();
        splash.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("show", "click", "dismiss"), mEvents);
    }

    @Test
    public void loadTimeoutBecomesTheFetchDelayInWholeSeconds() {
        // 3000 ms gives 3 s, and 800 ms gives 1 rather than 0, so a timeout under a second still
        // leaves a delay.
        assertEquals(3, fetchDelay(3000));
        assertEquals(1, fetchDelay(800));
    }

    @Test
    public void failuresReachTheHost() throws Exception {
        // The anonymous subclass's instance initializer calls loadAd before any slot is set, so
        // the load fails with the slot-null code.
        AdError noSlot = new SigmobSplashAdapter() {{
            loadAd(mActivity, Collections.emptyMap());
        }}.mAdError;
        assertEquals(AdError.ERROR_CODE_SLOT_NULL, noSlot.code);
        // An empty slot id fails with the host's load-failure code, keeping the network's own
        // placement-empty code and message.
        AdError failed = load("", Collections.emptyMap()).mAdError;
        assertEquals(AdError.ERROR_CODE_THIRD_SDK_LOAD_FAIL, failed.code);
        assertEquals(WindAdError.ERROR_PLACEMENT_EMPTY, failed.thirdSdkErrorCode);
        assertEquals("placement id is empty", failed.message);

        SigmobSplashAdapter adapter = new SigmobSplashAdapter();
        adapter.mGMAdSlotSplash = new GMAdSlot();
        adapter.mAdSlotId = "splash";
        // Loading with the application instead of an activity reports no ads and leaves the
        // adapter's private splash ad destroyed.
        adapter.loadAd(RuntimeEnvironment.getApplication(), Collections.emptyMap());
        assertNull(adapter.mLoadedAds);
        Field splashAd = SigmobSplashAdapter.class.getDeclaredField("splashAd");
        splashAd.setAccessible(true);
        assertTrue(((TTBaseAd) splashAd.get(adapter)).hasDestroyed());
    }

    @Test
    public void eventsReachOnlyASplashListener() {
        TTBaseAd ad = load("splash", Collections.emptyMap()).mLoadedAds.get(0);
        // A callback that is not an ITTAdapterSplashAdListener; the click must then log nothing
        // and leave the splash in the container.
        ad.mTTAdatperCallback = new Object();
        FrameLayout container = new FrameLayout(mActivity);
        ad.showSplashAd(container);
        container.getChildAt(0).performClick();
        assertEquals(1, container.getChildCount());
        assertTrue(mEvents.isEmpty());
    }
}
