package cp.bd.c;

/**
 * Handler registered with the model under key 0x10002.
 */
public class e_2$2 {
}
