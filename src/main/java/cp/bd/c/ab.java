package cp.bd.c;

/**
 * Tells whether an optional class is present at runtime.
 */
public class ab {

    public static boolean a(String className) {
        try {
            Class.forName(className, false, ab.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
