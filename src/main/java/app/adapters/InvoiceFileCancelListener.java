package app.adapters;

/**
 * Cancel callback of the download: holds the click listener and adds no behaviour of its own.
 */
class InvoiceFileCancelListener implements m2.b_2 {
    final InvoiceFileClickListener clickListener;

    InvoiceFileCancelListener(InvoiceFileClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
