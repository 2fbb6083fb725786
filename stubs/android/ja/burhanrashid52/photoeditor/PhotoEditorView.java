// Stand-in for PhotoEditor's PhotoEditorView (ja.burhanrashid52.photoeditor.PhotoEditorView): a RelativeLayout holding the source ImageView, over which the editor places its items.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PhotoEditorView extends RelativeLayout {
    private final ImageView source;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setAdjustViewBounds(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(source, params);
    }

    public ImageView getSource() {
        return source;
    }
}
