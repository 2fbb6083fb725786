/*
 * Binds one row per student in a period-wise attendance edit list, showing name with class,
 * father, roll number, leave reason, photo and a status chip coloured by its code. The row count
 * comes from rowKeys, but binding reads students, leaveFlags and attendanceStatuses at the same
 * position, so each of those lists must be at least as long as rowKeys. When editable is true, a
 * tap on the chip toggles between P and A. The new code is written to three places: the static
 * statusArray on Periodwise_StudentAttendance_edit, attendanceStatuses, and a fresh
 * AttendanceRecord that replaces the entry in students. Rows whose status is "Attendance" have the
 * chip disabled, so taps on them never reach the toggle.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.Periodwise_StudentAttendance_edit;
import com.pridevio.adminteacher.R;

import targets.BitmapImageTarget;

import model.AttendanceRecord;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter6 extends RecyclerView.Adapter<AttendanceAdapter6.AttendanceViewHolder>  {

    Context context;
    List<String> periods;
    List<String> subjectIds =new ArrayList<>();
    /**
     * Only the size of this list is read, and it sets the row count.
     */
    List<String> rowKeys;
    List<String> timeSlots=new ArrayList<>();
    /**
     * Per-row status from the caller. "Attendance" locks the chip, and the toggle overwrites the
     * entry with "P" or "A".
     */
    List<String> attendanceStatuses;
    /**
     * A non-empty entry shows the leave reason line. The entry's own text is not displayed.
     */
    List<String> leaveFlags;
    List<String> studentIds;
    List<String> classIds;

    List<String> remarks,dates=new ArrayList<>();
    String classId, subject, date, sectionId;
    int period;
    /**
     * Read on each chip tap, not at bind time. When it is false, a tap only shows a toast.
     */
    Boolean editable;

    ArrayList<AttendanceRecord> students;

    /**
     * The lists are stored by reference and not copied, so the toggle's writes to
     * attendanceStatuses and students land in the caller's own lists.
     */
    public AttendanceAdapter6(Context context , ArrayList<AttendanceRecord> students,List<String> student_id, List<String> row_key_id, List<String> subject_id, List<String> periods, List<String> attendance_status, List<String> leave_status, List<String> remarks, List<String> class_id, int period, String classId, String sectionId, String subject, String date,Boolean editable){
        this. context=context;
        this. periods=periods;
        this. subjectIds =subject_id;
        this. rowKeys =row_key_id;
        this. attendanceStatuses =attendance_status;
        this. period=period;
        this. leaveFlags=leave_status;
        this. remarks=remarks;
        this. classId=classId;
        this. studentIds =student_id;
        this. classIds =class_id;
        this. sectionId=sectionId;

        this.subject=subject;
        this. date=date;
        this. students=students;
        this. editable=editable;

    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Passing parent with attachToRoot false lets the layout's root params apply, while
        // RecyclerView attaches the view itself.
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_attendancereportperiodwise_adapter_edit, parent, false);

        return new AttendanceViewHolder(view1);
    }

    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Name and class are joined with no space between them. For example, a class of 7B gives
        // text that ends in "(7B)".
        holder.nameView.setText(students.get(position).getName()+"("+students.get(position).getClassName()+")");
        Log.e("routetvname",students.get(position).getName().toString());
        // The view found by stu_reg_id holds the father's name here, prefixed with "Father : ".
        holder.regIdView.setText("Father : " + students.get(position).getFatherName());
        // The chip text is the record's status code. The click handler later switches on this
        // text, not on attendanceStatuses.
        holder.statusView.setText(students.get(position).getStatus());
        // Only a value that is exactly "null" is cleared, so it shows as "Roll No : ".
        holder.rollView.setText("Roll No : " + students.get(position).getRollNo().replaceAll("^null$", ""));

        // TextUtils.isEmpty is true for both null and "", so only a non-empty flag shows the
        // reason. GONE on the other branch also removes the space that a recycled row might have
        // kept.
        if (!TextUtils.isEmpty(leaveFlags.get(position)))
        {
            holder.leaveView.setText(students.get(position).getLeaveReason()+"");
            holder.leaveView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.leaveView.setVisibility(View.GONE);
        }

        // Rows whose status is "Attendance" get a disabled chip with the layout's own
        // background and hint.
        if (attendanceStatuses.get(position).equals("Attendance") )
        {
            // defaultBackground and defaultHint were captured when the holder was created. A
            // recycled holder that showed P, A or L therefore gets its original look back.
            holder.statusView.setBackground(holder.defaultBackground);
            holder.hintView.setText(holder.defaultHint);
            // A disabled view does not run its click listener, so the toggle below cannot change
            // this row.
            holder.statusView.setEnabled(false);
            holder.statusView.setClickable(false);
        }
        else
        {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.white));

            // Only P, A and L get their own background and hint. Other codes get the layout's
            // own ones.
            if (students.get(position).getStatus().equals("P"))
            {
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                holder.hintView.setText("Present");
            }
            else
            {
                if (students.get(position).getStatus().equals("A"))
                {
                    holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                    holder.hintView.setText("Absent");
                }
                else
                {
                    if (students.get(position).getStatus().equals("L"))
                    {
                        holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_blue));
                        holder.hintView.setText("Leave");
                    }
                    else
                    {
                        holder.statusView.setBackground(holder.defaultBackground);
                        holder.hintView.setText(holder.defaultHint);
                    }
                }
            }

            // Re-enabling is needed because a recycled holder may have been disabled by an earlier
            // "Attendance" row.
            holder.statusView.setEnabled(true);
            holder.statusView.setClickable(true);
        }

        // Glide shows duser while the photo loads, and BitmapImageTarget puts the decoded bitmap
        // into the circular view. dontAnimate skips the transition from the placeholder.
        Glide.with(context)
                .asBitmap()
                .dontAnimate()
                .load(students.get(position).getPhotoUrl())
                .placeholder(R.drawable.duser)
                .into(new BitmapImageTarget(holder.profileImage));


        // Each bind replaces the previous listener. The new listener captures the position from
        // this bind and writes to that index.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editable)
                {
                    // Example: text "P" becomes "A" with the red border and the hint Absent, and a
                    // second tap turns it back to "P". Text "L" only shows a warning. Any other
                    // text matches no case, so nothing happens.
                    switch (holder.statusView.getText().toString())
                    {
                        case "P":
                            // statusArray is a static array indexed by the same adapter position,
                            // so it needs at least as many slots as there are rows.
                            Periodwise_StudentAttendance_edit.statusArray[position] = "A";
                            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                            holder.statusView.setText("A");
                            attendanceStatuses.set(position, "A");

                            // A fresh record is built with status "A" and with the other shown
                            // fields copied from the old one. It then replaces the old record in
                            // students, so the next bind of this row shows the new code.
                            AttendanceRecord student=new AttendanceRecord();
                            student.setStatus("A");
                            student.setStudentId(students.get(position).getStudentId());
                            student.setRegistrationId(students.get(position).getRegistrationId());
                            student.setClassName(students.get(position).getClassName());
                            student.setName(students.get(position).getName());
                            student.setFatherName(students.get(position).getFatherName());
                            student.setPhotoUrl(students.get(position).getPhotoUrl());
                            student.setLeaveReason(students.get(position).getLeaveReason());
                            student.setRollNo(students.get(position).getRollNo());
                            student.setCreateDate(students.get(position).getCreateDate());
                            students.set(position,student);

                            holder.hintView.setText("Absent");
                            break;

                        case "A":
                            Periodwise_StudentAttendance_edit.statusArray[position] = "P";
                            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                            holder.statusView.setText("P");
                            attendanceStatuses.set(position, "P");

                            // Same copy as in the "P" case, but with status "P".
                            AttendanceRecord _student=new AttendanceRecord();
                            _student.setStatus("P");
                            _student.setStudentId(students.get(position).getStudentId());

                            _student.setRegistrationId(students.get(position).getRegistrationId());
                            _student.setClassName(students.get(position).getClassName());
                            _student.setName(students.get(position).getName());
                            _student.setFatherName(students.get(position).getFatherName());
                            _student.setPhotoUrl(students.get(position).getPhotoUrl());
                            _student.setLeaveReason(students.get(position).getLeaveReason());
                            _student.setRollNo(students.get(position).getRollNo());
                            _student.setCreateDate(students.get(position).getCreateDate());
                            students.set(position,_student);

                            holder.hintView.setText("Present");
                            break;

                        // Leave rows keep their code, and only a toast is shown.
                        case "L":
                            Toast.makeText(context, "For Leave Student, Attendance can't be marked", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                else
                {
                    Toast.makeText(context, "Attendance can't be marked.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return rowKeys.size();
    }


    /**
     * Looks up the row's views once. defaultBackground and defaultHint keep the chip's and hint's
     * look from the freshly inflated layout, before any bind changes them.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,regIdView,statusView,rollView,leaveView,hintView;
        CircularImageView profileImage;
        Drawable defaultBackground;
        CharSequence defaultHint;

        public AttendanceViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.stu_name);
            regIdView = itemView.findViewById(R.id.stu_reg_id);
            statusView = itemView.findViewById(R.id.stu_status);
            rollView = itemView.findViewById(R.id.stu_roll_id);
            leaveView = itemView.findViewById(R.id.stu_leave_id);
            hintView = itemView.findViewById(R.id.stu_status_hint);
            profileImage = itemView.findViewById(R.id.profile_pic);
            defaultBackground = statusView.getBackground();
            defaultHint = hintView.getText();
        }
    }
}
