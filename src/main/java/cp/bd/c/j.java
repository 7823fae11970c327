package cp.bd.c;

/**
 * The default network implementation.
 */
public class j implements i {
}
