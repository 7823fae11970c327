package cp.bd.c;

import com.bytedance.mobile.cpsdk.CP;

/**
 * The bridge to the native model: every call goes to the one native entry through CP.
 */
public class d_2 {

    /**
     * Key under which the config array is handed to the model.
     */
    private static final int KEY_CONFIG = 0x1000001;

    /**
     * Registers a handler object with the model under the given key.
     */
    public static void a(int key, Object handler) {
        CP.a(key, 0, 0L, null, handler);
    }

    /**
     * Hands the config to the model; the model answers with a Boolean.
     */
    public static Object a(String[] config) {
        return CP.a(KEY_CONFIG, 0, 0L, null, config);
    }

    public static Object a(int key, int type, long scene, String text, Object extra) {
        return CP.a(key, type, scene, text, extra);
    }
}
