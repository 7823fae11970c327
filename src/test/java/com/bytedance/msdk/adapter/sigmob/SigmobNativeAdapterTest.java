/*
 * Tests SigmobNativeAdapter against the static WindNativeUnifiedAd inventory. load stocks the
 * inventory, sets the slot id, the style type and a load count of 2, then calls loadAd with the
 * given origin type. The tests cover what loading takes from stock, which origin and style types
 * are supported, and how pattern and action text become image mode and interaction type. They also
 * cover what registration does with the bound views, the video listener and the dislike dialog.
 * Listener events are gathered in mEvents and compared as ordered lists.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigmobNativeAdapterTest {

    /**
     * View ids for the binder; group image 2 is bound to IMAGE_1 + 1, which is 5, and no test
     * gives that id to a view.
     */
    private static final int LOGO = 1;
    private static final int MEDIA = 2;
    private static final int MAIN_IMAGE = 3;
    private static final int IMAGE_1 = 4;
    private static final int IMAGE_3 = 6;

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the listeners in call order; each test instance gets a fresh list.
     */
    private final List<String> mEvents = new ArrayList<>();

    @After
    public void tearDown() {
        // The inventory is static, so entries left by one test would otherwise be loaded by the
        // next.
        WindNativeUnifiedAd.sInventory.clear();
    }

    /**
     * originType is an Object so that a test can pass a String and see it refused; the options map
     * holds only that entry.
     */
    private SigmobNativeAdapter load(Object originType, int styleType, NativeADData... inventory) {
        Collections.addAll(WindNativeUnifiedAd.sInventory, inventory);
        SigmobNativeAdapter adapter = new SigmobNativeAdapter();
        adapter.mGMAdSlotNative = new GMAdSlot();
        adapter.mGMAdSlotNative.mAdStyleType = styleType;
        adapter.mAdSlotId = "native";
        adapter.mAdLoadCount = 2;
        adapter.loadAd(mActivity, Collections.singletonMap("tt_ad_origin_type", originType));
        return adapter;
    }

    private TTBaseAd loadOne(int patternType, String ctaText) {
        // Origin 2 with style 0 always loads here, so only the pattern type and the action text
        // vary.
        return load(2, 0, new NativeADData("title", "desc", "icon", ctaText, patternType)).mLoadedAds.get(0);
    }

    private View add(ViewGroup parent, View child, int id) {
        child.setId(id);
        parent.addView(child, new FrameLayout.LayoutParams(10, 10));
        return child;
    }

    private TTNativeAdView register(TTBaseAd ad, View... views) {
        TTNativeAdView container = new TTNativeAdView(mActivity);
        GMViewBinder binder = new GMViewBinder();
        binder.logoLayoutId = LOGO;
        binder.mediaViewId = MEDIA;
        binder.mainImageId = MAIN_IMAGE;
        binder.groupImage1Id = IMAGE_1;
        binder.groupImage2Id = IMAGE_1 + 1;
        binder.groupImage3Id = IMAGE_3;
        for (View view : views) {
            // Every child starts at 10x10, so any other size a test sees comes from registration.
            container.addView(view, new FrameLayout.LayoutParams(10, 10));
        }
        // Both clickable lists are empty, so these tests watch only what registration does to the
        // bound views.
        ad.registerViewForInteraction(container, new ArrayList<>(), new ArrayList<>(), binder);
        return container;
    }

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }

    @Test
    public void loadTwoAdsRegisterOneAndClickIt() {
        SigmobNativeAdapter adapter = load(2, 0, new NativeADData("t1", "d1", "i1", "立即下载", 1),
                new NativeADData("t2", "d2", "i2", "查看详情", 1), new NativeADData("t3", "d3", "i3", "查看详情", 1));
        // Two ads were asked for out of three entries, so one entry remains; the first ad loaded
        // is the first one stocked.
        assertEquals(2, adapter.mLoadedAds.size());
        assertEquals(1, WindNativeUnifiedAd.sInventory.size());
        TTBaseAd ad = adapter.mLoadedAds.get(0);
        // The ad's source is also taken from the title, so it reads "t1".
        assertEquals(List.of("t1", "d1", "i1", "立即下载", "t1"), List.of(ad.mTitle, ad.mAdDescription, ad.mIconUrl, ad.mActionText, ad.mSource));
        ad.mTTNativeAdListener = new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                mEvents.add("click");
            }

            @Override
            public void onAdShow() {
                mEvents.add("show");
            }
        };
        TTNativeAdView container = new TTNativeAdView(mActivity);
        Button action = new Button(mActivity);
        ImageView image = (ImageView) add(container, new ImageView(mActivity), MAIN_IMAGE);
        GMViewBinder binder = new GMViewBinder();
        binder.mainImageId = MAIN_IMAGE;
        // The action button is in the clickable list but is never added to the container, yet its
        // click still reaches the listener.
        ad.registerViewForInteraction(container, List.of(action), new ArrayList<>(), binder);
        action.performClick();
        // Registration reports show before the button click reports click.
        assertEquals(List.of("show", "click"), mEvents);
        // The view bound by mainImageId gets an image at registration.
        assertNotNull(image.getDrawable());
    }

    @Test
    public void originAndStyleTypesDecideTheLoad() {
        NativeADData data = new NativeADData("t", "d", "i", "go", 1);
        // Origin 2 loads with style 1 and origin 0 loads with style 2; the same data object is
        // stocked again for each call and taken each time.
        assertEquals(1, load(2, 1, data).mLoadedAds.size());
        assertEquals(1, load(0, 2, data).mLoadedAds.size());
        // Origin 0 with style 1, origin 1 with style 2, and the String "2" are all refused as
        // unsupported; the inventory is empty by then anyway.
        assertEquals(AdError.ERROR_CODE_AD_TYPE_NOT_SUPPORTED, load(0, 1).mAdError.code);
        assertEquals(AdError.ERROR_CODE_AD_TYPE_NOT_SUPPORTED, load(1, 2).mAdError.code);
        assertEquals(AdError.ERROR_CODE_AD_TYPE_NOT_SUPPORTED, load("2", 2).mAdError.code);
        // Origin 2 with style 2 is supported, but with nothing in stock the load reports no fill.
        assertEquals(AdError.ERROR_CODE_NO_FILL, load(2, 2).mAdError.code);
        SigmobNativeAdapter noSlot = new SigmobNativeAdapter();
        noSlot.loadAd(mActivity, Collections.emptyMap());
        // An adapter with no slot set reports a null slot.
        assertEquals(AdError.ERROR_CODE_SLOT_NULL, noSlot.mAdError.code);
    }

    @Test
    public void patternAndActionTextGiveImageModeAndInteractionType() {
        // The index is the pattern type: 0 gives -1, and 1 to 4 give 2 to 5.
        int[] imageModes = {-1, 2, 3, 4, 5};
        for (int pattern = 0; pattern < imageModes.length; pattern++) {
            assertEquals(imageModes[pattern], loadOne(pattern, "go").getImageMode());
        }
        // Each action text maps to a fixed interaction type of 3, 4 or 5; the assertion message
        // names the text that fails.
        Map<String, Integer> types = Map.of("立即下载", 4, "下载拨打", 4, "查看详情", 3, "拨打详情", 3, "了解更多", 3, "立即拨打", 5);
        types.forEach((text, type) -> assertEquals(text, (int) type, loadOne(1, text).mInteractionType));
    }

    @Test
    public void theLogoLandsIn38dpAndAMissingImageShiftsTheNextForward() {
        // Pattern 3 gives image mode 4.
        TTBaseAd ad = loadOne(3, "go");
        // No view has id 5, the second group-image slot, yet the third image view still gets an
        // image: a missing slot moves the next image forward.
        TTNativeAdView container = register(ad, withId(new FrameLayout(mActivity), LOGO),
                withId(new ImageView(mActivity), IMAGE_1), withId(new ImageView(mActivity), IMAGE_3));
        ViewGroup logo = container.findViewById(LOGO);
        // Registration resizes the logo frame from 10 to 38 and puts an image view inside it.
        assertEquals(38, logo.getLayoutParams().width);
        assertNotNull(((ImageView) logo.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) container.findViewById(IMAGE_1)).getDrawable());
        assertNotNull(((ImageView) container.findViewById(IMAGE_3)).getDrawable());
    }

    @Test
    public void videoReportsStartPauseAndResumeUntilDestroyed() {
        // Pattern 4 gives image mode 5, the case that puts a player in the media view.
        TTBaseAd ad = loadOne(4, "go");
        ad.mTTVideoListener = new GMVideoListener() {
            @Override
            public void onVideoStart() {
                mEvents.add("start");
            }

            @Override
            public void onVideoPause() {
                mEvents.add("pause");
            }

            @Override
            public void onVideoResume() {
                mEvents.add("resume");
            }

            @Override
            public void onVideoCompleted() {
                mEvents.add("completed");
            }

            @Override
            public void onVideoError(AdError adError) {
                mEvents.add("error");
            }
        };
        TTNativeAdView container = register(ad, withId(new TTMediaView(mActivity), MEDIA));
        // The media view holds exactly one child after registration.
        assertEquals(1, ((ViewGroup) container.findViewById(MEDIA)).getChildCount());
        ad.onPause();
        ad.onResume();
        ad.onDestroy();
        // After onDestroy, a pause is no longer reported.
        ad.onPause();
        assertTrue(ad.hasDestroyed());
        // Start is reported at registration, before any pause, and neither completed nor error
        // fires in this sequence.
        assertEquals(List.of("start", "pause", "resume"), mEvents);
    }

    @Test
    public void dislikeReportsShowSelectAndCancelAsTheyHappen() {
        NativeADData data = new NativeADData("t", "d", "i", "go", 1);
        TTBaseAd ad = load(2, 0, data).mLoadedAds.get(0);
        ad.setDislikeCallback(mActivity, new GMDislikeCallback() {
            @Override
            public void onShow() {
                mEvents.add("show");
            }

            @Override
            public void onSelected(int position, String value) {
                mEvents.add("select " + position + " " + value);
            }

            @Override
            public void onCancel() {
                mEvents.add("cancel");
            }
        });
        // The dialog comes from the NativeADData, which is why the test keeps a handle on data.
        AlertDialog dialog = data.getDislikeDialog();
        dialog.show();
        // show is reported only once the main looper has run its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show"), mEvents);
        // Selecting item 1 reports its position and DISLIKE_REASONS[1], and a select does not also
        // report a cancel.
        shadowOf(dialog).clickOnItem(1);
        // The same dialog can be shown again, and show is reported a second time.
        dialog.show();
        dialog.cancel();
        // The cancel is reported once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "select 1 " + NativeADData.DISLIKE_REASONS[1], "show", "cancel"), mEvents);
    }
}
