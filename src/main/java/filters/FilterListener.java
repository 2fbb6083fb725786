package filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * Hears which filter was picked in the filter list.
 */
public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
