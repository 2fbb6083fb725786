// Stand-in for AndroidX AppCompatDelegate (androidx.appcompat.app.AppCompatDelegate): only the vector-drawable switch.
package androidx.appcompat.app;

public abstract class AppCompatDelegate {
    /** Vector drawables load from resources natively on API 21+, so there is nothing to switch. */
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
