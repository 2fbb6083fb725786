package app.adapters;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.pridevio.adminteacher.R;

/**
 * Moves a page's fullscreen view into the activity's fullscreenContainer and forces landscape
 * until the view is hidden again.
 */
public class FullscreenChromeClient extends WebChromeClient {
    private View customView;
    private FrameLayout container;
    private Activity activity;
    private int originalOrientation;
    private CustomViewCallback callback;

    public FullscreenChromeClient(Activity activity) {
        this.activity = activity;
        this.container = (FrameLayout)activity.findViewById(R.id.fullscreenContainer);
    }

    @Override
    public void onHideCustomView() {
        // Hiding with nothing shown does nothing, so repeated hide calls are harmless.
        if (customView == null) {
            return;
        }

        container.removeView(customView);
        container.setVisibility(View.GONE);
        customView = null;
        callback.onCustomViewHidden();
        activity.setRequestedOrientation(originalOrientation);

        // Show the system UI again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show request while a view is already up hides the current one and leaves the
        // new one unshown, telling its callback that it is hidden.
        if (customView != null) {
            onHideCustomView();
            callback.onCustomViewHidden();
            return;
        }

        customView = view;

        // Store the original orientation of activity.
         originalOrientation = activity.getRequestedOrientation();

        this.callback = callback;
        container.addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);

        // This must run after originalOrientation is saved. Otherwise hiding would restore
        // landscape instead of the activity's own orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Setup fullscreen.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
