/*
 * Pause callback for an invoice download; its onFinish does nothing, so pauses are not shown.
 */
package app.adapters;

class DownloadStatusListener implements download.DownloadPauseListener {
    final DownloadClickListener clickListener;

    DownloadStatusListener(DownloadClickListener clickListener1) {
        this.clickListener=clickListener1;
    }

    @Override
    public void onFinish() {
    }
}
