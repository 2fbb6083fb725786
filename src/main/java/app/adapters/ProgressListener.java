package app.adapters;

import com.downloader.OnPauseListener;

/**
 * Passed to the download request; onPause() does nothing.
 */
class ProgressListener implements OnPauseListener {
    final AssignmentAdapter3 adapter;

    ProgressListener(AssignmentAdapter3 adapter) {
        this.adapter=adapter;


    }

    @Override
    public void onPause() {


    }
}
