/*
 * Shows class records in a RecyclerView as one text row per class and opens the class-level fees
 * screen for the row that is tapped. onCreateViewHolder inflates a row and keeps its text view in
 * ClassViewHolder. onBindViewHolder sets the class name and attaches a click listener that passes
 * the class id and name as intent extras. The item count follows the size of the list handed in by
 * the activity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Fee.Classlevelfees_Activity;
import com.pridevio.adminteacher.Fee.GetFeeClassesActivity;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.SerialTrioRecord;

public class FeeClassListAdapter extends RecyclerView.Adapter<FeeClassListAdapter.ClassViewHolder> {
    Context context;
    ArrayList<SerialTrioRecord> classes;

    /**
     * The activity is also the Context used to inflate rows and start the fees screen, and the
     * field holds a reference to the caller's list.
     */
    public FeeClassListAdapter(GetFeeClassesActivity getFeeClassesActivity, ArrayList<SerialTrioRecord> classes) {
        this.context = getFeeClassesActivity;
        this.classes = classes;
    }

    /**
     * Finds the text view once per inflated row so that a later bind only sets text and a
     * listener.
     */
    public class ClassViewHolder extends RecyclerView.ViewHolder{
        private TextView classNameView;
        public ClassViewHolder(View itemView) {
            super(itemView);
            classNameView = itemView.findViewById(R.id.class_text);
        }
    }
    @Override
    public void onBindViewHolder(ClassViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        viewHolder.classNameView.setText(classes.get(position).getClassName());
        // The listener calls classes.get(position) when the tap happens, using the position fixed
        // at bind time. The list must therefore still have that index when the row is tapped, or
        // get throws IndexOutOfBoundsException.
        viewHolder.classNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent classes_Activity=new Intent(context, Classlevelfees_Activity.class);
                // Extra key "classes" carries a single class id, not a list; "classname" carries
                // the shown name.
                classes_Activity.putExtra("classes",classes.get(position).getClassId());
                classes_Activity.putExtra("classname",classes.get(position).getClassName());
                context.startActivity(classes_Activity);
            }
        });
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.geclasses,viewGroup,false);
        ClassViewHolder geClassViewHolder = new ClassViewHolder(view);
        return geClassViewHolder;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }


}
