/*
 * A FrameLayout that holds at most one child view per integer id. setView builds a view through a
 * ViewFactory and swaps it in, replacing any earlier view under that id. moveView then moves the
 * view for id 1 by setting its translation.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class OverlayContainer extends FrameLayout {

  @SuppressLint("UseSparseArrays")
  private final HashMap<Integer, View> viewsById = new HashMap<>();

  public OverlayContainer(Context context) {
    super(context);
  }

  public void setView(int id, ViewFactory viewFactory) {
    View v;

    v = viewsById.get(id);
    if (v != null) {
      removeView(v);
    }
    // A null factory only takes the current view out of the layout and adds nothing.
    if (viewFactory == null) {
      return;
    }

    v = viewFactory.createView(getContext(), this);
    // A factory that returns null adds nothing, and the id keeps its earlier map entry.
    if (v != null) {
      viewsById.put(id, v);
      addView(v);
    }
  }

  public void moveView(int id, PointF[] points) {
    View view = viewsById.get(id);
    if (view == null) {
      return;
    }
    view.clearAnimation();

    // Only view 1 follows the point, centred on it
    if (id == 1) {
      PointF center = points[0];
      // Width and height are halved in integer division before the subtraction. A 40 by 20 view
      // centred on (100, 50) gets a translation of (80, 40).
      int x = (int)(center.x - (view.getWidth() / 2));
      int y = (int)(center.y - (view.getHeight() / 2));
      view.setTranslationX(x);
      view.setTranslationY(y);
    }
  }

}
