package cp.bd.c;

/**
 * The monitor chosen when the SDK monitor is present.
 */
public class h_2 extends g_2 {
}
