/*
 * Shows a list of strings as assignee names, one maintenanceassignedto row each, in a
 * RecyclerView; the item count follows the list size.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.List;

public class TicketAssignedAdapter extends RecyclerView.Adapter<TicketAssignedAdapter.TicketAssignedViewHolder> {
    Context context;

    /**
     * Kept as given rather than copied, so the caller's later changes show only after the adapter
     * is notified.
     */
    private List<String> assignedTo;

    /**
     * Used by both ticket screens, ViewMSupport_Ticket and ViewPSupport_Ticket.
     */
    public TicketAssignedAdapter(Context context, List<String> assignedTo) {


        this.context = context;
        this.assignedTo = assignedTo;

    }

    @Override
    public void onBindViewHolder(TicketAssignedViewHolder assignedViewHolder, final int position) {

        // A recycled row's text is simply overwritten with the name at this position.
        assignedViewHolder.assignedTo.setText(assignedTo.get(position));
        // The name is set and then shown with VISIBLE, so recycled rows are shown as well.
        assignedViewHolder.assignedTo.setVisibility(View.VISIBLE);


    }


    @Override
    public TicketAssignedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context is not used here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenanceassignedto, parent, false);

        return new TicketAssignedViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return assignedTo.size();
    }


    public class TicketAssignedViewHolder extends RecyclerView.ViewHolder {

        TextView assignedTo;


        /**
         * Looks up the name view once per inflated row.
         */
        public TicketAssignedViewHolder(View view) {
            super(view);
            assignedTo = (TextView) view.findViewById(R.id.assignedto);


        }

    }

}
