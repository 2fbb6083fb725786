package app.net.json;

import util.AppFlags;

/**
 * Callbacks of the app's pick lists.
 */
public class Listeners {

    /** Told when a slot of the appointment slot grid is picked. */
    public interface OnItemClickListener {
        void onSlotSelected(AppFlags item);
    }
}
