package app.adapters;

/**
 * Receives download progress. Nothing is shown, because the dialog has a fixed message.
 */
class InvoiceFileProgressListener implements m2.e_2 {
    final InvoiceFileClickListener clickListener;

    InvoiceFileProgressListener(InvoiceFileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(m2.j_2 progress) {

    }
}
