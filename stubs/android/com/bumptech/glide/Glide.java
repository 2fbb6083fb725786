// Stand-in for Glide (com.bumptech.glide.Glide): hands out a RequestManager for a context, activity or fragment.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getContext());
    }

    /** Shrunk name of {@link #with(Context)}. */
    public static RequestManager t(Context context) {
        return with(context);
    }

    /** Shrunk name of with(Activity). */
    public static RequestManager v(Activity activity) {
        return with(activity);
    }
}
