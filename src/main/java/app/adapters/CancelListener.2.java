package app.adapters;

/**
 * Does nothing; the progress dialog itself cannot be cancelled.
 */
class CancelListener implements m2.f_2 {
    final DownloadClickListener clickListener;

    CancelListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {

    }
}
