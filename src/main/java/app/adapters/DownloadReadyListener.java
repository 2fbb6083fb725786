package app.adapters;

/**
 * Passed to the download request's C(...) in InvoiceClickListener; it declares no methods itself.
 */
class DownloadReadyListener implements m2.b_2 {
    final InvoiceClickListener clickListener;

    DownloadReadyListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
