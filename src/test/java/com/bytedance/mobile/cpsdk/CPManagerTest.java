/*
 * Checks CPManager and CPConfig under Robolectric: the flattened config array, the first-init-wins
 * rule, text verdicts, the cases that pass without the model, and the colour vectors built from
 * images, GIFs, video and bitmaps. setUp clears the process-wide instance before every test. It
 * then inits a config naming only the public-chat scene, so in each test that is the only
 * configured scene.
 */
package com.bytedance.mobile.cpsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.bytedance.mobile.cpsdk.CPConfig.CPScenes;
import com.bytedance.mobile.cpsdk.CPConfig.CPVerrificationResult;
import com.bytedance.mobile.cpsdk.CPConfig.ContentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CPManagerTest {

    private static final String GIF = "example/anim.gif";

    private CPManager mManager;

    @Before
    public void setUp() throws Exception {
        // The manager is process-wide; each test starts the SDK afresh.
        Field instance = CPManager.class.getDeclaredField("sInstance");
        // The field is private and static, so it is made accessible and set with a null target.
        instance.setAccessible(true);
        instance.set(null, null);
        CPManager.init(config(CPScenes.kCPSceneTypeGeneralPublicChat), RuntimeEnvironment.getApplication());
        mManager = CPManager.get();
    }

    private static CPConfig config(CPScenes scene) {
        // App id "42" and one scene, with no channel or session id.
        return new CPConfig.Builder().setAppID("42").addScene(scene).build();
    }

    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void toNativeValueKeepsTheOrderTrimsAndWritesZeroAsEmpty() {
        CPConfig.Builder builder = new CPConfig.Builder();
        // The app id is trimmed, a null channel becomes an empty entry, and scenes follow in the
        // order added.
        builder.setAppID(" 42 ").setChannel(null).setSecssionID("s").addScene(CPScenes.kCPSceneTypeGeneralPublicChat)
                .addScene(CPScenes.kCPSceneTypeRoleName);
        // A raw 0 put straight into the scene list is written as an empty entry, not as "0".
        builder.mScenes.add(0L);
        // Expected order: app id, channel, an entry left empty here, session id, then one entry
        // per scene, with public chat as "1", role name as "4" and the raw 0 as "".
        assertArrayEquals(new String[]{"42", "", "", "s", "1", "4", ""}, builder.build().toNativeValue());
        // A null app id is refused at build time.
        assertThrows(IllegalArgumentException.class, () -> new CPConfig.Builder().setAppID(null).build());
    }

    @Test
    public void onlyTheFirstInitCounts() {
        // This second init, with a different scene, is ignored: get still returns the first
        // manager, and only public chat counts as configured.
        CPManager.init(config(CPScenes.kCPSceneTypeRoleName), RuntimeEnvironment.getApplication());
        assertSame(mManager, CPManager.get());
        assertEquals(CPVerrificationResult.CPVerificationResultReject,
                mManager.verifyContent("cheat", ContentType.kCPContentTypeText, CPScenes.kCPSceneTypeGeneralPublicChat));
        // Role name is not in the kept config, so the same word passes there.
        assertEquals(CPVerrificationResult.CPVerificationResultPass,
                mManager.verifyContent("cheat", ContentType.kCPContentTypeText, CPScenes.kCPSceneTypeRoleName));
    }

    @Test
    public void verifyTextGivesTheModelsAnswer() {
        CPScenes scene = CPScenes.kCPSceneTypeGeneralPublicChat;
        assertEquals(CPVerrificationResult.CPVerificationResultPass,
                mManager.verifyContent("hello there", ContentType.kCPContentTypeText, scene));
        // Rejected even though the word is written in upper case.
        assertEquals(CPVerrificationResult.CPVerificationResultReject,
                mManager.verifyContent("how to HACK it", ContentType.kCPContentTypeText, scene));
        // A phone-number-like text gets the Self result rather than reject.
        assertEquals(CPVerrificationResult.CPVerificationResultSelf,
                mManager.verifyContent("call 13800138000", ContentType.kCPContentTypeText, scene));
    }

    @Test
    public void verifyPassesWithoutTheModel() {
        CPScenes scene = CPScenes.kCPSceneTypeGeneralPublicChat;
        // Empty text passes, and so does every non-text type, even with a word that is rejected as
        // text.
        assertEquals(CPVerrificationResult.CPVerificationResultPass,
                mManager.verifyContent("", ContentType.kCPContentTypeText, scene));
        for (ContentType type : new ContentType[]{ContentType.kCPContentTypeAudio, ContentType.kCPContentTypeImage,
                ContentType.kCPContentTypeVideo}) {
            assertEquals(CPVerrificationResult.CPVerificationResultPass, mManager.verifyContent("cheat", type, scene));
        }
        // Vectorizing gives null for a scene outside the config and for text content.
        assertNull(mManager.vectorizeContent(GIF, ContentType.kCPContentTypeImage, CPScenes.kCPSceneTypeRoleName));
        assertNull(mManager.vectorizeContent("text", ContentType.kCPContentTypeText, scene));
    }

    @Test
    public void vectorizeImageGivesTheMeanColour() throws Exception {
        File png = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 3x2 solid image: every pixel is (10, 20, 30), so the mean is exactly that.
            solid(Color.rgb(10, 20, 30), 3, 2).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertArrayEquals(new byte[]{10, 20, 30},
                mManager.vectorizeContent(png.getPath(), ContentType.kCPContentTypeImage, CPScenes.kCPSceneTypeGeneralPublicChat));
    }

    @Test
    public void vectorizeGifSamplesTenOfThirtyFrames() {
        byte[] vector = mManager.vectorizeContent(GIF, ContentType.kCPContentTypeImage, CPScenes.kCPSceneTypeGeneralPublicChat);
        // Ten frames of three bytes each; with 30 frames in the GIF every third one is sampled, so
        // the second triple is frame 3.
        assertEquals(30, vector.length);
        // Frame 0 is all red; frame 3 has rows of white, yellow, cyan and red.
        assertArrayEquals(new byte[]{(byte) 255, 0, 0}, new byte[]{vector[0], vector[1], vector[2]});
        // Frame 3's rows average with truncation: red (255+255+0+255)/4 = 191, green
        // (255+255+255+0)/4 = 191, blue (255+0+255+0)/4 = 127.
        assertArrayEquals(new byte[]{(byte) 191, (byte) 191, (byte) 127}, new byte[]{vector[3], vector[4], vector[5]});
    }

    @Test
    public void vectorizeVideoSamplesFramesOverTheDuration() {
        String video = "/sdcard/clip.mp4";
        // A 2000 ms duration sampled ten times puts a sample every 200 ms, that is, at i * 200 000
        // microseconds.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        for (int i = 0; i < 10; i++) {
            ShadowMediaMetadataRetriever.addFrame(video, i * 200_000L, solid(Color.rgb(i, 0, 0), 2, 2));
        }
        // This white frame sits between two sample times, so it must not show up in the vector.
        ShadowMediaMetadataRetriever.addFrame(video, 100_000L, solid(Color.WHITE, 2, 2));
        byte[] vector = mManager.vectorizeContent(video, ContentType.kCPContentTypeVideo, CPScenes.kCPSceneTypeGeneralPublicChat);
        assertEquals(30, vector.length);
        for (int i = 0; i < 10; i++) {
            // Only the red byte is checked; frame i was made with red i.
            assertEquals(i, vector[i * 3]);
        }
    }

    @Test
    public void vectorizeUnreadableContentGivesNoFrames() throws Exception {
        CPScenes scene = CPScenes.kCPSceneTypeGeneralPublicChat;
        File notAnImage = File.createTempFile("notes", ".txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("plain text".getBytes());
        }
        // Unreadable content gives an empty vector, not null: this covers a text file read as an
        // image and a video with no duration registered.
        assertEquals(0, mManager.vectorizeContent(notAnImage.getPath(), ContentType.kCPContentTypeImage, scene).length);
        assertEquals(0, mManager.vectorizeContent("/sdcard/no-duration.mp4", ContentType.kCPContentTypeVideo, scene).length);
    }

    @Test
    public void processOnImageGivesTheMeanOfItsPixels() {
        // The mean of black and (100, 50, 20) is (50, 25, 10), channel by channel.
        Bitmap bitmap = Bitmap.createBitmap(new int[]{Color.BLACK, Color.rgb(100, 50, 20)}, 2, 1, Bitmap.Config.ARGB_8888);
        assertArrayEquals(new byte[]{50, 25, 10}, CPManagerUtils.processOnImage(bitmap, ContentType.kCPContentTypeImage,
                CPScenes.kCPSceneTypeGeneralPublicChat));
    }
}
