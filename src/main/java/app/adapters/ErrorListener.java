package app.adapters;

/**
 * Passed to the download request; a() ignores its argument.
 */
class ErrorListener implements m2.e_2 {
    final AssignmentAdapter3 adapter;

    ErrorListener(AssignmentAdapter3 adapter) {
        this.adapter=adapter;

    }

    @Override
    public void a(final m2.j_2 downloadProgress) {

    }
}
