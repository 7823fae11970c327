package cp.bd.c;

/**
 * Handler registered with the model under key 0x10003.
 */
public class e_2$3 {
}
