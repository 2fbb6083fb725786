package app.adapters;

/**
 * Passed to the download request's E(...) in InvoiceClickListener; its callback does nothing.
 */
class DownloadProgressListener implements m2.e_2 {
    final InvoiceClickListener clickListener;

    DownloadProgressListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(m2.j_2 progress) {
    }
}
