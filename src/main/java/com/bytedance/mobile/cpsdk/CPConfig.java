/*
 * Holds the settings sent to native code at startup: four strings and a list of scene ids. Callers
 * fill a Builder, which is itself a CPConfig, through chained setters; build checks the app id and
 * returns that same object. toNativeValue then flattens it into a string array, trimming strings
 * and turning null into empty. The nested enums supply the numeric codes for scenes, verification
 * results and content types.
 */
package com.bytedance.mobile.cpsdk;

import java.util.ArrayList;
import java.util.List;

public class CPConfig {
    public String mAppID;
    /// 频道名
    public String mChannel;
    /// 设备ID
    public String mDeviceID;
    /// sessionId
    public String mSessionID;

    /**
     * Scene ids the caller registered; CPManager ignores content for any scene missing here.
     * Duplicates are kept.
     */
    public List<Long> mScenes;

    /**
     * Order is fixed: app id, channel, device id, session id, then one entry per scene, so two
     * scenes give six entries. Each scene id goes through intValue, and a value of 0 would become
     * an empty string.
     */
    public String[] toNativeValue() {
        List<String> result = new ArrayList<>();
        result.add(wrap(mAppID));
        result.add(wrap(mChannel));
        result.add(wrap(mDeviceID));
        result.add(wrap(mSessionID));
        for (Long entry : mScenes) {
            result.add(wrap(entry.intValue()));
        }
        return result.toArray(new String[0]);
    }

    /**
     * Null becomes empty; anything else loses leading and trailing whitespace, so " abc " gives
     * "abc".
     */
    String wrap(String s) {
        if (s == null) {
            return "";
        }
        return s.trim();
    }

    /**
     * Zero maps to the empty string, the same output as an unset string field.
     */
    String wrap(int i) {
        if (i == 0) {
            return "";
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * Private, so instances come only through the nested Builder; every string starts empty rather
     * than null, so wrap and build see null only when a setter passes it.
     */
    private CPConfig() {
        mAppID = "";
        mChannel = "";
        mDeviceID = "";
        mSessionID = "";

        mScenes = new ArrayList<>();

    }

    /**
     * Because build returns the builder itself, setters called after build still change the config
     * already handed out.
     */
    public static class Builder extends CPConfig {

        public CPConfig build() {
            // The app id is required: left unset (the default "") or set to null, it fails here.
            if (this.mAppID == null || this.mAppID.isEmpty()) {
                throw new IllegalArgumentException("appID must be set!");
            }
            return this;
        }

        public Builder() {
            super();
        }

        /**
         * Each call appends, so adding the same scene twice stores it twice.
         */
        public Builder addScene(CPScenes scene) {
            this.mScenes.add(scene.getScene());
            return this;
        }

        public Builder setAppID(String appID) {
            this.mAppID = appID;
            return this;
        }

        public Builder setDeviceID(String deviceID) {
            this.mDeviceID = deviceID;
            return this;
        }

        public Builder setSecssionID(String sessionID) {
            this.mSessionID = sessionID;
            return this;
        }

        public Builder setChannel(String channel) {
            this.mChannel = channel;
            return this;
        }
    }

    public enum CPScenes {
        kCPSceneTypeGeneralPublicChat(1),
        kCPSceneTypeGeneralGroupChat(2),
        kCPSceneTypeGeneralPrivateChat(3),
        kCPSceneTypeRoleName(4);

        private long mScene;

        CPScenes(int scene) {
            this.mScene = scene;
        }

        public final long getScene() {
            return mScene;
        }
    }

    /**
     * Codes match the integers native text checking returns; processText maps them back to these
     * constants.
     */
    public enum CPVerrificationResult {
        CPVerificationResultPass(0),
        CPVerificationResultReject(1),
        CPVerificationResultSelf(2);

        private int mResult;

        CPVerrificationResult(int result) {
            this.mResult = result;
        }

        public final int getResult() {
            return mResult;
        }
    }

    public enum ContentType {
        kCPContentTypeText(1),
        kCPContentTypeAudio(2),
        kCPContentTypeImage(3),
        kCPContentTypeVideo(4);

        private long mContentType;

        ContentType(long contentType) {
            this.mContentType = contentType;
        }

        public final long getContentType() {
            return mContentType;
        }
    }

}
