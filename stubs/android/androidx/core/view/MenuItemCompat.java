// Stand-in for AndroidX MenuItemCompat (androidx.core.view.MenuItemCompat): calls the framework MenuItem.
package androidx.core.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {
    /** The item's action view, typed as the caller's variable (the app assigns it to a Spinner). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getActionView(MenuItem item) {
        return (T) item.getActionView();
    }
}
