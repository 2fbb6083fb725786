/*
 * Binds each OnlineClass into a card showing "class - subject", "start - end", the start date and
 * the description. The two joined strings are built once per bind and used both for display and as
 * extras on tap, so the attendance screen receives exactly the text the row shows. A tap starts
 * that screen with the class id and these values.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.OnlineClassAttendance.OnlineClassAttendance;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.OnlineClass;

/**
 * Lists the online classes of the chosen day (OnlineActivity). Tapping a row opens the class's
 * attendance (OnlineClassAttendance) with the class id, its timings, date and class/subject.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassViewHolder> {
    Context context;
    /**
     * Held by reference; getItemCount and bind read it directly, so it must be non-null and edits
     * need a notify call.
     */
    ArrayList<OnlineClass> classes;

    public ClassAdapter(Context context, ArrayList<OnlineClass> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_class_item, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        final OnlineClass onlineClass = classes.get(position);
        // For class "5A" and subject "Maths" this gives "5A - Maths"; a null part would appear as
        // the text "null".
        final String classSubject = onlineClass.getClassName() + " - " + onlineClass.getSubjectName();
        // Times are joined the same way, so "09:00" and "09:45" become "09:00 - 09:45"; they are
        // shown as given, not parsed.
        final String timings = onlineClass.getStartTime() + " - " + onlineClass.getEndTime();
        holder.classSubjectView.setText(classSubject);
        holder.timingsView.setText(timings);
        holder.dateView.setText(onlineClass.getStartDate());
        holder.descriptionView.setText(onlineClass.getDescription());
        // A new listener is set on each bind, so a recycled row opens the class it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is given the application context, so the screen starts in a new task.
                context.startActivity(new Intent(context, OnlineClassAttendance.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("details_id", onlineClass.getId())
                        .putExtra("timings", timings)
                        .putExtra("Date", onlineClass.getStartDate())
                        .putExtra("class_subject", classSubject));
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView classSubjectView, timingsView, dateView, descriptionView;

        public ClassViewHolder(View itemView) {
            super(itemView);
            classSubjectView = itemView.findViewById(R.id.tv_class_subject);
            timingsView = itemView.findViewById(R.id.tv_timings);
            dateView = itemView.findViewById(R.id.tv_class_date);
            descriptionView = itemView.findViewById(R.id.tv_description);
        }
    }
}
