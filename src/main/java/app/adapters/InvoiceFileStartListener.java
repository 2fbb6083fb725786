package app.adapters;

/**
 * Start-or-resume callback of the download; does nothing.
 */
class InvoiceFileStartListener implements m2.f_2 {
    final InvoiceFileClickListener clickListener;

    InvoiceFileStartListener(InvoiceFileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {

    }
}
