/*
 * Loads the named library through System.loadLibrary, which throws UnsatisfiedLinkError when it is
 * missing.
 */
package cp.bd.c;

import android.content.Context;

/**
 * Loads the native library of the model.
 */
public class LibraryLoader {

    public static void load(Context context, String name) {
        System.loadLibrary(name);
    }
}
