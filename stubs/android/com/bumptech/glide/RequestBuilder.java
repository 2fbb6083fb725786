// Stand-in for Glide's RequestBuilder (com.bumptech.glide.RequestBuilder): fetches the model (URL, path, Uri, file, resource id, bitmap or drawable) on a background thread, decodes it with BitmapFactory and hands it to the ImageView or Target on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request decodes on a pool of four daemon threads and delivers its result on the main
 * looper. Unlike Glide, there is no memory or disk cache, so every into fetches and decodes its
 * source again, at full size rather than scaled to the target.
 */
public class RequestBuilder<TranscodeType> {
    private static final String TAG = "Glide";
    private static final int TIMEOUT_MS = 2500;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The last request started into each view: a newer one replaces any still pending, as in Glide. */
    static final Map<View, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final boolean asDrawable;
    private Object model;
    private int placeholderId;
    private Transformation<Bitmap> transformation;

    RequestBuilder(Context context, boolean asDrawable) {
        this.context = context;
        this.asDrawable = asDrawable;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    /** The stand-in never animates, so this only returns the builder. */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    /** The stand-in hands over the decoded bitmap at its own size and lets the view scale it. */
    public RequestBuilder<TranscodeType> centerCrop() {
        return this;
    }

    public RequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * Glide asserts that this runs on the main thread and derives a transformation from the view's
     * scale type; this stub does neither.
     */
    public Target<Bitmap> into(ImageView view) {
        BitmapImageViewTarget target = new BitmapImageViewTarget(view);
        return into(target, view, true);
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        boolean bitmapTarget = target instanceof BitmapImageViewTarget;
        View view = bitmapTarget ? ((BitmapImageViewTarget) target).getView() : null;
        return into(target, view, bitmapTarget || !asDrawable);
    }

    @SuppressWarnings("unchecked")
    private <Y extends Target<?>> Y into(final Y target, final View view, final boolean deliverBitmap) {
        final Object token = new Object();
        if (view != null) {
            CURRENT.put(view, token);
        }
        final Drawable placeholder = placeholderId != 0 ? context.getDrawable(placeholderId) : null;
        target.onLoadStarted(placeholder);
        // Resources and drawables are turned into bitmaps here, on the caller's thread.
        Object source = model;
        if (source instanceof Integer) {
            source = context.getDrawable((Integer) source);
        }
        if (source instanceof Drawable) {
            source = toBitmap((Drawable) source);
        }
        final Object from = source;
        final Transformation<Bitmap> transform = transformation;
        EXECUTOR.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = decode(from);
                if (bitmap != null && transform != null) {
                    // Glide passes the target's size here; this stub passes the bitmap's own width
                    // and height.
                    bitmap = transform.transform(context, bitmap, bitmap.getWidth(), bitmap.getHeight());
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Load failed for " + from, e);
                bitmap = null;
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (view != null) {
                    if (CURRENT.get(view) != token) {
                        return;
                    }
                    CURRENT.remove(view);
                }
                if (result == null) {
                    target.onLoadFailed(placeholder);
                } else {
                    Object resource = deliverBitmap ? result : new BitmapDrawable(context.getResources(), result);
                    ((Target<Object>) target).onResourceReady(resource, null);
                }
            });
        });
        return target;
    }

    private Bitmap decode(Object from) throws IOException {
        if (from == null || from instanceof Bitmap) {
            return (Bitmap) from;
        }
        if (from instanceof byte[]) {
            byte[] bytes = (byte[]) from;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (from instanceof File) {
            return BitmapFactory.decodeFile(((File) from).getPath());
        }
        Uri uri = null;
        if (from instanceof Uri) {
            uri = (Uri) from;
        } else if (from instanceof String) {
            String text = (String) from;
            if (text.isEmpty()) {
                return null;
            }
            if (text.startsWith("/")) {
                return BitmapFactory.decodeFile(text);
            }
            uri = Uri.parse(text);
        }
        if (uri == null) {
            throw new IOException("Unsupported model: " + from.getClass().getName());
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return fetch(uri.toString());
        }
        if (scheme == null) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
