package app.adapters;

/**
 * Start-or-resume callback of the download; does nothing.
 */
class InvoiceFileStartListener implements m2.f_2 {

    InvoiceFileStartListener(InvoiceFileClickListener clickListener) {
    }

    @Override
    public void a() {

    }
}
