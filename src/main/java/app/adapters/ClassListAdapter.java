/*
 * Shows each ClassItem as a card with its name, a count and a background colour, and opens the
 * student list for a class when its name is tapped. The three strings given to the constructor are
 * passed through unchanged as intent extras.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.ClassWiseStudentsListActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentsActivity;

import model.ClassItem;

import java.util.ArrayList;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {

    Context context;
    ArrayList<ClassItem> classes;
    String editFlag, moduleId, editClassFlag;

    public ClassListAdapter(StudentsActivity activity, ArrayList<ClassItem> classes,
                            String editFlag, String editClassFlag, String moduleId) {
        this.classes = classes;
        this.context = activity;
        this.editFlag = editFlag;
        this.editClassFlag = editClassFlag;
        this.moduleId = moduleId;

    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.classname.setText(classes.get(position).getClassName());
        holder.count.setText(classes.get(position).getCount());
        String count = classes.get(position).getCount();

        try {
            // The item colour is a colour string such as "#1E88E5". An unparsable value is logged
            // and replaced with a fixed red, so the card always gets a background when parsing
            // fails.
            holder.layout.setBackgroundColor(Color.parseColor(classes.get(position).getColor()));
        } catch (IllegalArgumentException e) {
            Log.e("unknownColor", classes.get(position).getColor());
            holder.layout.setBackgroundColor(Color.parseColor("#E53935"));
        }

        holder.classname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity receives the class id and name plus the edit, edit_class and
                // module_id values. Only the name text responds to taps, not the whole card.
                context.startActivity(new Intent(context, ClassWiseStudentsListActivity.class)
                        .putExtra("class_id", classes.get(position).getClassId())
                        .putExtra("class_name", classes.get(position).getClassName())
                        .putExtra("edit", editFlag)
                        .putExtra("edit_class", editClassFlag)
                        .putExtra("module_id", moduleId));
            }
        });

    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // RecyclerView while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classes_item, parent, false);
        ClassViewHolder viewHolder = new ClassViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {

        TextView classname, count;
        LinearLayout layout;

        public ClassViewHolder(View itemView) {
            super(itemView);
            classname = (TextView) itemView.findViewById(R.id.tv_classname);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
