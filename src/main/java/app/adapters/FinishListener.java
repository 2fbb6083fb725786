package app.adapters;

/**
 * Nothing happens here; DownloadCallback opens the file.
 */
class FinishListener implements m2.d_2 {
    final DownloadClickListener clickListener;

    FinishListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void e() {
    }
}
