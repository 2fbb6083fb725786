package app.adapters;

import com.downloader.OnStartOrResumeListener;

/**
 * Passed to the download request's F(...) in InvoiceClickListener; a() does nothing.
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
