/*
 * Opens the ticket action popup, anchored at the row's more button, and passes itself to
 * TicketMenuListener. That listener reads the adapter, row position and ticket description from
 * these fields to build the complete or delete dialog, and the submit listeners reach the ticket
 * through the same fields.
 */
package app.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.pridevio.adminteacher.R;

class TicketMoreClickListener implements View.OnClickListener {
    final TicketListAdapter adapter;
    final TicketListAdapter.TicketViewHolder holder;
    final String description;
    final int position;

    /**
     * The description may be the literal text "null", in which case TicketMenuListener leaves the
     * comment box empty instead of prefilling it.
     */
    TicketMoreClickListener(TicketListAdapter adapter, TicketListAdapter.TicketViewHolder holder, String description, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.description = description;
        this.position = position;
    }

    /**
     * A new popup and menu listener are created on each tap, so every menu always refers to this
     * row's position and description.
     */
    @Override
    public void onClick(View v) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(adapter.context, holder.moreButton);
        //inflating menu from xml resource
        popup.inflate(R.menu.lesson_plan_menu_teacher);
        //adding click listener
        popup.setOnMenuItemClickListener(new TicketMenuListener(this));
        //displaying the popup
        popup.show();
    }
}
