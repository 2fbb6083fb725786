/*
 * Lists discipline entries, showing each one's name, class and time. Tapping the name opens
 * PersonWise_Discipline_Link for that user, passing the school id, the user id, report_for set to
 * "1" and a label that joins name and class.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Discipline_IssuesList_student;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.DisciplineItem;

/**
 * Adapter with one row type; each bind sets the text and a fresh click listener on the name view.
 */
public class DisciplineAdapter extends RecyclerView.Adapter<DisciplineAdapter.DisciplineViewHolder> {

    Context context;
    ArrayList<DisciplineItem> items;
    String schoolId;

    /**
     * The Discipline_IssuesList_student argument is kept only as a Context for starting the next
     * activity; the list is stored by reference.
     */
    public DisciplineAdapter(Discipline_IssuesList_student context, ArrayList<DisciplineItem> items, String schoolId) {

        this.context =context;
        this.items = items;
        this.schoolId = schoolId;
    }

    @Override
    public void onBindViewHolder( DisciplineViewHolder holder, int position) {

        // Both values are captured by the listener below. userName joins name and class with a
        // hyphen, so a name X in class 7A gives "X-7A".
        final String userId=items.get (position).getUserId();
        final String userName=items.get (position).getName()+"-"+items.get (position).getClassName ();
        holder.name.setText (items.get (position).getName ());
        holder.className.setText (items.get (position).getClassName ());
        holder.time.setText (items.get (position).getTime ());

        // Only the name view is clickable. The listener is replaced on every bind, so a recycled
        // holder opens the user it currently shows.
        holder.name.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Extra keys are case-sensitive and must match the keys the target activity reads;
                // report_for is always the string "1" from this adapter.
                context.startActivity (new Intent (context, PersonWise_Discipline_Link.class)
                        .putExtra ("School_id", schoolId)
                        .putExtra ("User_id", userId)
                        .putExtra ("report_for","1")
                        .putExtra ("User_name",userName));

            }
        });

    }

    @Override
    public DisciplineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.discipline_item,parent,false);
        return new DisciplineViewHolder (view);
    }

    @Override
    public int getItemCount() {
        return items.size ();
    }

    public class DisciplineViewHolder extends RecyclerView.ViewHolder {

        TextView name, className, time;
        public DisciplineViewHolder(View itemView) {
            super (itemView);
            name = itemView.findViewById (R.id.name);
            className = itemView.findViewById (R.id.class_name);
            time = itemView.findViewById (R.id.time);
        }
    }
}
