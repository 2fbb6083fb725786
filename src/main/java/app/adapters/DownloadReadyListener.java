package app.adapters;

import com.downloader.OnCancelListener;

/**
 * Passed to the download request's setOnCancelListener(...) in InvoiceClickListener; it declares no methods itself.
 */
class DownloadReadyListener implements OnCancelListener {
    final InvoiceClickListener clickListener;

    DownloadReadyListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
