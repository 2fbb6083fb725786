/*
 * Binds attendance records into rows that show a name, an in-time and an out-time, and replaces
 * unmarked times with CHECK-IN or CHECK-OUT prompts. Tapping a time opens a time picker through
 * CheckInClickListener or CheckOutClickListener. Those listeners read the adapter's fields, check
 * the chosen time and call markAttendance. markAttendance posts a JSON body and, on success,
 * finishes the current activity and starts StaffAttendance again with the same module, type and
 * date. The in-time and out-time placeholders are different padded dash strings, and each check
 * compares a time against its own placeholder.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StaffAttendance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.AttendanceRecord2;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {

    /**
     * The StaffAttendance screen passed to the constructor; the listeners use it for pickers,
     * toasts, string lookups and restarting the screen.
     */
    Context context;
    /**
     * The list rows are bound from, kept by reference; both listeners read the record at their
     * stored position from it.
     */
    ArrayList<AttendanceRecord2> records;
    /**
     * userRole picks the updated_by value, attendanceType picks the "type" field and the restart
     * extras, and selectedDate is sent as "date" and parsed as yyyy-MM-dd by the listeners.
     */
    String userRole, schoolId, teacherId, attendanceType, moduleId, selectedDate;

    public AttendanceAdapter(StaffAttendance context,
                             ArrayList<AttendanceRecord2> records,
                             String userRole,
                             String schoolId,
                             String teacherId,
                             String attendanceType,
                             String moduleId,
                             String selectedDate) {

        this.context = context;
        this.records = records;
        this.userRole = userRole;
        this.schoolId = schoolId;
        this.teacherId = teacherId;
        this.attendanceType = attendanceType;
        this.moduleId = moduleId;
        this.selectedDate = selectedDate;
    }

    /**
     * Compares two "hh:mm a" times of day and is true only when the first is at least one whole
     * minute later. For example, "10:30 AM" against "09:15 AM" gives 75 minutes, so true. A time
     * that can't be read gives false.
     */
    final boolean isAfter(
            final String intervalA,
            final String intervalB) {

        Calendar cal = Calendar.getInstance();

        // Parsing uses the default locale, so the AM/PM marker must match that locale's text, and
        // with no date fields both times fall on the same day.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

        Date dateOne = null, dateTwo = null;

        try {

            dateOne = format.parse(intervalA);
            dateTwo = format.parse(intervalB);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        // Integer division truncates, so a gap of 59 seconds gives 0 minutes and false.
        return dateOne != null && dateTwo != null && ((dateOne.getTime() - dateTwo.getTime()) / (60 * 1000))
                >
                0;
    }

    @Override
    public AttendanceAdapter.AttendanceViewHolder onCreateViewHolder(
            final ViewGroup parent,
            final int viewType) {

        // The row is inflated without attaching it, because RecyclerView attaches item views
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_item, parent, false);
        return (new AttendanceViewHolder(itemView));
    }

    /**
     * Builds and posts the attendance update. With staffType "in" the two times go out as given;
     * otherwise they are swapped. For example, a check-out at "17:5" with a stored in-time "09:30"
     * is called as (time, intime, "out") and sends intime "09:30" and outtime "17:5".
     */
    public void markAttendance(Context context, String url, String employeeId, String intime, String outtime, String staffType) {
        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put("school_id", schoolId);
            jsObject.put("employee_id", employeeId);

            // Roles "10" and "2" record the teacher id as the updater; any other role records the
            // school id.
            String updater = (userRole.equals("10") || userRole.equals("2")) ? teacherId : schoolId;
            jsObject.put("updated_by", updater);

            if (staffType.equals("in")) {
                jsObject.put("intime", intime);
                jsObject.put("outtime", outtime);
            } else {
                jsObject.put("intime", outtime);
                jsObject.put("outtime", intime);
            }
            jsObject.put("date", selectedDate);

            // Only the values "1" and "2" add a "type" field; any other attendanceType leaves it
            // out of the body.
            if (attendanceType.equals("2")) {
                String attenType = "2";
                jsObject.put("type", attenType);
            } else if (attendanceType.equals("1")) {
                String attenType = "1";
                jsObject.put("type", attenType);
            }
            Log.e("AttenSending", jsObject.toString() + url);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(context, jsObject, url, new ResponseListener() {
            @Override
            public void onResponse(String responseData) {

                Log.e("markAttenResult", responseData);
                // A null or empty response is treated as a network problem.
                if (responseData != null && !responseData.equals("")) {
                    try {
                        JSONObject jsobj = new JSONObject(responseData);
                        // If "status" is missing, getString throws, and the catch below shows the
                        // generic error toast.
                        if (jsobj.getString("status").equals("success")) {

                            // On success the current screen is finished and rebuilt for the same
                            // module, type and date; for any other attendanceType nothing happens
                            // on success.
                            if (attendanceType.equals("2")) {
                                ((Activity) context).finish();
                                context.startActivity(new Intent(context, StaffAttendance.class)
                                        .putExtra("module_id", moduleId)
                                        .putExtra("type", "2")
                                        .putExtra("dateselected", selectedDate));
                            } else if (attendanceType.equals("1")) {
                                ((Activity) context).finish();
                                context.startActivity(new Intent(context, StaffAttendance.class)
                                        .putExtra("module_id", moduleId)
                                        .putExtra("type", "1")
                                        .putExtra("dateselected", selectedDate));
                            }
                        } else {
                            Toast.makeText(context, jsobj.getString("status"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException exc) {
                        exc.printStackTrace();
                        Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nameView.setText(records.get(position).getName());
        holder.inTimeView.setText(records.get(position).getInTime());

        // The gap between the times is checked only when both times are real values rather than
        // placeholders.
        if (!records.get(position).getOutTime().equals("      -- ") && !records.get(position).getInTime().equals("    -- ")) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
            Date dateOne = null;
            Date dateTwo = null;

            try {
                dateOne = format.parse(records.get(position).getOutTime());
                dateTwo = format.parse(records.get(position).getInTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Both times parse onto the same day, so an out-time earlier than the in-time gives a
            // negative difference and also shows as not marked. A time that can't be read leaves
            // the out-time as it is.
            long difference = (dateOne != null && dateTwo != null) ? (dateOne.getTime() - dateTwo.getTime()) / (60 * 1000) : Long.MAX_VALUE;

            // An out-time within five minutes of the in-time is shown as not marked
            if (difference <= 5) {
                // For example, an in-time of 09:00 AM with an out-time of 09:04 AM gives 4, so the
                // placeholder shows. The record still holds the real out-time, so the CHECK-OUT
                // check below leaves that placeholder in place.
                holder.outTimeView.setText("      -- ");
            } else {
                holder.outTimeView.setText(records.get(position).getOutTime());
            }
        } else {
            holder.outTimeView.setText(records.get(position).getOutTime());
        }

        // This runs after the out-time text is set, so a placeholder is replaced by a prompt. A
        // missing in-time shows only CHECK-IN, and the out-time keeps its text.
        if (records.get(position).getInTime().equals("    -- ")) {
            holder.inTimeView.setText("CHECK-IN");
        } else {
            if (records.get(position).getOutTime().equals("      -- ")) {
                holder.outTimeView.setText("CHECK-OUT");
            }
        }

        // Each bind sets a new listener holding this position, replacing the one a recycled view
        // had before.
        holder.inTimeView.setOnClickListener(new CheckInClickListener( this, position));

        // Checking out needs a check-in first; without one, the out-time only asks the user to
        // check in.
        if (!records.get(position).getInTime().equals("    -- ")) {
            holder.outTimeView.setOnClickListener(new CheckOutClickListener(this, position));
        } else {
            holder.outTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Please Check-In", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void updateRecords(ArrayList<AttendanceRecord2> records) {

    }

    /**
     * Holds the name, in-time and out-time views of one attendance_item row.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        TextView inTimeView, outTimeView;

        public AttendanceViewHolder(final View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.tv_firstname);

            this.inTimeView = itemView.findViewById(R.id.tv_inTime);
            this.outTimeView = itemView.findViewById(R.id.tv_outTime);
        }
    }
}
