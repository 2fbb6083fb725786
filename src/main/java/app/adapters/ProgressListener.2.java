package app.adapters;

/**
 * Receives download progress. Nothing is shown, because the dialog has a fixed message.
 */
class ProgressListener implements m2.e_2 {
    final DownloadClickListener clickListener;

    ProgressListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(m2.j_2 progress) {

    }
}
