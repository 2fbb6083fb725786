/*
 * Cancel callback for an invoice download; it only keeps the click listener that started it.
 */
package app.adapters;

import download.OnCancelListener;

class DownloadCancelListener implements OnCancelListener {
    final DownloadClickListener clickListener;

    DownloadCancelListener(DownloadClickListener clickListener1) {
        this.clickListener=clickListener1;
    }
}
