package app.adapters;

/**
 * Passed to the download request; a() does nothing.
 */
class StartListener implements m2.f_2 {
    final AssignmentAdapter3 adapter;

    StartListener(AssignmentAdapter3 adapter) {
        this.adapter=adapter;

    }

    @Override
    public void a() {

    }
}
