package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Holds the paint for a text appearance plus a cached width; the owner sits behind a weak
 * reference, so this object never keeps it alive.
 */
public class h_2 {
    private TextAppearance f;
    private final TextPaint a;
    private WeakReference<b_2> e;
    private boolean d = true;
    // Cached text width, valid while d is false
    private float c;
    private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int i) {
            h_2.this.d = true;
            b_2 callback = h_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean skipUpdate) {
            // skipUpdate leaves the cached width and the owner untouched.
            if (skipUpdate) {
                return;
            }
            h_2.this.d = true;
            b_2 callback = h_2.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }
    };

    public interface b_2 {
        void a();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public h_2(b_2 callback) {
        this.a = new TextPaint(1);
        this.e = new WeakReference<>(null);
        this.e = new WeakReference<>(callback);
    }

    private float c(CharSequence charSequence) {
        if (charSequence != null) {
            return this.a.measureText(charSequence, 0, charSequence.length());
        }
        return 0.0f;
    }

    public TextAppearance d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    /**
     * While clean, the stored width is returned whatever text is passed; call i(true) after the
     * text changes.
     */
    public float f(String text) {
        if (!this.d) {
            return this.c;
        }
        float width = c(text);
        this.c = width;
        this.d = false;
        return width;
    }

    public void g(b_2 callback) {
        this.e = new WeakReference<>(callback);
    }

    public void h(TextAppearance appearance, Context context) {
        // Repeating the same appearance is a no-op; null clears it yet still notifies the owner.
        if (this.f != appearance) {
            this.f = appearance;
            if (appearance != null) {
                appearance.updateMeasureState(context, this.a, this.b);
                b_2 callback = this.e.get();
                if (callback != null) {
                    this.a.drawableState = callback.getState();
                }
                this.f.updateDrawState(context, this.a, this.b);
                this.d = true;
            }
            b_2 callback2 = this.e.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void i(boolean dirty) {
        this.d = dirty;
    }

    public void j(Context context) {
        // Needs an appearance set through h first.
        this.f.updateDrawState(context, this.a, this.b);
    }
}
