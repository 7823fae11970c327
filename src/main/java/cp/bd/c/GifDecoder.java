/*
 * Decodes a whole GIF stream into full-screen ARGB frames. read walks the blocks in order: a
 * graphic control extension sets the disposal and the transparent index for the next image only.
 * Each image descriptor is LZW-decoded by decodeImage and drawn onto one shared canvas by draw. A
 * copy of that canvas is stored as a frame before the disposal is applied for the following image.
 * getFrameCount and getFrame are meaningful only after read, which discards any earlier frames.
 */
package cp.bd.c;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF decoder. read(InputStream) reads the whole GIF; each frame is kept composed over the earlier
 * ones as their disposal says, at the size of the logical screen.
 */
public class GifDecoder {

    /**
     * GIF LZW codes are at most 12 bits, so the table never holds more than 4096 entries and the
     * code size stops growing at 12.
     */
    private static final int MAX_CODES = 4096;
    /**
     * Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
     * from 2, then every 2nd from 1.
     */
    private static final int[] INTERLACE_START = {0, 4, 2, 1};
    private static final int[] INTERLACE_STEP = {8, 8, 4, 2};

    /**
     * One mWidth * mHeight snapshot per frame, each pixel 0xAARRGGBB, where 0 marks a transparent
     * pixel.
     */
    private final List<int[]> mFrames = new ArrayList<>();
    private DataInputStream mIn;
    private int mWidth;
    private int mHeight;

    /**
     * Reads the whole GIF. Throws IOException when the stream is not a GIF or is cut short.
     */
    public void read(InputStream inputStream) throws IOException {
        mIn = new DataInputStream(inputStream);
        mFrames.clear();
        byte[] header = new byte[6];
        mIn.readFully(header);
        String signature = new String(header, "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("not a GIF: " + signature);
        }
        mWidth = readShort();
        mHeight = readShort();
        int packed = mIn.readUnsignedByte();
        mIn.readUnsignedByte(); // background colour index
        mIn.readUnsignedByte(); // pixel aspect ratio
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(packed) : null;

        // Starts as all 0, so areas that no image has covered stay transparent.
        int[] canvas = new int[mWidth * mHeight];
        // Set by a graphic control extension and reset after the next image, so they never carry
        // over to a later image.
        int dispose = 0;
        int transparentIndex = -1;
        while (true) {
            int block = mIn.readUnsignedByte();
            // 0x3B is the trailer, 0x21 starts an extension and 0x2C an image descriptor; any
            // other byte stops decoding with an IOException.
            if (block == 0x3B) {
                break;
            } else if (block == 0x21) {
                int label = mIn.readUnsignedByte();
                if (label == 0xF9) {
                    // The four fixed bytes of the graphic control extension are read here, so
                    // readSubBlocks below meets only the zero terminator; for any other label it
                    // skips all of the extension's sub-blocks.
                    mIn.readUnsignedByte(); // block size
                    int control = mIn.readUnsignedByte();
                    readShort(); // delay
                    int index = mIn.readUnsignedByte();
                    // Disposal is bits 2 to 4 and the transparency flag is bit 0: control byte
                    // 0x09 gives disposal 2 with the transparent index in use.
                    dispose = (control >> 2) & 7;
                    transparentIndex = (control & 1) != 0 ? index : -1;
                }
                readSubBlocks();
            } else if (block == 0x2C) {
                // Disposal 3 restores what was there before this image, so the canvas is copied
                // before drawing.
                int[] previous = dispose == 3 ? canvas.clone() : null;
                int left = readShort();
                int top = readShort();
                int width = readShort();
                int height = readShort();
                int imagePacked = mIn.readUnsignedByte();
                // A local table replaces the global one for this image only.
                int[] table = (imagePacked & 0x80) != 0 ? readColorTable(imagePacked) : globalTable;
                if (table == null) {
                    throw new IOException("no colour table");
                }
                boolean interlaced = (imagePacked & 0x40) != 0;
                byte[] indices = decodeImage(width * height);
                draw(canvas, indices, table, transparentIndex, left, top, width, height, interlaced);
                // Stored as a copy, because the canvas keeps changing for later frames.
                mFrames.add(canvas.clone());
                if (dispose == 2) {
                    // Disposal 2 clears the image's area to transparent and 3 puts back the copy;
                    // 0 and 1 leave the canvas as drawn.
                    fill(canvas, left, top, width, height);
                } else if (dispose == 3) {
                    canvas = previous;
                }
                dispose = 0;
                transparentIndex = -1;
            } else {
                throw new IOException("unknown block 0x" + Integer.toHexString(block));
            }
        }
    }

    /**
     * The number of frames read.
     */
    public int getFrameCount() {
        return mFrames.size();
    }

    /**
     * Frame i at the size of the logical screen.
     */
    public Bitmap getFrame(int i) {
        // Builds a new bitmap from the stored pixels on every call; i must be from 0 to
        // getFrameCount() - 1.
        return Bitmap.createBitmap(mFrames.get(i), mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    private int readShort() throws IOException {
        // Little-endian: bytes 0x2C then 0x01 give 300.
        return mIn.readUnsignedByte() | (mIn.readUnsignedByte() << 8);
    }

    private int[] readColorTable(int packed) throws IOException {
        // The low three bits n give 2 << n entries: n = 7 gives 256 colours and 768 bytes of RGB.
        int size = 2 << (packed & 7);
        byte[] rgb = new byte[size * 3];
        mIn.readFully(rgb);
        int[] table = new int[size];
        for (int c = 0; c < size; c++) {
            // Entries are made fully opaque; transparency comes only from the transparent index in
            // draw.
            table[c] = 0xFF000000 | (rgb[c * 3] & 0xFF) << 16 | (rgb[c * 3 + 1] & 0xFF) << 8 | (rgb[c * 3 + 2] & 0xFF);
        }
        return table;
    }

    /**
     * Reads data sub-blocks up to the zero-length terminator.
     */
    private byte[] readSubBlocks() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int size;
        // Each sub-block starts with its length, 1 to 255, and the loop ends at a zero length; a
        // stream cut short throws EOFException from readFully.
        while ((size = mIn.readUnsignedByte()) != 0) {
            byte[] block = new byte[size];
            mIn.readFully(block);
            data.write(block);
        }
        return data.toByteArray();
    }

    /**
     * LZW-decodes the image data into one colour index per pixel.
     */
    private byte[] decodeImage(int pixelCount) throws IOException {
        int minCodeSize = mIn.readUnsignedByte();
        // Sizes from 1 to 11 keep the clear code at 2048 or below, so clear, end and the first
        // free code all fit in the table.
        if (minCodeSize < 1 || minCodeSize > 11) {
            throw new IOException("bad LZW code size " + minCodeSize);
        }
        byte[] data = readSubBlocks();
        // With minCodeSize 2, clear is 4, end is 5 and the first new entry is 6; codes start 3
        // bits wide and widen to 4 once entry 7 is added.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int[] prefix = new int[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        // One slot more than the table, for the extra first byte pushed when a code is not yet
        // defined.
        byte[] stack = new byte[MAX_CODES + 1];
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        byte[] pixels = new byte[pixelCount];
        int count = 0;
        int old = -1;
        byte first = 0;
        long bitPos = 0;
        // Stops once every pixel is filled or when fewer bits remain than a whole code; pixels
        // never reached stay at index 0.
        while (count < pixelCount && bitPos + codeSize <= data.length * 8L) {
            int code = 0;
            for (int b = 0; b < codeSize; b++, bitPos++) {
                // Codes are packed least-significant bit first and may straddle bytes: bit b of
                // the code is bit (bitPos mod 8) of byte bitPos / 8.
                code |= ((data[(int) (bitPos >> 3)] >> (bitPos & 7)) & 1) << b;
            }
            if (code == clear) {
                // A clear code resets the code width and the table, and the next code must then be
                // a literal.
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // A code beyond the next free entry, or a non-literal right after a clear, cannot be
            // decoded.
            if (code > next || (old == -1 && code >= clear)) {
                throw new IOException("bad LZW code " + code);
            }
            int top = 0;
            int c = code;
            // The code being defined right now stands for the previous string plus that string's
            // own first byte, so that byte is pushed first and the previous code is unwound.
            if (code == next) {
                stack[top++] = first;
                c = old;
            }
            // Walks the prefix chain and pushes suffixes, so the stack holds the string in
            // reverse; the final literal is its first byte.
            while (c >= clear) {
                stack[top++] = suffix[c];
                c = prefix[c];
            }
            first = suffix[c];
            stack[top++] = first;
            // Each code after the first adds the previous string plus this string's first byte;
            // once the table has 4096 entries it stays full, but codes are still decoded.
            if (old != -1 && next < MAX_CODES) {
                prefix[next] = old;
                suffix[next] = first;
                next++;
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            // Popping reverses the stack into output order; output past pixelCount is dropped.
            while (top > 0 && count < pixelCount) {
                pixels[count++] = stack[--top];
            }
            old = code;
        }
        return pixels;
    }

    private void draw(int[] canvas, byte[] indices, int[] table, int transparentIndex, int left, int top,
                      int width, int height, boolean interlaced) {
        int pass = 0;
        int line = 0;
        for (int row = 0; row < height; row++) {
            int y = row;
            // For height 10 the rows are filled as 0, 8, then 4, then 2, 6, then 1, 3, 5, 7, 9.
            if (interlaced) {
                y = line;
                line += INTERLACE_STEP[pass];
                while (line >= height && pass < 3) {
                    line = INTERLACE_START[++pass];
                }
            }
            y += top;
            // Parts of the image outside the logical screen are clipped: rows from mHeight down
            // and columns from mWidth across are skipped.
            for (int x = 0; x < width && y < mHeight; x++) {
                int index = indices[row * width + x] & 0xFF;
                if (left + x < mWidth && index != transparentIndex) {
                    // Transparent pixels leave the canvas as it was, and an index past the table
                    // gives a transparent pixel.
                    canvas[y * mWidth + left + x] = index < table.length ? table[index] : 0;
                }
            }
        }
    }

    /**
     * Restores a frame's area to the background, transparent.
     */
    private void fill(int[] canvas, int left, int top, int width, int height) {
        // Clipped to the logical screen, as in draw.
        for (int y = top; y < Math.min(top + height, mHeight); y++) {
            for (int x = left; x < Math.min(left + width, mWidth); x++) {
                canvas[y * mWidth + x] = 0;
            }
        }
    }
}
