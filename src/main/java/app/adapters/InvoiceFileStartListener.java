package app.adapters;

import com.downloader.OnStartOrResumeListener;

/**
 * Start-or-resume callback of the download; does nothing.
 */
class InvoiceFileStartListener implements OnStartOrResumeListener {

    InvoiceFileStartListener(InvoiceFileClickListener clickListener) {
    }

    @Override
    public void onStartOrResume() {

    }
}
