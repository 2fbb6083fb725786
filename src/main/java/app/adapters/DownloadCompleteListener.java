package app.adapters;

/**
 * Passed to the download request's D(...) in InvoiceClickListener; e() does nothing.
 */
class DownloadCompleteListener implements m2.d_2 {
    final InvoiceClickListener clickListener;

    DownloadCompleteListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void e() {

    }
}
