// Stand-in for PhotoEditor (ja.burhanrashid52.photoeditor.PhotoEditor): places added images, texts and emoji over the PhotoEditorView's source image, with undo/redo, and saves them drawn onto the source bitmap as a PNG file. Brush drawing and filter effects are kept as settings only.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final boolean pinchTextScalable;
    private final List<View> addedViews = new ArrayList<>();
    private final List<View> redoViews = new ArrayList<>();
    private OnPhotoEditorListener listener;
    private PhotoFilter filter = PhotoFilter.NONE;
    private boolean brushDrawingMode;
    private ShapeBuilder shape;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        // Stored but never read: in the library this lets added texts be pinch-scaled, and this
        // stub adds no touch handling to items.
        pinchTextScalable = builder.pinchTextScalable;
        parentView.getSource().setOnTouchListener((view, event) -> {
            if (listener != null) {
                listener.onTouchSourceImage(event);
            }
            return true;
        });
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void addImage(Bitmap image) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(image);
        add(view, ViewType.IMAGE);
    }

    public void addText(String text, TextStyleBuilder style) {
        final TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(style != null ? style.getTextColor() : Color.BLACK);
        view.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onEditTextChangeListener(view, view.getText().toString(), view.getCurrentTextColor());
            }
        });
        add(view, ViewType.TEXT);
    }

    /** Changes a text added by addText. */
    public void editText(View view, String text, TextStyleBuilder style) {
        if (view instanceof TextView && addedViews.contains(view)) {
            ((TextView) view).setText(text);
            if (style != null) {
                ((TextView) view).setTextColor(style.getTextColor());
            }
        }
    }

    public void addEmoji(String emoji) {
        TextView view = new TextView(context);
        view.setText(emoji);
        add(view, ViewType.EMOJI);
    }

    /** Kept only: the stand-in renders no filter effects. */
    public void setFilterEffect(PhotoFilter filter) {
        this.filter = filter;
    }

    /** The stand-in draws no brush strokes. */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public void setShape(ShapeBuilder shape) {
        this.shape = shape;
    }

    public void brushEraser() {
        // Only switches brush mode on; the library's eraser also wipes drawn strokes, and this
        // stub keeps none.
        brushDrawingMode = true;
    }

    public void clearAllViews() {
        for (View view : addedViews) {
            parentView.removeView(view);
        }
        addedViews.clear();
        redoViews.clear();
    }

    /** Removes the last added item. */
    public boolean undo() {
        if (addedViews.isEmpty()) {
            return false;
        }
        View view = addedViews.remove(addedViews.size() - 1);
        parentView.removeView(view);
        redoViews.add(view);
        if (listener != null) {
            listener.onRemoveViewListener(typeOf(view), addedViews.size());
        }
        return true;
    }

    /** Puts back the last undone item. */
    public boolean redo() {
        if (redoViews.isEmpty()) {
            return false;
        }
        View view = redoViews.remove(redoViews.size() - 1);
        add(view, typeOf(view));
        return true;
    }

    /** True when nothing was added and nothing can be redone. */
    public boolean isCacheEmpty() {
        return addedViews.isEmpty() && redoViews.isEmpty();
    }

    /** Draws the added items onto the source bitmap and writes it as PNG to imagePath in the background. */
    public void saveAsFile(final String imagePath, final SaveSettings settings, final OnSaveListener onSaveListener) {
        final Bitmap result;
        try {
            result = compose(settings.isTransparencyEnabled());
        } catch (RuntimeException e) {
            onSaveListener.onFailure(e);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (OutputStream out = new FileOutputStream(imagePath)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
                main.post(() -> {
                    if (settings.isClearViewsEnabled()) {
                        clearAllViews();
                    }
                    onSaveListener.onSuccess(imagePath);
                });
            } catch (IOException e) {
                main.post(() -> onSaveListener.onFailure(e));
            }
        }, "photo-editor-save").start();
    }

    private Bitmap compose(boolean transparencyEnabled) {
        Drawable drawable = parentView.getSource().getDrawable();
        if (drawable == null) {
            throw new IllegalStateException("The editor has no source image");
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparencyEnabled) {
            canvas.drawColor(Color.WHITE);
        }
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each text or image is drawn centred on the source's intrinsic size, whatever its place
        // or size in the view, while the library saves the editor view as laid out on screen.
        for (View view : addedViews) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                paint.setColor(text.getCurrentTextColor());
                paint.setTextSize(text.getTextSize());
                canvas.drawText(text.getText().toString(), width / 2f, height / 2f, paint);
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
                canvas.drawBitmap(image, (width - image.getWidth()) / 2f, (height - image.getHeight()) / 2f, null);
            }
        }
        return bitmap;
    }

    private void add(View view, ViewType type) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Items stay fixed at the centre, while the library's added items can be dragged, rotated
        // and scaled by touch.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setTag(type);
        parentView.addView(view, params);
        addedViews.add(view);
        if (listener != null) {
            listener.onAddViewListener(type, addedViews.size());
        }
    }

    private static ViewType typeOf(View view) {
        return (ViewType) view.getTag();
    }

    /** Builds the editor for a PhotoEditorView. */
    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    /** Hears how a save ended. */
    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }
}
