/*
 * Binds DisciplineItem entries into rows of name and time. Only the name text is clickable. Its
 * listener captures the row's user id and name at bind time and opens the person-wise report with
 * them and the school id from the constructor.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Discipline_IssuesList_Teachers;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.DisciplineItem;

/**
 * Lists teachers' discipline entries, name and date/time. Tapping a name opens that teacher's
 * discipline report.
 */
public class DisciplineAdapter2 extends RecyclerView.Adapter<DisciplineAdapter2.DisciplineViewHolder> {

    /**
     * Declared as Context but given the teachers' list screen, an activity, which lets
     * startActivity work without a new-task flag.
     */
    Context context;
    ArrayList<DisciplineItem> items;
    /**
     * This value is the same for every row and is forwarded as "School_id" with each tap.
     */
    String schoolId;

    public DisciplineAdapter2(Discipline_IssuesList_Teachers context, ArrayList<DisciplineItem> items, String schoolId) {
        this.context = context;
        this.items = items;
        this.schoolId = schoolId;
    }

    @Override
    public void onBindViewHolder(DisciplineViewHolder holder, int position) {
        // Captured as finals so the anonymous listener can use them; each bind sets a new
        // listener, so a recycled row opens the person it now shows.
        final String userId = items.get(position).getUserId();
        final String userName = items.get(position).getName();
        holder.name.setText(items.get(position).getName());
        holder.time.setText(items.get(position).getTime());

        // Set on the name view only, not the whole row, so a tap on the time has no handler here.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // report_for "2" is the teachers' report, as on the other teacher lists.
                context.startActivity(new Intent(context, PersonWise_Discipline_Link.class)
                        .putExtra("School_id", schoolId)
                        .putExtra("User_id", userId)
                        .putExtra("report_for", "2")
                        .putExtra("User_name", userName));
            }
        });
    }

    @Override
    public DisciplineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipline_item_teacher, parent, false);
        return new DisciplineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DisciplineViewHolder extends RecyclerView.ViewHolder {

        TextView name, time;

        public DisciplineViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }
}
