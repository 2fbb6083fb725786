/*
 * Binds one attendance row per student into a RecyclerView and lets the user switch a row between
 * present and absent by tapping its status badge. Text and photo come from the AttendanceRecord
 * list. The row count comes from studentList, and the leave and lock checks read the parallel
 * leaveReasons and statusList lists, so all of them must be index-aligned and at least as long as
 * studentList. A tap updates the badge, statusList and the record list, and also the static status
 * array of Periodwise_StudentAttendance when that screen hosts the list. The markable flag decides
 * whether any of this is allowed.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.Periodwise_StudentAttendance;
import com.pridevio.adminteacher.R;

import model.AttendanceRecord;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AttendanceAdapter5 extends RecyclerView.Adapter<AttendanceAdapter5.AttendanceViewHolder> {

    Context context;
    /**
     * The constructor stores the caller's list objects themselves, so status changes written into
     * statusList and students are visible to the code that passed them in.
     */
    List<String> studentList, statusList, leaveReasons, rollList, createDates, photoUrls, registrationIds, pendingMarks = new ArrayList<>();
    List<String> pendingRolls = new ArrayList<>(), pendingNames = new ArrayList<>();
    String routeName, className, sectionId, sectionName;
    int period;
    /**
     * markable is read inside the tap handler. When it is false, every tap only shows a toast.
     */
    Boolean markable;
    ArrayList<AttendanceRecord> students;

    /**
     * periodId and the route, section and class names are only stored here, and every list
     * argument is kept by reference.
     */
    public AttendanceAdapter5(Context context, ArrayList<AttendanceRecord> students, List<String> registrationIds, List<String> studentList, List<String> pendingMarks, List<String> rollList, List<String> statusList, List<String> leaveReasons, List<String> createDates, List<String> photoUrls, int periodId, String pRouteName, String sectionName, String className, String pSectionID, Boolean markable) {
        this.context = context;
        this.rollList = rollList;
        this.pendingMarks = pendingMarks;
        this.studentList = studentList;
        this.statusList = statusList;
        this.period = periodId;
        this.leaveReasons = leaveReasons;
        this.createDates = createDates;
        this.routeName = pRouteName;
        this.registrationIds = registrationIds;
        this.photoUrls = photoUrls;
        this.sectionName = sectionName;
        this.className = className;
        this.sectionId = pSectionID;
        this.students = students;
        this.markable = markable;
    }

    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The name line is the student name followed by the class in parentheses, so a name X in
        // class 5 shows as "X(5)".
        holder.nameView.setText(students.get(position).getName() + "(" + students.get(position).getClassName() + ")");

        Log.e("routetvname", students.get(position).getName().toString());

        holder.regIdView.setText("Father : " + students.get(position).getFatherName());

        holder.statusView.setText(students.get(position).getStatus());
        // Only a roll number that is exactly "null" is blanked: "null" shows as "Roll No : " while
        // "12" shows as "Roll No : 12".
        holder.rollView.setText("Roll No : " + students.get(position).getRollNo().replaceAll("^null$", ""));
        // Visibility is decided by the leaveReasons list at this position, but the text comes from
        // the record's own leave reason. An empty or null list entry hides the view.
        if (!TextUtils.isEmpty(leaveReasons.get(position))) {
            holder.leaveView.setText("" + students.get(position).getLeaveReason());
            holder.leaveView.setVisibility(View.VISIBLE);
        } else {
            holder.leaveView.setVisibility(View.GONE);
        }


        // Rows whose statusList entry is "Attendance" are locked. Their badge is disabled and
        // given back the background, text colours and hint captured when the holder was inflated.
        // This is needed because a recycled holder may still carry the coloured badge of an
        // earlier row.
        if (statusList.get(position).equals("Attendance")) {
            holder.statusView.setEnabled(false);
            holder.statusView.setClickable(false);
            holder.statusView.setBackground(holder.defaultStatusBackground);
            holder.statusView.setTextColor(holder.defaultStatusTextColor);
            holder.statusHintView.setText(holder.defaultStatusHint);
        } else {
            holder.statusView.setEnabled(true);
            holder.statusView.setClickable(true);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.white));
            // Each status code picks its own badge drawable and hint word: P gives border2_new and
            // Present, A gives border2_new_red and Absent, L gives border2_new_blue and Leave.
            if (students.get(position).getStatus().equals("P")) {
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                holder.statusHintView.setText("Present");
            } else if (students.get(position).getStatus().equals("A")) {
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                holder.statusHintView.setText("Absent");
            } else if (students.get(position).getStatus().equals("L")) {
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_blue));
                holder.statusHintView.setText("Leave");
            }
        }


        // The photo loads as a bitmap with no fade animation, and duser shows while the load is in
        // progress.
        Glide.with(context)
                .asBitmap()
                .dontAnimate()
                .load(students.get(position).getPhotoUrl())
                .placeholder(R.drawable.duser).into(new BitmapImageViewTarget(holder.profilePicView));


        // The handler uses the position captured at bind time to index statusList, students and
        // the static array.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markable) {
                    // The next state is chosen from the badge's current text, not from the record.
                    // P becomes A, A becomes P, L is refused with a toast, and any other text does
                    // nothing.
                    String status = holder.statusView.getText().toString();


                    switch (status) {
                        case "P":
                            // Also writes to the static array in Periodwise_StudentAttendance at
                            // the same position when that screen is the one showing the list.
                            if (context instanceof Periodwise_StudentAttendance)
                                Periodwise_StudentAttendance.attendanceStatuses[position] = "A";
                            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                            holder.statusView.setText("A");
                            // statusList is updated alongside the record so that both lists agree
                            // on the new state.
                            statusList.set(position, "A");
                            // A new record replaces the entry rather than changing it in place.
                            // Only the fields copied here survive: student id, registration id,
                            // class, name, father name, photo, leave reason, roll number and
                            // create date.
                            AttendanceRecord objectToModify = new AttendanceRecord();
                            objectToModify.setStatus("A"); // Set the new status
                            objectToModify.setStudentId(students.get(position).getStudentId());

                            objectToModify.setRegistrationId(students.get(position).getRegistrationId());
                            objectToModify.setClassName(students.get(position).getClassName());
                            objectToModify.setName(students.get(position).getName());
                            objectToModify.setFatherName(students.get(position).getFatherName());
                            objectToModify.setPhotoUrl(students.get(position).getPhotoUrl());
                            objectToModify.setLeaveReason(students.get(position).getLeaveReason());
                            objectToModify.setRollNo(students.get(position).getRollNo());
                            objectToModify.setCreateDate(students.get(position).getCreateDate());

                            students.set(position, objectToModify); // Set the modified object back into the ArrayList
                            // The hint is set here directly because the row is not rebound after a
                            // tap.
                            holder.statusHintView.setText("Absent");
                            break;
                        // This mirrors the P case: it marks the student present, updates the
                        // static array and statusList, and rebuilds the record with status P from
                        // the same copied fields.
                        case "A":
                            if (context instanceof Periodwise_StudentAttendance)
                                Periodwise_StudentAttendance.attendanceStatuses[position] = "P";
                            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                            holder.statusView.setText("P");
                            statusList.set(position, "P");

                            AttendanceRecord objectToModify2 = new AttendanceRecord();
                            objectToModify2.setStatus("P"); // Set the new status
                            objectToModify2.setStudentId(students.get(position).getStudentId());

                            objectToModify2.setRegistrationId(students.get(position).getRegistrationId());
                            objectToModify2.setClassName(students.get(position).getClassName());
                            objectToModify2.setName(students.get(position).getName());
                            objectToModify2.setFatherName(students.get(position).getFatherName());
                            objectToModify2.setPhotoUrl(students.get(position).getPhotoUrl());
                            objectToModify2.setLeaveReason(students.get(position).getLeaveReason());
                            objectToModify2.setRollNo(students.get(position).getRollNo());
                            objectToModify2.setCreateDate(students.get(position).getCreateDate());

                            students.set(position, objectToModify2);

                            holder.statusHintView.setText("Present");
                            break;
                        case "L":
                            Toast.makeText(context, "For Leave Student, Attendance can't be marked", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // With markable false, no list or view is changed.
                    Toast.makeText(context, "Attendance can't be marked.", Toast.LENGTH_SHORT).show();

                }

            }


        });


    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_attendancereportperiodwise_adapter, parent, false);
        return new AttendanceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count comes from studentList rather than students, so students and the other lists
        // must hold at least this many entries.
        return studentList.size();
    }

    /**
     * Holds the row's views plus the status badge's background, text colours and hint text as
     * first inflated. onBindViewHolder restores these for locked rows.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, regIdView, statusView, rollView, leaveView, statusHintView;
        CircularImageView profilePicView;
        Drawable defaultStatusBackground;
        ColorStateList defaultStatusTextColor;
        CharSequence defaultStatusHint;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.stu_name);
            regIdView = itemView.findViewById(R.id.stu_reg_id);
            statusView = itemView.findViewById(R.id.stu_status);
            rollView = itemView.findViewById(R.id.stu_roll_id);
            leaveView = itemView.findViewById(R.id.stu_leave_id);
            statusHintView = itemView.findViewById(R.id.stu_status_hint);
            profilePicView = itemView.findViewById(R.id.profile_pic);
            defaultStatusBackground = statusView.getBackground();
            defaultStatusTextColor = statusView.getTextColors();
            defaultStatusHint = statusHintView.getText();
        }
    }
}
