package cp.bd.c;

/**
 * The default monitor.
 */
public class f_2 extends g_2 {
}
