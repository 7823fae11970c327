package cp.bd.c;

/**
 * The network interface registered with the model.
 */
public interface i {
}
