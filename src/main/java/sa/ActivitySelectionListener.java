package sa;

/**
 * Told by ActivitiesAdapter which activities are ticked, as their ids joined by commas ("3,7"; "" when none).
 */
public interface ActivitySelectionListener {

    void onActivitySelected(String selectedIds);
}
