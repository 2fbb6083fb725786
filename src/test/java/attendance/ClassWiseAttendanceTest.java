/*
 * Robolectric tests cover the class-wise attendance page: per-class rows followed by a totals row,
 * the absentee popup for a class, the request sent after a teacher picks a date, and the date
 * format under an Arabic default locale. Each test answers getClasswiseAttendance before opening
 * the page, then checks the rows or the body of the last request. setUp resets the portal and
 * signs in as admin, and the teacher test replaces that sign-in.
 */
package attendance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentAbsentsimPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Locale;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassWiseAttendanceTest {

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
    }

    /** Each class's present/total and percentage, a totals row, and a class's absentees on a tap. */
    @Test
    public void showsClassCountsAndAbsentees() throws Exception {
        Portal.answer("getClasswiseAttendance", "{\"status\":\"1\",\"class_details\":["
                + "{\"class_id\":\"61\",\"class_name\":\"VI-A\",\"total_students\":\"20\",\"present_student\":\"18\",\"absent_student\":\"2\",\"percentage\":\"90\"},"
                + "{\"class_id\":\"62\",\"class_name\":\"VI-B\",\"total_students\":\"10\",\"present_student\":\"7\",\"absent_student\":\"3\",\"percentage\":\"70\"}]}");
        StudentAbsentsimPage page = Portal.open(StudentAbsentsimPage.class, new Intent());
        ListView list = page.findViewById(R.id.attendanceHistorylist);
        // Two classes give three rows, the last being the totals row.
        Portal.await(() -> list.getAdapter() != null && list.getChildCount() == 3);

        assertEquals("# VI-A", ((TextView) list.getChildAt(0).findViewById(R.id.txtRecieptNo)).getText().toString());
        assertEquals("18/20", ((TextView) list.getChildAt(0).findViewById(R.id.txtStudentName)).getText().toString());
        assertEquals("90%", ((TextView) list.getChildAt(0).findViewById(R.id.txtAmount)).getText().toString());
        // The totals add up the classes: 20+10=30 students and 2+3=5 absent. The percentage is the
        // mean of the class percentages, (90+70)/2=80.00, not 25 present out of 30, which would be
        // 83.33.
        TextView total = list.getChildAt(2).findViewById(R.id.totalstd);
        assertEquals("30", total.getText().toString());
        assertEquals("5", ((TextView) list.getChildAt(2).findViewById(R.id.absentstd)).getText().toString());
        assertEquals("80.00", ((TextView) list.getChildAt(2).findViewById(R.id.txtAmount)).getText().toString());

        Portal.answer("getClasswiseStudentsAttendance", "{\"status\":\"1\",\"student_details\":["
                + "{\"first_name\":\"Bala\",\"attendance_status\":\"absent\"}]}");
        list.getChildAt(0).performClick();
        // The absentee reply is handled asynchronously, so the test waits until the latest dialog
        // is the popup holding feeDetails.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.feeDetails) != null);
        // Row 0 is VI-A, so its class id 61 is the one asked for.
        assertEquals("61", new JSONObject(Portal.last("getClasswiseStudentsAttendance").body).getString("class_id"));
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView absentees = popup.findViewById(R.id.feeDetails);
        assertEquals(1, absentees.getAdapter().getCount());
    }

    /** A class whose percentage comes empty is listed with the others, and counts as 0 in the average. */
    @Test
    public void aClassWithoutAPercentageIsListedWithTheOthers() {
        Portal.answer("getClasswiseAttendance", "{\"status\":\"1\",\"class_details\":["
                + "{\"class_id\":\"61\",\"class_name\":\"VI-A\",\"total_students\":\"20\",\"present_student\":\"18\",\"absent_student\":\"2\",\"percentage\":\"90\"},"
                + "{\"class_id\":\"62\",\"class_name\":\"VI-B\",\"total_students\":\"0\",\"present_student\":\"0\",\"absent_student\":\"0\",\"percentage\":\"\"}]}");
        StudentAbsentsimPage page = Portal.open(StudentAbsentsimPage.class, new Intent());
        ListView list = page.findViewById(R.id.attendanceHistorylist);
        Portal.settle();
        // Two classes plus the totals row: VI-B is kept even though its percentage is empty.
        assertEquals(3, list.getAdapter().getCount());
        // The empty percentage shows as 0 and counts in the average as (90+0)/2=45.00.
        assertEquals("0", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtAmount)).getText().toString());
        assertEquals("45.00", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txtAmount)).getText().toString());
    }

    /** A teacher who picks another day is asked for the classes of their own, as on the first load. */
    @Test
    public void aTeacherPickingAnotherDayKeepsTheirOwnClasses() throws Exception {
        // A teacher signs in on a device where no one is signed in.
        RuntimeEnvironment.getApplication().deleteDatabase("SchoolUser");
        // This teacher sign-in replaces the admin sign-in made by setUp.
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getClasswiseAttendance", "{\"status\":\"1\",\"class_details\":[]}");
        StudentAbsentsimPage page = Portal.open(StudentAbsentsimPage.class, new Intent());
        Portal.settle();
        // The date label opens the picker, where month 5 is June because DatePicker months count
        // from 0.
        page.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 5, 3);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        // Portal.last holds the reload after the pick, so these checks apply to that request and
        // not to the first load.
        JSONObject asked = new JSONObject(Portal.last("getClasswiseAttendance").body);
        assertEquals("2024-06-03", asked.getString("selected_date"));
        assertEquals("7", asked.getString("user_id"));
        assertEquals("2", asked.getString("user_type"));
    }

    /** On a device set to Arabic, a class's absentees are still asked for with today's date in Latin digits. */
    @Test
    public void anArabicDeviceAsksForTheAbsenteesWithLatinDigits() throws Exception {
        // Locale.setDefault changes the whole JVM, so the previous default is kept and restored in
        // finally for the tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            Portal.answer("getClasswiseAttendance", "{\"status\":\"1\",\"class_details\":["
                    + "{\"class_id\":\"61\",\"class_name\":\"VI-A\",\"total_students\":\"20\",\"present_student\":\"18\",\"absent_student\":\"2\",\"percentage\":\"90\"}]}");
            StudentAbsentsimPage page = Portal.open(StudentAbsentsimPage.class, new Intent());
            ListView list = page.findViewById(R.id.attendanceHistorylist);
            // One class plus the totals row.
            Portal.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
            Portal.answer("getClasswiseStudentsAttendance", "{\"status\":\"1\",\"student_details\":[]}");
            list.getChildAt(0).performClick();
            Portal.await(() -> Portal.last("getClasswiseStudentsAttendance") != null);
            // No date was picked, so today's date is expected. LocalDate.toString gives ISO
            // yyyy-MM-dd in ASCII digits whatever the default locale, so the request must match
            // that form.
            assertEquals(LocalDate.now().toString(), new JSONObject(Portal.last("getClasswiseStudentsAttendance").body).getString("selected_date"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
