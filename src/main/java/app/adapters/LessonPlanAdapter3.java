/*
 * Shows completed lesson plans as RecyclerView rows, one per ReportSheet, reading subject,
 * chapter, topic and the two dates from the sheet's getOutputFormat, getPeriodStart, getRevision,
 * getFooterText and getSubtitle. Each bind formats the dates for display and colours a status
 * badge from getPageCount. It also sets a click listener that sends the raw values, the sheet's
 * other fields and the screen's school, teacher and user type to View_CompletedLessonPlanActivity
 * as extras.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Completed_LessonPlanActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.View_CompletedLessonPlanActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import model.ReportSheet;

/**
 * Lists the completed lesson plans like LessonPlanAdapter2, reading each plan through the setters
 * Completed_LessonPlanActivity fills. Tapping a row opens View_CompletedLessonPlanActivity with the
 * plan's fields.
 */
public class LessonPlanAdapter3 extends RecyclerView.Adapter<LessonPlanAdapter3.LessonPlanViewHolder> {

    /**
     * Starts the detail screen; it is the Completed_LessonPlanActivity passed to the constructor.
     */
    Context context;
    ArrayList<ReportSheet> lessonPlans;
    /**
     * Not per-row values: the same three are sent with every row's click.
     */
    String schoolId, userType, teacherName;

    public LessonPlanAdapter3(Completed_LessonPlanActivity context, ArrayList<ReportSheet> lessonPlans, String schoolId,
                              String userType, String userId, String teacherName, String date) {
        this.context = context;
        this.lessonPlans = lessonPlans;
        this.schoolId = schoolId;
        this.userType = userType;
        this.teacherName = teacherName;
    }

    @NonNull
    @Override
    public LessonPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the list
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lessonplan_item, parent, false);
        return new LessonPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonPlanViewHolder holder, int position) {
        ReportSheet plan = lessonPlans.get(position);
        // Status comes from getPageCount: 1 shows as pending, 4 as approved.
        final int status = plan.getPageCount();
        final String subjectName = plan.getOutputFormat();
        final String chapterName = plan.getPeriodStart();
        final String topicName = plan.getRevision();
        final String startDate = plan.getFooterText();
        final String endDate = plan.getSubtitle();

        holder.classSubject.setText(plan.getClassification());
        // Subject, chapter and topic rows collapse when the value is missing (see showText), while
        // the class line is set as it comes.
        showText(holder.chapter, subjectName);
        showText(holder.chapterName, chapterName);
        showText(holder.objective, topicName);

        // Dates arrive as "yyyy-MM-dd" and show as "dd/MM/yyyy".
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The raw strings go in first so that a value that fails to parse stays on screen as sent;
        // if only the end date fails, the start date has already been shown converted.
        holder.startDate.setText(startDate);
        holder.endDate.setText(endDate);
        try {
            holder.startDate.setText(targetFormat.format(originalFormat.parse(startDate)));
            holder.endDate.setText(targetFormat.format(originalFormat.parse(endDate)));
        } catch (ParseException e) {
            // A parse failure is only logged, and binding carries on to the badge and the click
            // listener.
            e.printStackTrace();
        }

        // Only statuses 1 and 4 change the badge; any other value sets neither its text nor its
        // background.
        if (status == 1) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_blue);
            holder.statusValue.setText("PENDING");
        } else if (status == 4) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusValue.setText("APPROVED");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dates are passed as received, not in the display format, and status goes as
                // an int extra.
                context.startActivity(new Intent(context, View_CompletedLessonPlanActivity.class)
                        .putExtra("lesson_id", plan.getAuthor())
                        .putExtra("class", plan.getClassification())
                        .putExtra("class_id", plan.getCreatedDate())
                        .putExtra("subject", subjectName)
                        .putExtra("subject_id", plan.getReviewer())
                        .putExtra("chapter", chapterName)
                        .putExtra("chapter_id", plan.getProject())
                        .putExtra("topic", topicName)
                        .putExtra("topic_id", plan.getVersion())
                        .putExtra("object", plan.getScope())
                        .putExtra("description", plan.getReference())
                        .putExtra("outCome", plan.getPeriodEnd())
                        .putExtra("assessment", plan.getLocation())
                        .putExtra("file", plan.getSummary())
                        .putExtra("school_id", schoolId)
                        .putExtra("teacher_name", teacherName)
                        .putExtra("userType", userType)
                        .putExtra("status", status)
                        .putExtra("start_date", startDate)
                        .putExtra("end_date", endDate));
            }
        });
    }

    /**
     * The literal text "null" counts as absent; the view is then emptied and hidden.
     */
    private void showText(TextView view, String text) {
        if (text != null && !text.equals("null")) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list the activity passed, which is held by reference, not copied.
        return lessonPlans.size();
    }

    public class LessonPlanViewHolder extends RecyclerView.ViewHolder {

        TextView classSubject, chapter, objective, chapterName, startDate, endDate, statusValue;

        /**
         * Looks up the row's seven text views once, so binds don't search the layout again.
         */
        public LessonPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            classSubject = itemView.findViewById(R.id.tv_clas_sub);
            chapter = itemView.findViewById(R.id.tv_chapter);
            objective = itemView.findViewById(R.id.tv_objective);
            chapterName = itemView.findViewById(R.id.tv_chaptername);
            startDate = itemView.findViewById(R.id.tv_startdate);
            endDate = itemView.findViewById(R.id.tv_enddate);
            statusValue = itemView.findViewById(R.id.statusval);
        }
    }
}
