/*
 * Shows one RecyclerView row per AttendanceRecord with a name and a status badge whose background
 * and hint depend on the code P, A or L. When attendanceEnabled is true, tapping the badge
 * switches P to A or A to P. It writes the new code into StaffAttendance.attendanceStatuses at the
 * same position and replaces the list entry with a new record holding the new status and the old
 * id and name. That static array is state shared with StaffAttendance and needs a slot for every
 * position. When attendance is disabled, a tap shows a toast instead.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StaffAttendance;

import java.util.ArrayList;
import java.util.List;

import model.AttendanceRecord;

public class StaffAttendanceAdapter2 extends RecyclerView.Adapter<StaffAttendanceAdapter2.StaffAttendanceViewHolder> {

    /**
     * Read inside the click listener, so its value at tap time decides whether the status can
     * change.
     */
    Boolean attendanceEnabled;
    List<String> names = new java.util.ArrayList<>(), regIds = new java.util.ArrayList<>(), rollIds = new java.util.ArrayList<>();
    Context context;
    int sectionId;
    String classId, sectionName, staffId, staffName;
    ArrayList<AttendanceRecord> records;

    public StaffAttendanceAdapter2(Context context, ArrayList<AttendanceRecord> records, int sectionId, String classId, String sectionName, String staffId, String staffName, Boolean attendanceEnabled) {
        this.context = context;
        this.sectionId = sectionId;
        this.classId = classId;
        this.sectionName = sectionName;
        this.staffId = staffId;
        this.staffName = staffName;
        this.records = records;
        this.attendanceEnabled = attendanceEnabled;
    }

    @Override
    public void onBindViewHolder(StaffAttendanceViewHolder staffAttendanceViewHolder, @SuppressLint("RecyclerView") final int position) {

        staffAttendanceViewHolder.studentName.setText(records.get(position).getName());
        // Logs each bound name at error level under the tag routetvname.
        Log.e("routetvname", records.get(position).getName().toString());

        staffAttendanceViewHolder.status.setText(records.get(position).getStatus());
        // The leave view is hidden for every row.
        staffAttendanceViewHolder.leaveId.setVisibility(View.GONE);
        staffAttendanceViewHolder.status.setTextColor(context.getResources().getColor(R.color.white));

        // A code other than P, A or L leaves the background and hint unchanged, which on a
        // recycled row are the previous row's.
        if (records.get(position).getStatus().equals("P")) {

            staffAttendanceViewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
            staffAttendanceViewHolder.statusHint.setText("Present");

        } else if (records.get(position).getStatus().equals("A")) {

            staffAttendanceViewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
            staffAttendanceViewHolder.statusHint.setText("Absent");

        } else if (records.get(position).getStatus().equals("L")) {

            staffAttendanceViewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.border2_new_blue));
            staffAttendanceViewHolder.statusHint.setText("Leave");

        }

        staffAttendanceViewHolder.status.setEnabled(true);
        staffAttendanceViewHolder.status.setClickable(true);
        staffAttendanceViewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (attendanceEnabled) {

                    // The toggle reads the code from the badge text rather than from records, so
                    // it follows the last state shown.
                    String value = staffAttendanceViewHolder.status.getText().toString();
                    switch (value) {

                        case ("P"): {

                            // position is the bind-time index captured by the listener; it indexes
                            // both the shared array and records.
                            StaffAttendance.attendanceStatuses[position] = "A";
                            staffAttendanceViewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.border2_new_red));
                            staffAttendanceViewHolder.status.setText("A");
                            // The new record gets only status, id and name; no other field of the
                            // old record is copied into it.
                            AttendanceRecord holder = new AttendanceRecord();
                            holder.setStatus("A");
                            holder.setId(records.get(position).getId());
                            holder.setName(records.get(position).getName());
                            records.set(position, holder);
                            staffAttendanceViewHolder.statusHint.setText("Absent");
                            break;

                        }


                        case "A": {

                            StaffAttendance.attendanceStatuses[position] = "P";
                            staffAttendanceViewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.border2_new));
                            staffAttendanceViewHolder.status.setText("P");
                            AttendanceRecord holder1 = new AttendanceRecord();
                            holder1.setStatus("P");
                            holder1.setId(records.get(position).getId());
                            holder1.setName(records.get(position).getName());
                            records.set(position, holder1);
                            staffAttendanceViewHolder.statusHint.setText("Present");
                            break;

                        }

                        // Any other text, such as L, is left unchanged by a tap.
                        default: {

                        }

                    }

                } else {

                    Toast.makeText(context, "Attendance can't be marked.", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    @Override
    public StaffAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_staffattendancereport_adapter, parent, false);
        return new StaffAttendanceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    public class StaffAttendanceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds all the row's views looked up in the constructor; binding fills the name, status
         * and hint and hides the leave view.
         */
        TextView studentName, regId, status, rollId, leaveId, statusHint;
        CircularImageView profilePic;

        public StaffAttendanceViewHolder(View view) {
            super(view);
            studentName = view.findViewById(R.id.stu_name);
            regId = view.findViewById(R.id.stu_reg_id);
            status = view.findViewById(R.id.stu_status);
            rollId = view.findViewById(R.id.stu_roll_id);
            leaveId = view.findViewById(R.id.stu_leave_id);
            statusHint = view.findViewById(R.id.stu_status_hint);
            profilePic = view.findViewById(R.id.profile_pic);
        }
    }

}
