/*
 * Shows one row per student's biometric attendance for a chosen date, with the student's name,
 * in-time and out-time, and lets the user mark or reset these times when accessAllowed is set.
 * onBindViewHolder fills each row and attaches click listeners that hold this adapter and the row
 * position. Those listeners open time pickers or a confirm dialog, and each path ends in
 * submitAttendance. submitAttendance posts a JSON body, and on a "success" status it finishes the
 * current activity and starts BioMetric_StudentAttendance again with the same date, class and
 * counts.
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

import com.pridevio.adminteacher.BioMetric_StudentAttendance;
import com.pridevio.adminteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import model.AttendanceRecord2;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

public class AttendanceAdapter2 extends RecyclerView.Adapter<AttendanceAdapter2.AttendanceViewHolder> {
    /**
     * The listener classes read this list by index when they are clicked, so each acts on whatever
     * row sits at its stored position at that moment.
     */
    ArrayList<AttendanceRecord2> items;
    Context context;
    /**
     * The time listeners parse selectedDate as yyyy-MM-dd, and it is sent as "date".
     * presentStudents and totalStudents are only passed on when the screen is restarted.
     */
    String role, schoolId, userId, moduleId, selectedDate, presentStudents, totalStudents;
    /**
     * When false, the in-time and out-time get listeners that only show a toast, and the reset
     * button gets no listener in that bind.
     */
    boolean accessAllowed;

    public AttendanceAdapter2(Context context, ArrayList<AttendanceRecord2> items, String role, String schoolId, String userId, String sessionKey, String moduleId, String selectedDate, boolean accessAllowed, String presentStudents, String totalStudents) {
        this.context = context;
        this.items = items;
        this.role = role;
        this.schoolId = schoolId;
        this.userId = userId;
        this.sessionKey = sessionKey;
        this.moduleId = moduleId;
        this.selectedDate = selectedDate;
        this.accessAllowed = accessAllowed;
        this.presentStudents = presentStudents;
        this.totalStudents = totalStudents;
    }

    public void setItems(ArrayList<AttendanceRecord2> items) {
    }

    String sessionKey;


    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        /**
         * resetButton is a TextView that acts as a button.
         */
        TextView nameView, inTimeView, outTimeView, resetButton;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_firstname);
            inTimeView = itemView.findViewById(R.id.tv_inTime);
            outTimeView = itemView.findViewById(R.id.tv_outTime);
            resetButton = itemView.findViewById(R.id.resetbtn);


        }
    }

    /**
     * Returns true only when startDate is a later time of day than endDate, both in "hh:mm a".
     * Example: ("02:45 PM", "02:43 PM") gives 120000 ms, which is 2 minutes, so true. Equal times
     * give 0, so false, and so does a time that can't be read.
     */
    final boolean isTimeAfter(String startDate, String endDate) {
        Calendar cal = Calendar.getInstance();
        //2:43 PM
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

        Date end_date = null;
        Date start_date = null;
        try {
            // Both strings carry only a time of day, so they parse onto the same base date and
            // only hours, minutes and AM/PM are compared. If the first parse fails the second is
            // skipped, and the null that is left makes the result false.
            end_date = format.parse(startDate);
            start_date = format.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long difference = (end_date != null && start_date != null) ? end_date.getTime() - start_date.getTime() : 0L;
        long min = difference / (60 * 1000);

        if (min > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.inTimeView.setText(items.get(position).getInTime());


        // "    -- " and "      -- " stand for a missing in-time and out-time
        if (!items.get(position).getOutTime().equals("      -- ") && !items.get(position).getInTime().equals("    -- ")) {
            Calendar cal = Calendar.getInstance();
            //2:43 PM
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

            Date end_date = null;
            Date start_date = null;
            try {
                // Both times parse with no date, as in isTimeAfter, so the gap is out-time minus
                // in-time within one day.
                end_date = format.parse(items.get(position).getOutTime());
                start_date = format.parse(items.get(position).getInTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long difference = (end_date != null && start_date != null) ? end_date.getTime() - start_date.getTime() : Long.MAX_VALUE;
            long min = difference / (60 * 1000);
            // An out-time no more than 5 minutes after the in-time is shown as missing. Example:
            // 09:00 AM in and 09:04 AM out gives 4, so "      -- " is shown. The stored out-time
            // is not changed, and is shown as it is when a time can't be read.
            if (min <= 5) {
                // A negative gap also lands here: 10:00 AM in and 09:30 AM out gives -30, so the
                // out-time is hidden.
                holder.outTimeView.setText("      -- ");
            } else {
                holder.outTimeView.setText(items.get(position).getOutTime());
            }
        } else {
            holder.outTimeView.setText(items.get(position).getOutTime());
        }

        // This runs after the out-time text is set, so these labels replace the placeholders. When
        // both times are missing, only the in-time becomes "CHECK-IN". An out-time hidden by the
        // 5-minute rule keeps "      -- ", because its stored value is not the placeholder.
        if (items.get(position).getInTime().equals("    -- ")) {
            holder.inTimeView.setText("CHECK-IN");
        } else if (items.get(position).getOutTime().equals("      -- ")) {
            holder.outTimeView.setText("CHECK-OUT");
        }


        // Listeners are replaced on every bind, and each one holds this adapter and the position
        // bound now.
        if (accessAllowed) {
            // Set a click listener on the in_time TextView
            holder.inTimeView.setOnClickListener(new StudentCheckInClickListener(this, position));

            // Set a click listener on the out_time TextView
            if (!items.get(position).getInTime().equals("    -- ")) {
                // Check-out is offered only once an in-time exists; otherwise a tap on the
                // out-time just asks for a check-in.
                holder.outTimeView.setOnClickListener(new StudentCheckOutClickListener(this, position));
            } else {
                holder.outTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Please Check-In", Toast.LENGTH_SHORT).show();
                    }
                });

            }


            // Set a click listener on the reset button
            holder.resetButton.setOnClickListener(new ResetClickListener(this, position));
        } else {
            holder.inTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Access not available to Mark Attendance", Toast.LENGTH_SHORT).show();
                }
            });

            // Set a click listener on the out_time TextView
            holder.outTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Access not available to Mark Attendance", Toast.LENGTH_SHORT).show();
                }
            });


        }


    }


    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.biometric_attendance_item, parent, false);
        return new AttendanceViewHolder(view);
    }

    /**
     * Posts one attendance change to url for a student and class on selectedDate. The context must
     * be an Activity, because on success it is cast, finished and used to start the attendance
     * screen again. The request runs through JsonRequestSilentTask, and its result arrives in the
     * ResponseListener below.
     */
    public void submitAttendance(Context context, String url, String studentId, String classId, String inTime, String outTime, String type) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("school_id", schoolId);
            jsonObject.put("student_id", studentId);
            jsonObject.put("class_id", classId);
            // Roles "10" and "2" record the user id as updated_by; any other role records the
            // school id.
            if (role.equals("10") || role.equals("2"))
                jsonObject.put("updated_by", userId);
            else
                jsonObject.put("updated_by", schoolId);

            // With type "in" the two arguments are sent in place, "empty" sends no times, and any
            // other type swaps them. CheckOutTimeListener passes the picked time first and the
            // stored in-time second. So with an in-time of 09:00 and a picked time of 17:30, the
            // swap puts the stored in-time under "intime" and "17:30" under "outtime".
            if (type.equals("in")) {
                jsonObject.put("intime", inTime);
                jsonObject.put("outtime", outTime);

            } else if (type.equals("empty")) {
            } else {
                jsonObject.put("intime", outTime);
                jsonObject.put("outtime", inTime);

            }

            jsonObject.put("date", selectedDate);
            Log.e("AttenSending", jsonObject.toString() + url);

        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(context, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("markAttenResult", result);
                // A null or empty reply is treated as a network failure.
                if ((result != null) && !result.equals("")) {
                    try {
                        JSONObject response_object = new JSONObject(result);
                        // A reply that has no "status" or is not JSON throws JSONException, which
                        // shows the generic error toast.
                        if (response_object.getString("status").equals("success")) {
                            ((Activity) context).finish();
                            // The activity is finished first, and BioMetric_StudentAttendance is
                            // then started with the same module, date, class and counts, so it
                            // replaces this screen. The context here is the method parameter,
                            // which shadows the field.
                            context.startActivity(new Intent(context, BioMetric_StudentAttendance.class).
                                    putExtra("module_id", moduleId).
                                    putExtra("type", "1").
                                    putExtra("dateselected", selectedDate).
                                    putExtra("classidselest", classId).
                                    putExtra("presentstud", presentStudents).
                                    putExtra("totalstud", totalStudents));
                        } else {
                            // Any status other than "success" is shown to the user as it is.
                            Toast.makeText(context, response_object.getString("status"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
        return items.size();
    }
}
