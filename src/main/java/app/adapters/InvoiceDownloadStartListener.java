/*
 * Start callback for an invoice download; onStart does nothing, and the click listener is only
 * stored.
 */
package app.adapters;

class InvoiceDownloadStartListener implements download.DownloadStartListener {
    final DownloadClickListener clickListener;

    InvoiceDownloadStartListener(DownloadClickListener clickListener1) {
        this.clickListener=clickListener1;
    }

    @Override
    public void onStart() {
    }
}
