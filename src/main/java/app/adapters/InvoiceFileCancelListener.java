package app.adapters;

/**
 * Cancel callback of the download; adds no behaviour of its own.
 */
class InvoiceFileCancelListener implements m2.b_2 {

    InvoiceFileCancelListener(InvoiceFileClickListener clickListener) {
    }
}
