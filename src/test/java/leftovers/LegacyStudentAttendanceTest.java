package leftovers;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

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
        Portal.answer("get-parent-absents", "{\"status\":\"success\",\"count\":2,\"absents\":[{\"date\":\"2024-06-03\"},{\"date\":\" 2024-06-10 \"}]}");
        Student_Attendance screen = Portal.open(Student_Attendance.class, new Intent());
        ListView days = screen.findViewById(R.id.evhlist);
        Portal.await(() -> days.getAdapter() != null);
        assertEquals(2, days.getAdapter().getCount());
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
}
