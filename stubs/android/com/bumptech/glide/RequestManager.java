// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager): starts a request builder for a context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, false);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, true);
    }

    /** The stand-in decodes a GIF's first frame only, so it is loaded like any other drawable. */
    public RequestBuilder<Drawable> asGif() {
        return asDrawable();
    }

    public RequestBuilder<Drawable> load(String url) {
        return asDrawable().load(url);
    }

    /** Cancels the request still pending into the view, so that it no longer sets its image. */
    public void clear(View view) {
        RequestBuilder.CURRENT.remove(view);
    }
}
