/*
 * Decodes the example animation from disk and checks its frame count and chosen pixels of frames 1
 * to 4, which cover restore and clear disposal, interlacing, a local colour table and
 * transparency. It also checks that a stream that is not a GIF and a file cut in half both throw
 * IOException. The file path is resolved against the working directory of the test run.
 */
package cp.bd.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    private static final int YELLOW = Color.rgb(255, 255, 0);

    @Test
    public void framesAreComposedAsTheirDisposalSays() throws IOException {
        GifDecoder decoder = new GifDecoder();
        decoder.read(Files.newInputStream(Paths.get("example/anim.gif")));
        assertEquals(30, decoder.getFrameCount());
        // Frame 1 draws green in the middle and asks to restore the earlier frame afterwards.
        assertEquals(Color.GREEN, decoder.getFrame(1).getPixel(1, 1));
        // Composed after frame 1's restore disposal, frame 2 must no longer show frame 1's green
        // at (1, 1).
        Bitmap restored = decoder.getFrame(2);
        assertEquals(Color.RED, restored.getPixel(1, 1));
        assertEquals(Color.BLUE, restored.getPixel(0, 0));
        // Frame 3: interlaced rows, its own colour table, a transparent last row; cleared afterwards.
        Bitmap interlaced = decoder.getFrame(3);
        // Rows 0 to 3 each expect their own colour, so a row placed in stored rather than
        // displayed order changes a colour here.
        assertEquals(Color.WHITE, interlaced.getPixel(0, 0));
        assertEquals(YELLOW, interlaced.getPixel(0, 1));
        assertEquals(Color.CYAN, interlaced.getPixel(0, 2));
        assertEquals(Color.RED, interlaced.getPixel(0, 3));
        Bitmap cleared = decoder.getFrame(4);
        // Frame 3's clear disposal leaves (0, 0) transparent in frame 4, while (3, 3) is green.
        assertEquals(Color.TRANSPARENT, cleared.getPixel(0, 0));
        assertEquals(Color.GREEN, cleared.getPixel(3, 3));
    }

    @Test
    public void aStreamThatIsNotAGifOrIsCutShortThrows() throws IOException {
        byte[] gif = Files.readAllBytes(Paths.get("example/anim.gif"));
        // Bytes with no GIF header must throw instead of giving zero frames, and so must the first
        // half of a real file.
        assertThrows(IOException.class, () -> new GifDecoder().read(new ByteArrayInputStream("PNG image".getBytes())));
        assertThrows(IOException.class, () -> new GifDecoder().read(new ByteArrayInputStream(Arrays.copyOf(gif, gif.length / 2))));
    }
}
