package cp.bd.c;

/**
 * The network implementation chosen when TTNet is present.
 */
public class k implements i {
}
