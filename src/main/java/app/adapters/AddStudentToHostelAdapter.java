/*
 * Lists students, each row showing name and registration id with an add button; tapping the button
 * opens a date dialog, and the chosen date becomes the hostel joining date in a JSON request
 * posted to the add-to-hostel endpoint. onBindViewHolder passes the row's academic year and
 * student id to showDatePicker. showDatePicker adds the adapter's schoolId and the formatted date
 * and hands the body to addStudentToHostel, which sends it and reacts to the reply. After the user
 * acknowledges the result dialog, AddNewStudentToHostel is started again with the stored class
 * position, and on success the module id as well.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.pridevio.adminteacher.AddNewStudentToHostel;
import com.pridevio.adminteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import config.ApiEndpoints;
import model.StringRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import org.json.JSONObject;

public class AddStudentToHostelAdapter extends RecyclerView.Adapter<AddStudentToHostelAdapter.StudentViewHolder> {
    Context context;
    ArrayList<StringRecord> students;
    String schoolId;
    int classPosition;
    String moduleId;
    /**
     * The context is an AddNewStudentToHostel activity, used to show the date and alert dialogs
     * and to start the next activity. The list is kept by reference, so item count and binding
     * always read the caller's current list. classPosition and moduleId are only read when that
     * activity is restarted.
     */
    public AddStudentToHostelAdapter(AddNewStudentToHostel c, ArrayList<StringRecord> students, String schoolId, int classPosition,String moduleId) {
        this.context = c;
        this.students = students;
        this.schoolId = schoolId;
        this.classPosition = classPosition;
        this.moduleId = moduleId;
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.non_hostel_student_item, parent, false);
        return new StudentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
        holder.nameView.setText(students.get(position).getName());
        holder.regIdView.setText(students.get(position).getRegId());

        // Date Picker setup
        @SuppressLint("RestrictedApi")
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("Select Joining Date");
        builder.build();
        MaterialDatePicker.todayInUtcMilliseconds();

        // The lambda captures this bind's position and reads the academic year and student id from
        // the list when tapped, not at bind time.
        holder.addButton.setOnClickListener(v -> {
            showDatePicker(students.get(position).getAcademicYear(), students.get(position).getStudentId());
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, regIdView, addButton;

        public StudentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.stu_name);
            regIdView = itemView.findViewById(R.id.stu_reg_id);
            addButton = itemView.findViewById(R.id.btn_add);
        }
    }

    /**
     * Opens a platform DatePickerDialog preset to today in the device's default calendar. The
     * listener keeps academicYear and studentId until a date is set; closing the dialog without
     * setting a date sends nothing.
     */
    private void showDatePicker( String academicYear, String studentId) {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog pickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added first; the branches then
                // zero-pad day and month into dd/MM/yyyy. For example, year 2024, monthOfYear 2
                // and day 5 give "05/03/2024".
                monthOfYear = monthOfYear + 1;
                String date1;
                if (monthOfYear < 10) {
                    date1 = dayOfMonth + "/0" + monthOfYear + "/" + year;
                    if (dayOfMonth < 10) {
                        date1 = "0" + dayOfMonth + "/0" + monthOfYear + "/" + year;
                    }
                } else {
                    date1 = dayOfMonth + "/" + monthOfYear + "/" + year;
                    if (dayOfMonth < 10) {
                        date1 = "0" + dayOfMonth + "/" + monthOfYear + "/" + year;
                    }
                }

                // The padded text is parsed with a US-locale formatter, which is then switched to
                // yyyy-MM-dd, so "05/03/2024" becomes "2024-03-05". If parsing throws, dateForApi
                // stays null when the body is built below.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                Date date = null;
                String dateForApi = null;
                try {
                    date = inputFormat.parse(date1);
                    inputFormat.applyPattern("yyyy-MM-dd");
                    dateForApi = inputFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                try {
                    // The body carries school_id, academic_year, student_id and
                    // hostel_joining_date. The URL is the Link string resource followed by
                    // ApiEndpoints.addStudentToHostel. Any exception here is only printed, and no
                    // request is sent.
                    JSONObject json = new JSONObject();
                    json.put("school_id", schoolId);
                    json.put("academic_year", academicYear);
                    json.put("student_id", studentId);
                    json.put("hostel_joining_date", dateForApi);
                    addStudentToHostel(json, context.getString(R.string.Link)+ ApiEndpoints.addStudentToHostel);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        pickerDialog.show();
    }
    /**
     * Posts json to url through JsonRequestSilentTask, whose listener gets the raw reply as a
     * string; nothing is sent until execute runs. The user sees one of three outcomes: a success
     * dialog, a failure dialog, or a toast.
     */
    private void addStudentToHostel(JSONObject json , String url){
        Log.e("addStudentToHostelJson", url +"  " + json.toString());
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(context, json, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null or empty reply is treated as no contact with the server. It only
                    // shows a toast, with no dialog and no restart of the screen.
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("addStdToHostelResult", response);
                        JSONObject object = new JSONObject(response);
                        // getString throws if "status" is missing. The catch below tells the user.
                        String status = object.getString("status");
                        // Only the exact string "success" counts; any other status value leads to
                        // the failure dialog.
                        if (status.equals("success")) {
                            Log.e("statusIs", status);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Successfully Student Added To Hostel !!");
                            // Because the dialog cannot be cancelled, pressing Okay is the only
                            // way out, and that both dismisses it and restarts
                            // AddNewStudentToHostel with class_position and module_id.
                            builder.setCancelable(false);
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    context.startActivity(new Intent(context, AddNewStudentToHostel.class).putExtra("class_position",classPosition).putExtra("module_id",moduleId));
                                }
                            });
                            builder.show();
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Unable to Add Student to Hostel, Please try again");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // The failure path restarts the same screen with
                                    // class_position only.
                                    context.startActivity(new Intent(context, AddNewStudentToHostel.class).putExtra("class_position",classPosition));
                                }
                            });
                            builder.show();
                        }
                    }else {
                        Toast.makeText(context, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Reached when the reply is not valid JSON or has no status; the user gets the
                    // same failure text as the dialog, but as a toast.
                    Toast.makeText(context, "Unable to Add Student to Hostel, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonPostTask2.execute();
    }

}
