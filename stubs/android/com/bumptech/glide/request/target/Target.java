// Stand-in for Glide's Target (com.bumptech.glide.request.target.Target): what a request loads into.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {

    /** Called when the load starts, with the placeholder (or null). */
    void onLoadStarted(Drawable placeholder);

    /** Called when the load fails, with the drawable to show instead (or null). */
    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);
}
