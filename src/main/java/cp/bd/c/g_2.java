/*
 * Keeps the monitor last passed to a in one static field.
 */
package cp.bd.c;

/**
 * The monitor base; one monitor is kept globally.
 */
public abstract class g_2 {

    private static g_2 sMonitor;

    public static void a(g_2 monitor) {
        sMonitor = monitor;
    }
}
