/*
 * Lists enquiries in a RecyclerView from ContactRecord objects whose getters carry enquiry fields
 * under other names; for example getPostalCode gives the enquiry number and getCompany its date.
 * onBindViewHolder fills the row's text views and a status badge, and the badge is the only
 * tappable part. When the badge reads Enter Marks, a tap opens EnterMarksInActivity with the
 * record's outcome, enquiry id and master class id.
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

import com.pridevio.adminteacher.Enquiry.EnterMarksInActivity;
import com.pridevio.adminteacher.Enquiry.MarksInActivity;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import model.ContactRecord;

public class MarksInAdapter extends RecyclerView.Adapter<MarksInAdapter.MarksInViewHolder> {


    Context context;
    ArrayList<ContactRecord> enquiries;
    String schoolId, userType, classId, teacherName, academicYear;

    public MarksInAdapter(MarksInActivity context, ArrayList<ContactRecord> model, String schoolId,
                          String userType, String classId, String teacherName, String academicYear) {
        this.context = context;
        this.enquiries = model;
        this.schoolId = schoolId;
        this.userType = userType;
        this.classId = classId;
        this.teacherName = teacherName;
        this.academicYear = academicYear;

    }

    @NonNull
    @Override
    public MarksInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marksin_item, parent, false);
        return new MarksInViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarksInViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The badge code comes from getAge(): 1 PENDING, 2 Enter Marks, 3 START, 4 IN-PROCESS, 5
        // COMPLETED. Any other value clears the text and background here.
        int status = enquiries.get(position).getAge();
        String enquiryId = enquiries.get(position).getTitle();
        String remarks = enquiries.get(position).getNotes();
        String name = enquiries.get(position).getMiddleName();
        String addressLine3 = enquiries.get(position).getCountry();
        String classSectionId = enquiries.get(position).getStudentName();
        String classSection = enquiries.get(position).getDepartment();
        String enquirySubId = enquiries.get(position).getJobTitle();
        String enquirySubject = enquiries.get(position).getStreet();
        String enquiryNo = enquiries.get(position).getPostalCode();
        String enquiryDate = enquiries.get(position).getCompany();

        // The text views are named for a lesson layout but show enquiry data: classSubject the
        // class-section id, chapter the class section, chapterName the subject id and objective
        // the subject.
        holder.classSubject.setText(classSectionId);
        holder.chapter.setText(classSection);
        holder.chapterName.setText(enquirySubId);
        holder.objective.setText(enquirySubject);
        // The number is appended with no space, so enquiry 42 reads Enquiry No.42; the date text
        // is shown as stored, with no reformatting.
        holder.startDate.setText("Enquiry No." + enquiryNo);
        holder.endDate.setText(enquiryDate);

        if (status == 1) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_blue);
            holder.statusValue.setText("PENDING");
        } else if (status == 2) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusValue.setText("Enter Marks");
        } else if (status == 3) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_green);
            holder.statusValue.setText("START");
        } else if (status == 4) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_bluefull);
            holder.statusValue.setText("IN-PROCESS");
        } else if (status == 5) {
            holder.statusValue.setBackgroundResource(R.drawable.btn_rounded_gray);
            holder.statusValue.setText("COMPLETED");
        } else {
            holder.statusValue.setBackgroundResource(0);
            holder.statusValue.setText("");
        }

        // The listener decides by the badge's current text, not the status code, so only status 2
        // rows, whose badge reads Enter Marks, start the marks screen; other taps do nothing.
        holder.statusValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.statusValue.getText().toString().equals("Enter Marks")) {
                    // Unlike the locals above, these extras are read from the list at tap time
                    // through the captured bind position; enqid is the same getTitle value as
                    // enquiryId.
                    context.startActivity(new Intent(context, EnterMarksInActivity.class)
                            .putExtra("outcome", enquiries.get(position).getLastName())
                            .putExtra("enqid" , enquiries.get(position).getTitle())
                            .putExtra("master_class_id" , enquiries.get(position).getFirstName())
                    );


                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows come straight from the list passed to the constructor, which is held by reference.
        return enquiries.size();
    }

    /**
     * Looks up the eight text views once per inflated row, by the same ids the lesson plan row
     * uses.
     */
    public class MarksInViewHolder extends RecyclerView.ViewHolder {

        public TextView classSubject, chapter, objective, chapterName, startDate, endDate, status, statusValue;

        public MarksInViewHolder(@NonNull View itemView) {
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
