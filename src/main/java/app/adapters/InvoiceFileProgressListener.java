/*
 * Progress listener for an invoice download; onProgress has an empty body, so progress updates are
 * ignored.
 */
package app.adapters;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

class InvoiceFileProgressListener implements OnProgressListener {
    final InvoiceFileClickListener clickListener;

    InvoiceFileProgressListener(InvoiceFileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onProgress(Progress progress) {

    }
}
