/*
 * Loads the named class without running its static initialisers, and returns false when it is
 * missing or fails to link.
 */
package cp.bd.c;

/**
 * Tells whether an optional class is present at runtime.
 */
public class ClassPresence {

    public static boolean isPresent(String className) {
        try {
            Class.forName(className, false, ClassPresence.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
