package app.adapters;

/**
 * Holds the click listener and adds no behaviour of its own.
 */
class StartListener implements m2.b_2 {
    final DownloadClickListener clickListener;

    StartListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
