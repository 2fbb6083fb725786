package app.adapters;

import com.downloader.OnCancelListener;

/**
 * Cancel callback of the download; adds no behaviour of its own.
 */
class InvoiceFileCancelListener implements OnCancelListener {

    InvoiceFileCancelListener(InvoiceFileClickListener clickListener) {
    }
}
