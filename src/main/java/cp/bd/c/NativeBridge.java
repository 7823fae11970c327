/*
 * Sends every request to CP.a in one fixed argument order: key, type, scene, text, extra. register
 * and sendConfig pass 0, 0L and null for type, scene and text.
 */
package cp.bd.c;

import com.bytedance.mobile.cpsdk.CP;

/**
 * The bridge to the native model: every call goes to the one native entry through CP.
 */
public class NativeBridge {

    /**
     * Key under which the config array is handed to the model.
     */
    private static final int KEY_CONFIG = 0x1000001;

    /**
     * Registers a handler object with the model under the given key.
     */
    public static void register(int key, Object handler) {
        CP.a(key, 0, 0L, null, handler);
    }

    /**
     * Hands the config to the model; the model answers with a Boolean.
     */
    public static Object sendConfig(String[] config) {
        return CP.a(KEY_CONFIG, 0, 0L, null, config);
    }

    /**
     * Passes all five arguments through unchanged and returns whatever CP.a returns.
     */
    public static Object call(int key, int type, long scene, String text, Object extra) {
        return CP.a(key, type, scene, text, extra);
    }
}
