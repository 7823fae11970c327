/*
 * Calling the native method a needs its library loaded first, or it throws UnsatisfiedLinkError.
 */
package cp.bd.c;

/**
 * Declares the one native entry of the model. Every call names a key; the model answers with
 * whatever that key returns.
 */
public class a_2 {

    public static native Object a(int key, int type, long scene, String text, Object extra);
}
