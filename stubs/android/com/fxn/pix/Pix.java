// Stand-in for Pix (com.fxn.pix.Pix), the image picker: opens the system's image chooser (ACTION_GET_CONTENT) for a result under the options' request code; the picker's result list travels under IMAGE_RESULTS.
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class Pix {
    public static final String IMAGE_RESULTS = "image_results";

    public static void start(Activity activity, Options options) {
        activity.startActivityForResult(pickIntent(options), options.getRequestCode());
    }

    public static void start(Fragment fragment, Options options) {
        fragment.startActivityForResult(pickIntent(options), options.getRequestCode());
    }

    private static Intent pickIntent(Options options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(options.getMode() == Options.Mode.Video ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.getCount() > 1);
        return intent;
    }
}
