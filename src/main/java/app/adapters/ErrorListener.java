package app.adapters;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Passed to the download request; onProgress(...) ignores its argument.
 */
class ErrorListener implements OnProgressListener {
    final AssignmentAdapter3 adapter;

    ErrorListener(AssignmentAdapter3 adapter) {
        this.adapter=adapter;

    }

    @Override
    public void onProgress(final Progress downloadProgress) {

    }
}
