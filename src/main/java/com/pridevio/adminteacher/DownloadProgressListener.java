/*
 * Progress callback that openAttachment attaches to each PDF download; progress reports are
 * ignored, so the dialog keeps its fixed Loading message.
 */
package com.pridevio.adminteacher;

import download.DownloadProgress;
import download.OnDownloadProgressListener;

class DownloadProgressListener implements OnDownloadProgressListener {
    private final TicketDetailsResponseListener listener;

    DownloadProgressListener(TicketDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadProgress(DownloadProgress downloadProgress) {

    }
}
