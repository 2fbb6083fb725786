package app.adapters;

/**
 * Passed to the download request's F(...) in InvoiceClickListener; a() does nothing.
 */
class DownloadBeginListener implements m2.f_2 {
    final InvoiceClickListener clickListener;

    DownloadBeginListener(InvoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
    }
}
