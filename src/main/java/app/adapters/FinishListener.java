/*
 * Pause listener whose onPause does nothing; it only stores the click listener that created it.
 */
package app.adapters;

import com.downloader.OnPauseListener;

class FinishListener implements OnPauseListener {
    final InvoiceFileClickListener clickListener;

    FinishListener(InvoiceFileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPause() {
    }
}
