/*
 * Shows lesson plans in a RecyclerView from ReportSheet records whose getters carry lesson-plan
 * fields under other names; for instance getPeriodStart holds the subject name and getFooterText
 * the start date. onBindViewHolder reads every field of the record at the position and fills the
 * row's views. It also registers a click that starts Edit_LessonPlanActivity with those fields
 * plus the adapter's schoolId, teacherName and userType as intent extras.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Edit_LessonPlanActivity;
import com.pridevio.adminteacher.LessonPlanActivity;
import com.pridevio.adminteacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.ReportSheet;

public class LessonPlanAdapter2 extends RecyclerView.Adapter<LessonPlanAdapter2.LessonPlanViewHolder> {

    Context context;
    ArrayList<ReportSheet> lessonPlans;
    /**
     * Adapter-wide values from the constructor; schoolId, userType and teacherName go into each
     * row's edit intent.
     */
    String schoolId, userType, classId, teacherName, academicYear;

    public LessonPlanAdapter2(LessonPlanActivity context, ArrayList<ReportSheet> model, String schoolId,
                              String userType, String classId, String teacherName, String academicYear) {
        this.context = context;
        this.lessonPlans = model;
        this.schoolId = schoolId;
        this.userType = userType;
        this.classId = classId;
        this.teacherName = teacherName;
        this.academicYear = academicYear;
    }

    @NonNull
    @Override
    public LessonPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lessonplan_item, parent, false);


        return new LessonPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonPlanViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The locals take the ReportSheet getters by their place in a lesson plan, and the extras
        // keys below decide what the edit screen receives: the local subjectId is sent as class_id
        // and teacherId as subject_id.
        int status = lessonPlans.get(position).getPageCount();
        String lessonPlanId = lessonPlans.get(position).getAuthor();
        String remarks = lessonPlans.get(position).getSummary();
        String sectionId = lessonPlans.get(position).getClassification();
        String subjectId = lessonPlans.get(position).getCreatedDate();
        String subjectName = lessonPlans.get(position).getPeriodStart();
        String teacherId = lessonPlans.get(position).getReviewer();
        String chapterName = lessonPlans.get(position).getReportDate();
        String chapterId = lessonPlans.get(position).getProject();
        String topicName = lessonPlans.get(position).getRevision();
        String topicId = lessonPlans.get(position).getVersion();
        String objective = lessonPlans.get(position).getScope();
        String description = lessonPlans.get(position).getReference();
        String outcomes = lessonPlans.get(position).getPeriodEnd();
        String startDate = lessonPlans.get(position).getFooterText();
        String endDate = lessonPlans.get(position).getSubtitle();
        String assessment = lessonPlans.get(position).getLocation();
        String lessonFile = lessonPlans.get(position).getOutputFormat();

        holder.classSubject.setText(sectionId);

        // Only the text "null" counts as missing: it clears and hides the view, while any other
        // value, an empty string included, is shown; the same test guards the chapter and topic
        // below.
        if (!subjectName.equals(null) && !subjectName.equals("null")) {
            holder.chapter.setText(subjectName);
            holder.chapter.setVisibility(View.VISIBLE);
        } else {
            holder.chapter.setText("");
            holder.chapter.setVisibility(View.GONE);
        }
        if (!chapterName.equals(null) && !chapterName.equals("null")) {
            holder.chapterName.setText(chapterName);
            holder.chapterName.setVisibility(View.VISIBLE);
        } else {
            holder.chapterName.setText("");
            holder.chapterName.setVisibility(View.GONE);
        }
        if (!topicName.equals(null) && !topicName.equals("null")) {
            holder.objective.setText(topicName);
            holder.objective.setVisibility(View.VISIBLE);
        } else {
            holder.objective.setText("");
            holder.objective.setVisibility(View.GONE);
        }

        // Dates arrive as "yyyy-MM-dd" and show as "dd/MM/yyyy". Each is parsed on its own, and a
        // date that fails to parse leaves its view empty.
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date startingDate, endingDate;

        holder.startDate.setText("");
        holder.endDate.setText("");
        try {
            // DateFormat.parse(String) needs only a leading match, so stored text with a time
            // after the date still yields the date; the default lenient mode also rolls an
            // out-of-range day into the next month.
            startingDate = originalFormat.parse(startDate);
            holder.startDate.setText(targetFormat.format(startingDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            endingDate = originalFormat.parse(endDate);
            holder.endDate.setText(targetFormat.format(endingDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The badge code comes from getPageCount(): 1 shows PENDING and 4 APPROVED. Other values
        // clear the text and background here.
        if (status == 1) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_blue);
            holder.statusValue.setText("PENDING");
        } else if (status == 4) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusValue.setText("APPROVED");
        } else {
            holder.statusValue.setBackgroundResource(0);
            holder.statusValue.setText("");
        }

        // The listener captures the locals read during this bind, so a tap sends the row as it was
        // bound even if the list changes before the next bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // status goes as an int extra, and start_date and end_date carry the raw
                // yyyy-MM-dd text rather than the dd/MM/yyyy form shown in the row.
                context.startActivity(new Intent(context, Edit_LessonPlanActivity.class)
                        .putExtra("lesson_id", lessonPlanId)
                        .putExtra("class", sectionId)
                        .putExtra("class_id", subjectId)
                        .putExtra("subject", subjectName)
                        .putExtra("subject_id", teacherId)
                        .putExtra("chapter", chapterName)
                        .putExtra("chapter_id", chapterId)
                        .putExtra("topic", topicName)
                        .putExtra("topic_id", topicId)
                        .putExtra("object", objective)
                        .putExtra("description", description)
                        .putExtra("outCome", outcomes)
                        .putExtra("assessment", assessment)
                        .putExtra("file", lessonFile)
                        .putExtra("school_id", schoolId)
                        .putExtra("teacher_name", teacherName)
                        .putExtra("userType", userType)
                        .putExtra("status", status)
                        .putExtra("start_date", startDate)
                        .putExtra("end_date", endDate));

            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows come straight from the list passed to the constructor, which is held by reference.
        return lessonPlans.size();
    }

    /**
     * View names follow the layout ids, not the data: chapter shows the subject name, chapterName
     * the chapter and objective the topic name.
     */
    public class LessonPlanViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubject, chapter, objective, chapterName, startDate, endDate, status, statusValue;

        public LessonPlanViewHolder(@NonNull View itemView) {
            super(itemView);

            classSubject = itemView.findViewById(R.id.tv_clas_sub);
            chapter = itemView.findViewById(R.id.tv_chapter);
            objective = itemView.findViewById(R.id.tv_objective);
            chapterName = itemView.findViewById(R.id.tv_chaptername);
            startDate = itemView.findViewById(R.id.tv_startdate);
            endDate = itemView.findViewById(R.id.tv_enddate);
            status = itemView.findViewById(R.id.tv_status);
            statusValue = itemView.findViewById(R.id.statusval);
        }
    }
}
