package cp.bd.c;

/**
 * Handler registered with the model under key 0x10004.
 */
public class e_2$4 {
}
