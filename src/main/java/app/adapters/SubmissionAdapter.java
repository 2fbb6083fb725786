/*
 * Lists students' online exam submissions in a RecyclerView, showing each student's name and
 * registration id. On each bind, the exam, class, subject and student fields of the ShowcaseItem
 * at that position are copied into final locals. A click on the row starts
 * StudentExamSubmissionDetails with those values as intent extras. The subjectId, subjectName and
 * classId passed to the constructor are stored in fields, while the extras come from each item.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.OnlineExamsActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentExamSubmissionDetails;

import app.net.json.ShowcaseItem;

import java.util.ArrayList;

public class SubmissionAdapter extends RecyclerView.Adapter<SubmissionAdapter.SubmissionViewHolder> {
    ArrayList<ShowcaseItem> submissions = new ArrayList<>();
    Context context;
    String subjectName;
    String subjectId;
    String classId;

    /**
     * Keeps the caller's list by reference and the activity as the context used to start the
     * details screen.
     */
    public SubmissionAdapter(OnlineExamsActivity onlineExamsActivity, ArrayList<ShowcaseItem> result, String subjectId, String subjectName, String classId) {

        this.context = onlineExamsActivity;
        this.submissions = result;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.classId = classId;
    }

    @Override
    public SubmissionAdapter.SubmissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubmissionAdapter.SubmissionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.submission_item, parent, false));

    }

    @Override
    public void onBindViewHolder(SubmissionAdapter.SubmissionViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Logs the student name under tag "dataposition" on every bind.
        Log.e("dataposition", submissions.get(position).getStudentName());

        String name = submissions.get(position).getStudentName();

        holder.nameView.setText(name);
        holder.regIdView.setText(submissions.get(position).getRegId());

        // These are copied into final locals because the anonymous click listener can only capture
        // effectively final variables. The listener then sends the values the item held at bind
        // time.
        final String studentId = submissions.get(position).getStudentId();
        final String studentName = submissions.get(position).getStudentName();
        final String onlineExamId = submissions.get(position).getOnlineExamId();
        final String onlineExamName = submissions.get(position).getOnlineExamName();
        final String examClassId = submissions.get(position).getClassId();
        final String examClassName = submissions.get(position).getClassName();
        final String examSubjectId = submissions.get(position).getSubjectId();
        final String examSubjectName = submissions.get(position).getSubjectName();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends eight string extras plus the int position, the index captured when the row
                // was bound. Because context is an Activity, no new-task flag is needed to start
                // the screen.
                context.startActivity(new Intent(context, StudentExamSubmissionDetails.class).putExtra("online_exam_id", onlineExamId).putExtra("online_exam_name", onlineExamName)
                        .putExtra("subject_id", examSubjectId).putExtra("subject_name", examSubjectName).putExtra("class_name", examClassName).putExtra("class_id", examClassId)
                        .putExtra("student_id",studentId).putExtra("student_name",studentName).putExtra("position",position));

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor.
        return submissions.size();
    }

    public class SubmissionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView regIdView;


        /**
         * Looks up the name and registration id views once per inflated submission_item row.
         */
        public SubmissionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stdname);
            regIdView = (TextView) itemView.findViewById(R.id.tv_regId);

        }
    }
}
