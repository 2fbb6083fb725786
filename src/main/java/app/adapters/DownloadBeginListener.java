package app.adapters;

import com.downloader.OnStartOrResumeListener;

/**
 * Passed to the download request's setOnStartOrResumeListener(...) in InvoiceClickListener; onStartOrResume() does nothing.
 */
class DownloadBeginListener implements OnStartOrResumeListener {
    final InvoiceClickListener clickListener;

    DownloadBeginListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStartOrResume() {
    }
}
