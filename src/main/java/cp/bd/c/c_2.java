/*
 * Holds a single eagerly created instance; its public field a stays null until assigned.
 */
package cp.bd.c;

import android.content.Context;

/**
 * The process-wide holder of the application context.
 */
public class c_2 {

    private static final c_2 sInstance = new c_2();

    public Context a;

    public static c_2 a() {
        return sInstance;
    }
}
