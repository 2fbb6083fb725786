/*
 * Pause listener that openAttachment attaches to each PDF download; it only stores the response
 * listener.
 */
package com.pridevio.adminteacher;

import download.OnDownloadPauseListener;

class DownloadPauseListener implements OnDownloadPauseListener {
    private final TicketDetailsResponseListener listener;

    DownloadPauseListener(TicketDetailsResponseListener listener) {
        this.listener = listener;
    }

    
}
