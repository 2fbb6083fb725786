/*
 * Shows one row per ActivityItem with the student's name and activity text, and wires each row to
 * open the detail screen. The class id and both date strings come from the constructor and are
 * forwarded unchanged with every tap, together with the tapped row's position as a string. The
 * userId and userType arguments are accepted but not stored.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.dayCare.DayCareActivity;
import com.pridevio.adminteacher.dayCare.StudentDayCareDetails;

import java.util.ArrayList;

import model.ActivityItem;

/**
 * The students of the class and day chosen on DayCareActivity, with the day's activity text the server sent.
 * Tapping a student opens StudentDayCareDetails for that student, class and day, at the student's position
 * in the list (which the screen also keeps as "students_list" to step through).
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

    /**
     * Held as the activity itself because it starts the next screen, so no new-task flag is
     * needed.
     */
    DayCareActivity context;
    ArrayList<ActivityItem> students;
    /**
     * Passed along as given; activityDate and activityDateShow go out as two separate extras and
     * are never parsed here.
     */
    String classId, activityDate, activityDateShow;

    public StudentAdapter(DayCareActivity context, ArrayList<ActivityItem> students, String userId, String userType,
                          String classId, String activityDate, String activityDateShow) {
        this.context = context;
        this.students = students;
        this.classId = classId;
        this.activityDate = activityDate;
        this.activityDateShow = activityDateShow;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daycare_student_item, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {
        final ActivityItem student = students.get(position);
        holder.nameText.setText(student.getName());
        holder.activityText.setText(student.getActivity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StudentDayCareDetails.class)
                        .putExtra("activity_date", activityDate)
                        .putExtra("activity_date_show", activityDateShow)
                        .putExtra("class_id", classId)
                        .putExtra("position", String.valueOf(position))
                        .putExtra("student_id", student.getStudentId())
                        .putExtra("student_name", student.getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, activityText;

        public StudentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_student_name);
            activityText = itemView.findViewById(R.id.tv_student_activity);
        }
    }
}
