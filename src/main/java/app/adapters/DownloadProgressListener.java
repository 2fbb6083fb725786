package app.adapters;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Passed to the download request's setOnProgressListener(...) in InvoiceClickListener; its callback does nothing.
 */
class DownloadProgressListener implements OnProgressListener {
    final InvoiceClickListener clickListener;

    DownloadProgressListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onProgress(Progress progress) {
    }
}
