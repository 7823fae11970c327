package cp.bd.c;

import android.content.Context;

/**
 * Loads the native library of the model.
 */
public class n {

    public static void a(Context context, String name) {
        System.loadLibrary(name);
    }
}
