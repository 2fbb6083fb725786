/*
 * Binds each ActivityItem to a check box and keeps the item's selected flag as the one record of
 * what is ticked. A change writes the flag, then selectedIds rebuilds the whole comma list from
 * all items and passes it to the listener. The caller's list is kept as given, and its items are
 * changed in place.
 */
package sa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.ActivityItem;

/**
 * The day-care activities of one student and day (StudentDayCareDetails), one tick box each, ticked as the
 * server sent them. Each change tells the listener the ids of all ticked activities.
 */
public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ActivityViewHolder> {

    ArrayList<ActivityItem> activities;
    ActivitySelectionListener listener;

    public ActivitiesAdapter(Context context, ArrayList<ActivityItem> activities, ActivitySelectionListener listener) {
        this.activities = activities;
        this.listener = listener;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daycare_activity_item, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        final ActivityItem item = activities.get(position);
        // The old listener is removed before setChecked because a recycled holder still carries
        // the listener of the item it showed before; left on, setting the box would write that
        // flag into the old item and report a change the user never made.
        holder.activityCheck.setOnCheckedChangeListener(null);
        holder.activityCheck.setText(item.getActivityName());
        holder.activityCheck.setChecked(item.isSelected());
        holder.activityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                listener.onActivitySelected(selectedIds());
            }
        });
    }

    /**
     * Walks every item in list order and puts a comma only before the second and later ids: with 3
     * and 7 ticked and 5 unticked it gives "3,7", and with none ticked it gives "".
     */
    private String selectedIds() {
        StringBuilder ids = new StringBuilder();
        for (ActivityItem item : activities) {
            if (item.isSelected()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(item.getActivityId());
            }
        }
        return ids.toString();
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        CheckBox activityCheck;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            activityCheck = itemView.findViewById(R.id.cb_activity);
        }
    }
}
