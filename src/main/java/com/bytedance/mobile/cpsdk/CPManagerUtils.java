/*
 * Turns media files and text into calls on the native bridge. extractImages and extractVideo
 * decode a file path into at most maxImageNum bitmaps. processFrames and processOnImage flatten
 * bitmaps into header fields plus ARGB pixel arrays and pass them to native code. processText maps
 * the native integer reply back to a verification result. CPManager chains an extract call into
 * processFrames for images and video, and calls processText for text.
 */
package com.bytedance.mobile.cpsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import cp.bd.c.GifDecoder;
import cp.bd.c.NativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CPManagerUtils {
    final private static int JAVA_LSHIFT = 28;
    final private static int CPP_LSHIFT = 24;
    private static String TAG = "METASEC";
    /**
     * Cap on frames taken from a GIF, and the number of sample points spread over a video.
     */
    private static int maxImageNum = 10;

    /**
     * A GIF yields several frames; any other format yields the single decoded bitmap, or none when
     * the file can't be decoded.
     */
    public static List<Bitmap> extractImages(String sourceUri) {
        List<Bitmap> bitmaps = new ArrayList<>();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Decoding here also fills outMimeType; for a GIF the frames come from GifDecoder instead
        // of this bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(sourceUri, bitmapOptions);
        String mimeType = bitmapOptions.outMimeType;
        if (mimeType != null && mimeType.contains("gif")) {

            GifDecoder gifDecoder = new GifDecoder();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(sourceUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                gifDecoder.read(fileInputStream);
                // A frame count of zero makes frameNum zero, so the loop never runs and the
                // division by frameNum is never evaluated.
                int imageCount = gifDecoder.getFrameCount();
                // Sample n is frame n * imageCount / frameNum. With 30 frames that gives frames 0,
                // 3, … 27. With 5 frames every frame is taken.
                int frameNum = imageCount >= maxImageNum ? maxImageNum : imageCount;
                // take at most maxImageNum frames spread evenly over the GIF
                for (int n = 0; n < frameNum; n++) {

                    bitmaps.add(gifDecoder.getFrame(n * imageCount / frameNum));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (bitmap != null) {
            bitmaps.add(bitmap);
        }
        return bitmaps;

    }

    public static List<Bitmap> extractVideo(String sourceUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(sourceUri);

        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long videoDuration = 0;
        if (duration == null)
        {
            // without a duration no frame is sampled and the list stays empty
            videoDuration = 0;
        }
        else
        {
            // Metadata duration is in milliseconds and getFrameAtTime takes microseconds. A 5000
            // ms video gives 5,000,000 µs and a step of 500,000, so samples fall at 0, 0.5 s … 4.5
            // s: ten in all.
            videoDuration = Long.parseLong(duration) * 1000;
        }

        List<Bitmap> pictures = new ArrayList<>();

        // sample maxImageNum frames evenly over the video
        for(long time = 0; time < videoDuration; time += videoDuration / maxImageNum)  // time in microsecond
        {
            // OPTION_CLOSEST_SYNC takes the nearest key frame, so two sample times can give the
            // same image; null frames are dropped.
            Bitmap bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                pictures.add(bitmap);
            }
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pictures;
    }

    /**
     * An empty list still calls native code with an empty array. Each frame adds six entries, so
     * three frames give eighteen.
     */
    public static byte[] processFrames(List<Bitmap> bitmaps, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        List<Object> ints = new ArrayList<>();

        // per frame: height, width, row stride, two zero fields, ARGB pixels
        for (Bitmap bitmap: bitmaps) {
            long h = bitmap.getHeight();
            long w = bitmap.getWidth();
            // h * w is computed as long, then narrowed to int for the array size; a 100 × 50 frame
            // needs 5000 ints.
            int[] pixs = new int[(int)(h * w)];
            bitmap.getPixels(pixs, 0, (int)w, 0, 0, (int)w, (int)h);
            ints.add(h);
            ints.add(w);
            // Row stride in bytes: getPixels gives one four-byte ARGB int per pixel, so a
            // 100-pixel-wide frame gives 400.
            ints.add(4*w);
            ints.add((long) 0);
            ints.add((long) 0);
            ints.add(pixs);
        }
        // All frames go in one call; the content type is narrowed to int while the scene id stays
        // long.
        return (byte[])NativeBridge.call(0x1000003, (int)contentType.getContentType(), currScene.getScene(), null, ints.toArray());
    }

    /**
     * Single-bitmap form of processFrames, with the same six-field layout but a different bridge
     * code.
     */
    public static byte[] processOnImage(Bitmap bitmap, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        long h = bitmap.getHeight();
        long w = bitmap.getWidth();
        int[] pixs = new int[(int)(h * w)];
        bitmap.getPixels(pixs, 0, (int)w, 0, 0, (int)w, (int)h);
        List<Object> ints = new ArrayList<>();
        ints.add(h);
        ints.add(w);
        ints.add(4*w);
        ints.add((long) 0);
        ints.add((long) 0);
        ints.add(pixs);
        return (byte[])NativeBridge.call(0x1000002, (int)contentType.getContentType(), currScene.getScene(), null, ints.toArray());
    }

    public static CPConfig.CPVerrificationResult processText(String content, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        // The reply is cast to Integer and unboxed straight to int.
        int cppRet = (Integer) NativeBridge.call(0x1000004, (int)contentType.getContentType(), currScene.getScene(), content, null);
        // Replies 0, 1 and 2 map to Pass, Reject and Self; any other reply also counts as Pass.
        if (cppRet == CPConfig.CPVerrificationResult.CPVerificationResultPass.getResult()) {
            return CPConfig.CPVerrificationResult.CPVerificationResultPass;
        } else if (cppRet == CPConfig.CPVerrificationResult.CPVerificationResultReject.getResult()) {
            return CPConfig.CPVerrificationResult.CPVerificationResultReject;
        } else if (cppRet == CPConfig.CPVerrificationResult.CPVerificationResultSelf.getResult()) {
            return CPConfig.CPVerrificationResult.CPVerificationResultSelf;
        }
        return CPConfig.CPVerrificationResult.CPVerificationResultPass;
    }


}
