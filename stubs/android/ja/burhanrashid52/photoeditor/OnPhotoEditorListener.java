// Stand-in for PhotoEditor's OnPhotoEditorListener (ja.burhanrashid52.photoeditor.OnPhotoEditorListener): H = onAddViewListener, e = onRemoveViewListener, E/F = onStart/StopViewChangeListener.
package ja.burhanrashid52.photoeditor;

import android.view.MotionEvent;
import android.view.View;

public interface OnPhotoEditorListener {

    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void H(ViewType viewType, int numberOfAddedViews);

    void e(ViewType viewType, int numberOfAddedViews);

    void E(ViewType viewType);

    void F(ViewType viewType);

    void onTouchSourceImage(MotionEvent event);
}
