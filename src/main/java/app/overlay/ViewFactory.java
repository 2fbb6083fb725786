/*
 * Has a single method that creates a view for a given parent; OverlayContainer adds nothing when
 * it returns null.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {

  View createView(Context context, ViewGroup root);

}
