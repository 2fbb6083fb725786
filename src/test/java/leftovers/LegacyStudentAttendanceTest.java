/*
 * Tests the attendance screens. setUp signs in an admin and stores a student in the "Student_data"
 * preferences, which the absent-days screen reads for its get-parent-absents request. The absent
 * days fill a ListView, or the no-data layout when the count is zero. A month report is built from
 * a JSON object of day kinds and dates passed in the intent. The last test signs a teacher in,
 * picks a class and submits the absentees, checking that the teacher's user type is sent.
 */
package leftovers;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Attendance;
import com.pridevio.adminteacher.New_AttendanceModule.MonthReport;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Student_Attendance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Portal;
import support.SignIn;

import static leftovers.Legacy.text;
import static org.junit.Assert.assertEquals;
import android.content.Context;

/** A student's absent days (the absenteeism screen of another version) and a month's day-by-day report. */
@RunWith(RobolectricTestRunner.class)
public class LegacyStudentAttendanceTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
        // The student the students list stores when a row is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("Student_data", Context.MODE_PRIVATE).edit().putString("student_id", "501")
                .putString("class_id", "4").putString("school_id", SignIn.SCHOOL_ID).commit();
    }

    @Test
    public void theStudentsAbsentDaysAreListed() throws Exception {
        // The second date has spaces around it, and the row must show it trimmed.
        Portal.answer("get-parent-absents", "{\"status\":\"success\",\"count\":2,\"absents\":[{\"date\":\"2024-06-03\"},{\"date\":\" 2024-06-10 \"}]}");
        Student_Attendance screen = Portal.open(Student_Attendance.class, new Intent());
        ListView days = screen.findViewById(R.id.evhlist);
        // The adapter is set only after the reply arrives.
        Portal.await(() -> days.getAdapter() != null);
        assertEquals(2, days.getAdapter().getCount());
        // getView with no recycled view builds row 1 from scratch, the date with the spaces.
        assertEquals("2024-06-10", text(days.getAdapter().getView(1, null, days), R.id.atnd));
        JSONObject sent = new JSONObject(Portal.last("get-parent-absents").body);
        assertEquals("501", sent.getString("student_id"));
        assertEquals("4", sent.getString("class_id"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
    }

    @Test
    public void noAbsentDaysShowsTheEmptyPage() {
        Portal.answer("get-parent-absents", "{\"status\":\"success\",\"count\":0,\"absents\":[]}");
        Student_Attendance screen = Portal.open(Student_Attendance.class, new Intent());
        // A zero count shows laynoData and hides the list.
        Portal.await(() -> screen.findViewById(R.id.laynoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.evhlist).getVisibility());
    }

    @Test
    public void aMonthReportListsItsDays() {
        Intent month = new Intent(RuntimeEnvironment.getApplication(), MonthReport.class).putExtra("months", "June 2024")
                .putExtra("monthreport", "{\"Absent\":\"2024-06-12\",\"Holiday\":\"2024-06-17\"}");
        MonthReport report = Portal.open(MonthReport.class, month);
        RecyclerView days = report.findViewById(R.id.recyler_dates);
        Portal.await(() -> days.getChildCount() == 2);
        assertEquals("Absent", text(days.getChildAt(0), R.id.report_key));
        assertEquals("2024-06-12", text(days.getChildAt(0), R.id.report_date));
    }

    /** A teacher sends a class's absentees from the absenteeism screen: the teacher's user type goes with them. */
    @Test
    public void theAbsenteesGoWithTheUsersType() throws Exception {
        // A teacher signs in on a device where no one is signed in.
        RuntimeEnvironment.getApplication().deleteDatabase("SchoolUser");
        SignIn.teacher(null);
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"VI-A\",\"class_id\":\"61\"}]}");
        Portal.answer("getstudentsinfo", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Anu\",\"student_id\":\"101\","
                + "\"student_reg_id\":\"R101\",\"attendance\":\"absent\"}]}");
        Attendance screen = Portal.open(Attendance.class, new Intent());
        Spinner classes = screen.findViewById(R.id.select_class);
        // The spinner holds two entries for the one class answered. Selecting position 1 loads
        // that class's students.
        Portal.await(() -> classes.getCount() == 2);
        classes.setSelection(1);
        // A student whose attendance is "absent" comes preselected, shown as name and registration
        // id in brackets.
        Portal.await(() -> "[Anu (R101)]".equals(text(screen, R.id.autocompleteselstuabs)));
        Portal.answer("absents", "{\"status\":\"success\"}");
        screen.findViewById(R.id.submitabs).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("absents").body);
        // Student ids are sent joined with a trailing comma, so one student gives "101,".
        assertEquals("101,", sent.getString("student_ids"));
        // "2" is the user type sent for the signed-in teacher.
        assertEquals("2", sent.getString("user_type"));
    }
}
