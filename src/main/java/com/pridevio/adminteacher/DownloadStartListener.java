/*
 * Start callback that openAttachment attaches to each PDF download; it ignores the start event,
 * since the dialog is already showing.
 */
package com.pridevio.adminteacher;

import download.OnDownloadStartListener;

class DownloadStartListener implements OnDownloadStartListener {
    private final TicketDetailsResponseListener listener;

    DownloadStartListener(TicketDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart() {

    }
}
