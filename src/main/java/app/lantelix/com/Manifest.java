/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package app.lantelix.com;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="app.lantelix.com.MAPS_RECEIVE";
        public static final java.lang.String C2D_MESSAGE="app.lantelix.com.permission.C2D_MESSAGE";
    }
}
