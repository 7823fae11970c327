package cp.bd.c;

/**
 * Handler registered with the model under key 0x10001.
 */
public class e_2$1 {
}
