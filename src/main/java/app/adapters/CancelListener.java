package app.adapters;

/**
 * Passed to the download request; adds no behaviour.
 */
class CancelListener implements m2.b_2 {
    final AssignmentAdapter3 adapter;

    CancelListener(AssignmentAdapter3 adapter) {

        this.adapter=adapter;
    }

}
