/*
 * Cancel callback that openAttachment attaches to each PDF download; a cancelled download triggers
 * no action here.
 */
package com.pridevio.adminteacher;

import download.OnDownloadCancelListener;

class DownloadCancelListener implements OnDownloadCancelListener {
    private final TicketDetailsResponseListener listener;

    DownloadCancelListener(TicketDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadCancel() {

    }
}
