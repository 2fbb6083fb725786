package app.adapters;

import com.downloader.OnPauseListener;

/**
 * Passed to the download request's setOnPauseListener(...) in InvoiceClickListener; onPause() does nothing.
 */
class DownloadCompleteListener implements OnPauseListener {
    final InvoiceClickListener clickListener;

    DownloadCompleteListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPause() {

    }
}
