/*
 * Fills a list with one row per StringFourteenRecord, each summarising a class attendance entry:
 * class, subject, period, total, present and absent counts, date and teacher. The constructor
 * reads school_id from the first row of the SchoolUser table in the app's local SQLite file and
 * closes the database at once. getView reuses rows through an AttendanceRowHolder kept as the
 * view's tag. Each row's edit button opens Periodwise_StudentAttendance_edit with that record's
 * names, ids and date as extras.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pridevio.adminteacher.Periodwise_StudentAttendance_edit;
import com.pridevio.adminteacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.StringFourteenRecord;

public class AttendanceAdapter4 extends BaseAdapter {
    int selected = 0;
    Context context;
    ArrayList<StringFourteenRecord> items;
    /**
     * File name joined onto the app's databases folder to form databaseFilePath.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Static, so each new adapter overwrites it with its own path.
     */
    private static String dataDir = "";
    String databaseFilePath;
    SQLiteDatabase database;
    String teacherName = "";
    String schoolName = "";
    String userType = "";
    /**
     * schoolId stays empty if the query below fails.
     */
    String extraValue, schoolId = "";

    List<HashMap<String, String>> rows = new ArrayList<>();
    /**
     * Layout inflated for each new row; it must contain every id that getView looks up.
     */
    int layoutId;

    /**
     * The annotation silences lint's warning that getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    public AttendanceAdapter4(Context context, int layoutId, ArrayList<StringFourteenRecord> items, String extraValue) {
        this.context = context;
        this.layoutId = layoutId;

        this.extraValue = extraValue;
        this.items = items;

        Cursor cursor = null;
        try {
            dataDir = this.context.getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = dataDir + databaseName;
            // Opened directly by path; it is created if the file does not exist yet.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select teacher_name,"
                    + "school_id, " + "school_name, " + "utype,"
                    + "logo from SchoolUser", null);
            // With no rows, moveToFirst returns false and getString throws. The catch prints the
            // error and schoolId stays empty.
            cursor.moveToFirst();

            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttendanceRowHolder holder = null;
        View row = convertView;
        // A new row is inflated only when there is no view to reuse, and its holder is stored in
        // the tag for later calls.
        if (row == null) {
            holder = new AttendanceRowHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutId, parent, false);

            holder.receiptNo = row.findViewById(R.id.txtRecieptNo);
            holder.totalStudents = row.findViewById(R.id.totalstd);
            holder.presentStudents = row.findViewById(R.id.presentstd);
            holder.absentStudents = row.findViewById(R.id.absentstd);
            holder.studentName = row.findViewById(R.id.txtStudentName);
            holder.amount = row.findViewById(R.id.txtAmount);
            holder.date = row.findViewById(R.id.datess);
            holder.teacherClass = row.findViewById(R.id.teacherclass);
            holder.editButton = row.findViewById(R.id.editclassatt);
            row.setTag(holder);

        } else {
            holder = (AttendanceRowHolder) row.getTag();
        }
        // receiptNo shows the class name, studentName the subject and amount the period name.
        holder.receiptNo.setText("" + items.get(position).getClassName());
        // Only a name that is exactly "null" is cleared; "Annulment" stays as it is.
        holder.studentName.setText(items.get(position).getSubjectName().replaceAll("^null$", ""));
        holder.amount.setText(items.get(position).getPeriodName());
        holder.totalStudents.setText(items.get(position).getTotalStudents());
        holder.presentStudents.setText(items.get(position).getPresentStudents());
        holder.absentStudents.setText(items.get(position).getAbsentStudents());
        try {
            // Turns yyyy-MM-dd into dd-MMM-yyyy, so the month number becomes a short month name in
            // the default locale. If parsing fails, the date view keeps its old text, which on a
            // reused row is the previous row's date.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
            String datenew = sdf1.format(sdf.parse(items.get(position).getDate()));
            holder.date.setText(datenew);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A teacher name of exactly "null" is shown as Admin.
        holder.teacherClass.setText("" + (items.get(position).getTeacherName().equals("null") ? "Admin" : items.get(position).getTeacherName()));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Display names go under class_id, period_id and subject_id; the matching id
                // values go under the keys ending in _no.
                context.startActivity(new Intent(context, Periodwise_StudentAttendance_edit.class)
                        .putExtra("class_id", items.get(position).getClassName())
                        .putExtra("period_id", items.get(position).getPeriodName())
                        .putExtra("subject_id", items.get(position).getSubjectName())
                        .putExtra("class_id_no", items.get(position).getClassId())
                        .putExtra("period_id_no", items.get(position).getPeriodId())
                        .putExtra("subject_id_no", items.get(position).getSubjectId())
                        .putExtra("class_attendance_id", items.get(position).getClassAttendanceId())
                        .putExtra("date", items.get(position).getDate()));

            }
        });


        return row;
    }


    static class AttendanceRowHolder {

        TextView receiptNo;
        TextView studentName;
        TextView amount;
        TextView           totalStudents;
        TextView           presentStudents;
        TextView           absentStudents;
        TextView           date;
        TextView           teacherClass;
        Button             editButton;
    }
}
