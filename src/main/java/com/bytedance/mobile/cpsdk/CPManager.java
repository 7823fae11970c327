/*
 * Process-wide entry point that loads the native library, registers Java handlers with the native
 * bridge and routes content checks to the native model. init must run once before get returns
 * anything. It uses double-checked locking on the volatile sInstance so concurrent callers
 * register handlers and send the config only once; later calls are ignored even with a different
 * config. After setup, vectorizeContent and verifyContent both drop content whose scene was never
 * added to the config, then choose a path by content type: images and video are vectorized, text
 * is verified, and the rest pass or return null.
 */
package com.bytedance.mobile.cpsdk;

import android.content.Context;

import cp.bd.c.ClassPresence;
import cp.bd.c.LibraryLoader;
import cp.bd.c.NativeBridge;
import cp.bd.c.c_2;
import cp.bd.c.e_2$1;
import cp.bd.c.e_2$2;
import cp.bd.c.e_2$3;
import cp.bd.c.e_2$4;
import cp.bd.c.f_2;
import cp.bd.c.g_2;
import cp.bd.c.h_2;
import cp.bd.c.i;
import cp.bd.c.j;
import cp.bd.c.k;

import java.util.Objects;

public class CPManager {

    /**
     * Set only inside the locked block, after every handler is registered but before the config is
     * sent to native code.
     */
    private static volatile CPManager sInstance;
    private static String libname = "cpsdk";
    private CPConfig mConfig;
    private Context mContext;

    Context getContext() {
        return this.mContext;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private CPManager(CPConfig config, Context context) {
        config = Objects.requireNonNull(config, "config could not be null");
        context = Objects.requireNonNull(context, "context could not be null");
        mContext = context.getApplicationContext();
        mConfig = config;

    }

    /**
     * Returns null until init has run.
     */
    public static CPManager get() {
        return CPManager.sInstance;
    }

    /**
     * A null context throws NullPointerException at the first line; a null config reaches the
     * constructor's requireNonNull and fails there with its message.
     */
    public static void init(CPConfig config, Context context) {
        Context con = context.getApplicationContext();
        if (CPManager.sInstance == null) {
            synchronized (CPManager.class) {
                if (CPManager.sInstance == null) {
                    // The library is loaded before any register call so the bridge has native code
                    // to register against.
                    LibraryLoader.load(con, libname);
                    NativeBridge.register(0x10001, new e_2$1());
                    NativeBridge.register(0x10002, new e_2$2());
                    NativeBridge.register(0x10003, new e_2$3());
                    NativeBridge.register(0x10004, new e_2$4());
                    // use TTNet for network requests when it is available
                    i network;
                    if (ClassPresence.isPresent("com.bytedance.ttnet.TTNetInit")) {
                        network = new k();
                    } else {
                        network = new j();
                    }
                    // One network object is registered under all three network codes, so a single
                    // implementation serves them all.
                    NativeBridge.register(0x30001, network);
                    NativeBridge.register(0x30002, network);
                    NativeBridge.register(0x30003, network);
                    // use the SDK monitor when it is available
                    g_2 monitor;
                    if (ClassPresence.isPresent("com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils")) {
                        monitor = new h_2();
                    } else {
                        monitor = new f_2();
                    }
                    // The chosen monitor goes to g_2.a and is also registered under two codes.
                    g_2.a(monitor);
                    NativeBridge.register(0x20001, monitor);
                    NativeBridge.register(0x20002, monitor);
                    CPManager managerInstance = new CPManager(config, con);
                    CPManager.sInstance = managerInstance;
                    // Runs while still holding the lock. Its boolean result is ignored, so a
                    // failed native config leaves sInstance set and init is not retried.
                    managerInstance.init();
                }
            }
        }

    }

    /**
     * Stores the application context in field a of the object c_2.a() returns, then sends the
     * flattened config to native code and unboxes the reply as a Boolean.
     */
    private boolean init() {
        c_2 holder = c_2.a();
        if (this.mContext == null) {
            holder.a = null;
        } else {
            holder.a = this.mContext.getApplicationContext();
        }
        return ((Boolean) NativeBridge.sendConfig(this.mConfig.toNativeValue())).booleanValue();
    }

    /**
     * Returns null for empty content, an unregistered scene, text or audio. Otherwise content is
     * treated as a file path, decoded into frames and passed to native code.
     */
    public byte[] vectorizeContent(String content, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        String message = "vectorizeContent contentType:" + contentType.getContentType();
        if (content == null || content.isEmpty()) {
            return null;
        }
        boolean currSceneRegistered = false;
        // Scans the whole list without stopping early; a single match is enough.
        for (Long scene : mConfig.mScenes) {
            if (scene.longValue() == currScene.getScene()) {
                currSceneRegistered = true;
            }
        }
        if (!currSceneRegistered) {
            return null;
        }

        if (contentType == CPConfig.ContentType.kCPContentTypeImage) {
            return runModelOnImage(content, contentType, currScene);

        } else if (contentType == CPConfig.ContentType.kCPContentTypeVideo) {
            return runModelOnVideo(content, contentType, currScene);

        }

        // text and audio content is not vectorized
        return null;

    }

    /**
     * Every early exit reports Pass: empty content, unregistered scene, image, video and audio.
     * Only text reaches native code, and only that path can give Reject or Self.
     */
    public CPConfig.CPVerrificationResult verifyContent(String content, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        String message = "verifyContent contentType:" + contentType.getContentType();
        if (content == null || content.isEmpty()) {
            return CPConfig.CPVerrificationResult.CPVerificationResultPass;
        }
        boolean currSceneRegistered = false;
        for (Long scene : mConfig.mScenes) {
            if (scene.longValue() == currScene.getScene()) {
                currSceneRegistered = true;
            }
        }
        if (!currSceneRegistered) {
            return CPConfig.CPVerrificationResult.CPVerificationResultPass;
        }

        if (contentType == CPConfig.ContentType.kCPContentTypeImage || contentType == CPConfig.ContentType.kCPContentTypeVideo) {

            //图片和视频暂不校验
            return CPConfig.CPVerrificationResult.CPVerificationResultPass;

        } else if (contentType == CPConfig.ContentType.kCPContentTypeText) {
            return runModelOnText(content, contentType, currScene);
        } else if (contentType == CPConfig.ContentType.kCPContentTypeAudio) {
            //暂不处理语音信息
            return CPConfig.CPVerrificationResult.CPVerificationResultPass;
        }
        return CPConfig.CPVerrificationResult.CPVerificationResultPass;
    }

    private CPConfig.CPVerrificationResult runModelOnText(String content, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        return CPManagerUtils.processText(content, contentType, currScene);
    }

    /**
     * An undecodable file yields an empty frame list, which is still sent to native code.
     */
    private byte[] runModelOnImage(String sourceUri, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        byte[] ret = CPManagerUtils.processFrames(CPManagerUtils.extractImages(sourceUri), contentType, currScene);
        String message = "runModelOnImage ret:" + new String(ret);
        return ret;
    }

    /**
     * Frames are sampled by extractVideo, and the returned bytes come straight from native code.
     */
    private byte[] runModelOnVideo(String sourceUri, CPConfig.ContentType contentType, CPConfig.CPScenes currScene) {
        byte[] ret = CPManagerUtils.processFrames(CPManagerUtils.extractVideo(sourceUri), contentType, currScene);
        String message = "runModelOnVideo ret:" + new String(ret);

        return ret;

    }

}
