/*
 * Shows one hostel attendance row per student and lets the user switch a student's mark between
 * present and absent by tapping the status. onBindViewHolder reads the display fields from the
 * AttendanceRecord at the row's position, and the leave reason and lock marker from parallel lists
 * at the same index. In the P and A cases the click listener writes each toggle to three places:
 * the static Attendance_HostelManualReport.attendanceStatuses array, the statuses list, and a
 * replacement record in records. The row count comes from items, so records, statuses and
 * leaveReasons must be at least as long as items, and toggling works only while editable is true.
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

import com.bumptech.glide.Glide;
import com.pridevio.adminteacher.Attendance_HostelManualReport;
import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.List;

import model.AttendanceRecord;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class HostelAttendanceAdapter extends RecyclerView.Adapter<HostelAttendanceAdapter.HostelAttendanceViewHolder> {

    Context context;
    /**
     * Held by reference, and toggles replace entries in it, so the caller's list reflects each
     * changed status.
     */
    ArrayList<AttendanceRecord> records;
    Boolean editable;
    /**
     * Per row, statuses holds a marker: "Attendance" locks the row to the layout's default look,
     * and toggles overwrite the entry with "P" or "A".
     */
    List<String> names, items, studentNames = new ArrayList<>(), statuses, leaveReasons, leaveFlags, fathers, rollNos;
    List<String> selectedIds = new ArrayList<>();
    List<String> reasons = new ArrayList<>();
    int sessionId;
    String moduleId, attendanceType, regIds, fieldName;



    public HostelAttendanceAdapter(Context context, ArrayList<AttendanceRecord> records, List<String> rollNos, List<String> items, List<String> studentNames,List<String> names, List<String> statuses, List<String> leaveReasons, List<String> leaveFlags, List<String> fathers, int sessionId, String moduleId, String attendanceType, String regIds, String fieldName, Boolean editable) {
        this.context = context;
        this.names = names;
        this.studentNames = studentNames;
        this.items = items;
        this.statuses = statuses;
        this.sessionId = sessionId;
        this.leaveReasons = leaveReasons;
        this.leaveFlags = leaveFlags;
        this.moduleId = moduleId;
        this.rollNos = rollNos;
        this.fathers = fathers;
        this.attendanceType = attendanceType;
        this.regIds = regIds;
        this.fieldName = fieldName;
        this.records = records;
        // Unboxed in the click handler, so it must be non-null.
        this.editable = editable;

    }

    @Override
    public HostelAttendanceAdapter.HostelAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hostelattendancereport_adapter, parent, false);
        return new HostelAttendanceAdapter.HostelAttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HostelAttendanceAdapter.HostelAttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Shown as the name followed by the registration id in parentheses.
        holder.nameView.setText(records.get(position).getName()+"("+records.get(position).getRegId()+")");
        Log.e("routetvname",records.get(position).getName().toString());
        holder.regIdView.setText("Father : "+records.get(position).getFatherName());
        holder.statusView.setText(records.get(position).getStatus());
        // Only a value that is exactly "null" is cleared, so a roll number of null reads as "Roll
        // No : ".
        holder.rollView.setText("Roll No : "+records.get(position).getRollNo().replaceAll("^null$", ""));


        // Whether the leave label appears depends on leaveReasons, but its text comes from the
        // record's leave flag; an empty or null reason hides the label.
        if (!TextUtils.isEmpty(leaveReasons.get(position))) {
            holder.leaveView.setText(records.get(position).getLeaveFlag()+"");
            holder.leaveView.setVisibility(View.VISIBLE);
        } else {
            holder.leaveView.setVisibility(View.GONE);
        }

        // The "Attendance" marker restores the background, colors and hint captured in the
        // holder's constructor, undoing status colors left by an earlier bind of this reused
        // holder. It also makes the status untappable.
        if (statuses.get(position).equals("Attendance")) {
            holder.statusView.setBackground(holder.defaultStatusBackground);
            holder.statusView.setTextColor(holder.defaultStatusTextColors);
            holder.statusHintView.setText(holder.defaultStatusHint);
            holder.statusView.setEnabled(false);
            holder.statusView.setClickable(false);
        } else {

            // Background and hint depend on the record's status letter; a letter other than P, A
            // or L keeps whatever background and hint the holder already had.
            holder.statusView.setTextColor(context.getResources().getColor(R.color.white));

            if (records.get(position).getStatus().equals("P")) {
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                holder.statusHintView.setText("Present");

            } else if (records.get(position).getStatus().equals("A")) {

                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                holder.statusHintView.setText("Absent");

            } else if(records.get(position).getStatus().equals("L")) {

                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_blue));
                holder.statusHintView.setText("Leave");

            }

            // Re-enabled because a reused holder may have been disabled by the "Attendance"
            // branch.
            holder.statusView.setEnabled(true);
            holder.statusView.setClickable(true);
        }


        // Loads the photo as a bitmap without animation into the circular view, showing the
        // default user image until it arrives.
        Glide.with(context).asBitmap().dontAnimate().load(records.get(position).getPhotoUrl()).placeholder(R.drawable.duser).into(new BitmapImageViewTarget(holder.photoView));

        // Tapping the status toggles it between present and absent; leave entries stay locked
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editable) {

                    // The toggle reads the letter currently shown in the view, not the record, so
                    // repeated taps on a row keep alternating.
                    String pickstatus = holder.statusView.getText().toString();

                    switch (pickstatus) {

                        case "P":

                            // Indexed by adapter position, so that static array needs a slot for
                            // every row or this throws ArrayIndexOutOfBoundsException.
                            Attendance_HostelManualReport.attendanceStatuses[position] = "A";
                            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                            holder.statusView.setText("A");
                            statuses.set(position, "A");

                            // A new record is built with every field copied and only the status
                            // changed, then swapped into records, so a later bind of this position
                            // shows "A".
                            AttendanceRecord record = new AttendanceRecord();
                            record.setStatus("A");
                            record.setRecordId(records.get(position).getRecordId());
                            record.setRegId(records.get(position).getRegId());
                            record.setName(records.get(position).getName());
                            record.setFatherName(records.get(position).getFatherName());
                            record.setPhotoUrl(records.get(position).getPhotoUrl());
                            record.setLeaveFlag(records.get(position).getLeaveFlag());
                            record.setRollNo(records.get(position).getRollNo());
                            record.setReason(records.get(position).getReason());

                            records.set(position, record);

                            holder.statusHintView.setText("Absent");

                            break;

                        case "A":

                            // Mirrors the "P" case: the same three stores receive "P", and the
                            // record is rebuilt with the new status.
                            Attendance_HostelManualReport.attendanceStatuses[position] = "P";
                            holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                            holder.statusView.setText("P");
                            statuses.set(position, "P");


                            AttendanceRecord record2 = new AttendanceRecord();
                            record2.setStatus("P");
                            record2.setRecordId(records.get(position).getRecordId());
                            record2.setRegId(records.get(position).getRegId());
                            record2.setName(records.get(position).getName());
                            record2.setFatherName(records.get(position).getFatherName());
                            record2.setPhotoUrl(records.get(position).getPhotoUrl());
                            record2.setLeaveFlag(records.get(position).getLeaveFlag());
                            record2.setRollNo(records.get(position).getRollNo());
                            record2.setReason(records.get(position).getReason());

                            records.set(position, record2);

                            holder.statusHintView.setText("Present");

                            break;

                        case "L":

                            // A leave row changes none of the three stores; only a message
                            // appears.
                            Toast.makeText(context, "For Leave Student, Attendance can't be marked", Toast.LENGTH_SHORT).show();

                            break;

                    }

                } else {

                    Toast.makeText(context, "Attendance can't be marked.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public class HostelAttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, regIdView, statusView, rollView, leaveView, statusHintView;
        CircularImageView photoView;
        Drawable defaultStatusBackground;
        ColorStateList defaultStatusTextColors;
        CharSequence defaultStatusHint;


        /**
         * Reads the layout's own background, text colors and hint before any bind has changed
         * them, so the "Attendance" branch can put them back later.
         */
        public HostelAttendanceViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.stu_name);
            regIdView = (TextView) itemView.findViewById(R.id.stu_reg_id);
            statusView = (TextView) itemView.findViewById(R.id.stu_status);
            rollView = (TextView) itemView.findViewById(R.id.stu_roll_id);
            leaveView = (TextView) itemView.findViewById(R.id.stu_leave_id);
            statusHintView = (TextView) itemView.findViewById(R.id.stu_status_hint);
            photoView = (CircularImageView) itemView.findViewById(R.id.profile_pic);
            defaultStatusBackground = statusView.getBackground();
            defaultStatusTextColors = statusView.getTextColors();
            defaultStatusHint = statusHintView.getText();


        }

    }


    @Override
    public int getItemCount() {
        // The row count comes from items, while each bind reads records, statuses and leaveReasons
        // at the same position.
        return items.size();
    }

}
