package app.adapters;

/**
 * Passed to the download request; e() does nothing.
 */
class ProgressListener implements m2.d_2 {
    final AssignmentAdapter3 adapter;

    ProgressListener(AssignmentAdapter3 adapter) {
        this.adapter=adapter;


    }

    @Override
    public void e() {


    }
}
