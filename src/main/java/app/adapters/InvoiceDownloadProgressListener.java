/*
 * Progress callback for an invoice download; onProgress ignores each update, so the dialog shows
 * no percentage.
 */
package app.adapters;

import download.DownloadProgress;

class InvoiceDownloadProgressListener implements download.DownloadProgressListener {
    final DownloadClickListener clickListener;

    InvoiceDownloadProgressListener(DownloadClickListener clickListener1) {
        this.clickListener=clickListener1;
    }

    @Override
    public void onProgress(DownloadProgress progress) {
    }
}
