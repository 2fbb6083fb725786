package app.adapters;

import com.downloader.OnStartOrResumeListener;

/**
 * Passed to the download request; onStartOrResume() does nothing.
 */
class StartListener implements OnStartOrResumeListener {
    final AssignmentAdapter3 adapter;

    StartListener(AssignmentAdapter3 adapter) {
        this.adapter=adapter;

    }

    @Override
    public void onStartOrResume() {

    }
}
