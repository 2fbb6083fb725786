package app.adapters;

/**
 * Nothing happens here; DownloadCallback opens the file.
 */
class FinishListener implements m2.d_2 {
    final InvoiceFileClickListener clickListener;

    FinishListener(InvoiceFileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void e() {
    }
}
