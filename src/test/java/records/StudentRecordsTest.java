/*
 * Exercises the record screens for a chosen student as an admin. setUp registers a
 * get-user-details reply with academic year 8, signs in, opens the dashboard and picks the
 * student. Each test then registers canned replies and builds one screen: fees, attendance and its
 * month report, exam results, certificates, report cards, the progress card or biometric
 * attendance. Assertions cover the rows rendered, values worked out from the replies and the
 * request bodies read through Portal.last. Others check that loaders and dialogs do not stay up
 * when a reply is missing or cannot be read.
 */
package records;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Fees_Act;
import com.pridevio.adminteacher.New_AttendanceModule.Attendance_biometric;
import com.pridevio.adminteacher.New_AttendanceModule.MonthReport;
import com.pridevio.adminteacher.New_AttendanceModule.NewAttendanceActivity;
import com.pridevio.adminteacher.ProgressCard_report;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.Certificate_Activity;
import com.pridevio.adminteacher.activities.CheckResults;
import com.pridevio.adminteacher.activities.ReportcardActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's fees, attendance, exams, admit and report cards, certificates. */
@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest {

    /**
     * Three academic years whose last id, 8, matches the current year from setUp's
     * get-user-details reply; tests that change this list check which id the request then carries.
     */
    static final String YEARS = "{\"status\":\"success\",\"academicYears\":[{\"id\":\"6\",\"academic_year\":\"2022-23\"},"
            + "{\"id\":\"7\",\"academic_year\":\"2023-24\"},{\"id\":\"8\",\"academic_year\":\"2024-25\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        // The dashboard keeps the current academic year that get-user-details gives.
        Portal.answer("get-user-details", "{\"status\":\"success\",\"response\":{},\"academic_year\":\"8\"}");
        SignIn.dashboard(SignIn.admin(null));
        // No feature ids are given, as for an admin; the student id 901 and class id 5 it selects
        // reappear in later request bodies.
        Student.choose();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feesOfTheCurrentYearShowPaidAndUnpaidTerms() throws Exception {
        Portal.answer("get-academic-years", YEARS);
        Portal.answer("get-fee-details", "{\"status\":\"success\",\"gateway_details\":false,\"feeDetails\":["
                + "{\"fee_dts_id\":\"1\",\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"term_date\":\"2024-06-10\",\"total_fee\":\"5000\",\"balance\":0,\"discount\":0},"
                + "{\"fee_dts_id\":\"2\",\"fee_head\":\"Tuition\",\"term_name\":\"Term 2\",\"term_date\":\"2024-10-10\",\"total_fee\":\"5000\",\"balance\":1500,\"discount\":0}]}");
        Fees_Act fees = Robolectric.buildActivity(Fees_Act.class).setup().get();
        ListView list = fees.findViewById(R.id.fees_list);
        Portal.awaitFrames(() -> list.getChildCount() == 2);

        JSONObject asked = new JSONObject(Portal.last("get-fee-details").body);
        // The fee request uses academic year 8, the dashboard's current year, together with the
        // chosen student.
        assertEquals("8", asked.getString("academic_year"));
        assertEquals("901", asked.getString("student_id"));
        // A row's term is the fee head and the term name joined by "/ ".
        assertEquals("Tuition/ Term 1", text(list.getChildAt(0), R.id.term));
        assertEquals("PAID", text(list.getChildAt(0), R.id.status));
        assertEquals("UNPAID", text(list.getChildAt(1), R.id.status));
        assertEquals("\u20B9 3500", text(list.getChildAt(1), R.id.amount));
        // A balance of 0 marks the first term PAID. The second term, with total 5000 and balance
        // 1500, is UNPAID and shows 5000 − 1500 = 3500 as amount and 1500 as pending, each after a
        // rupee sign.
        assertEquals("\u20B9 1500", text(list.getChildAt(1), R.id.pendingFee));
        // The due date is shown day-month-year, reordered from the reply's year-month-day
        // term_date.
        assertEquals("Due Date : 10-10-2024", text(list.getChildAt(1), R.id.due_date));
    }

    @Test
    public void aFeeWithPaiseIsShownInWholeRupees() {
        Portal.answer("get-academic-years", YEARS);
        Portal.answer("get-fee-details", "{\"status\":\"success\",\"gateway_details\":false,\"feeDetails\":["
                + "{\"fee_dts_id\":\"2\",\"fee_head\":\"Tuition\",\"term_name\":\"Term 2\",\"term_date\":\"2024-10-10\",\"total_fee\":\"5000.50\",\"balance\":1500,\"discount\":0}]}");
        Fees_Act fees = Robolectric.buildActivity(Fees_Act.class).setup().get();
        ListView list = fees.findViewById(R.id.fees_list);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        // Total 5000.50 less balance 1500 would be 3500.50; the screen is expected to drop the
        // paise and show 3500.
        assertEquals("\u20B9 3500", text(list.getChildAt(0), R.id.amount));
    }

    @Test
    public void attendanceShowsTotalsAndOpensAMonth() throws Exception {
        // Each month's month_report is itself a JSON string nested in the reply, which is why its
        // quotes are escaped twice.
        Portal.answer("get-student-absents-report", "{\"status\":\"success\",\"total\":{\"present_days\":\"40\","
                + "\"total_working_days\":\"44\",\"overal_percentge\":\"90.9\"},\"attendance_report\":{\"June\":[{\"working_days\":\"20\","
                + "\"percentge\":\"95\",\"present\":\"19\",\"month_report\":\"{\\\"Absent\\\":\\\"2024-06-12\\\"}\"}],"
                + "\"July\":[{\"working_days\":\"24\",\"percentge\":\"87.5\",\"present\":\"21\",\"month_report\":\"{}\"}]}}");
        NewAttendanceActivity screen = Robolectric.buildActivity(NewAttendanceActivity.class).setup().get();
        RecyclerView months = screen.findViewById(R.id.attandence_recycle);
        Portal.awaitFrames(() -> months.getChildCount() == 2);

        // The absents report is asked for the chosen student's class, 5.
        assertEquals("5", new JSONObject(Portal.last("get-student-absents-report").body).getString("class_id"));
        // The totals sit outside the RecyclerView, so they are looked up from the window's decor
        // view.
        assertEquals("40", text(screen.getWindow().getDecorView(), R.id.newpresent));
        assertEquals("90.9", text(screen.getWindow().getDecorView(), R.id.newpercentage));
        assertEquals("June", text(months.getChildAt(0), R.id.att_month));
        assertEquals("19", text(months.getChildAt(0), R.id.att_present));

        months.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MonthReport.class.getName(), next.getComponent().getClassName());
        // Tapping June passes its month_report string on as the monthreport extra exactly as it
        // arrived, unparsed.
        assertEquals("{\"Absent\":\"2024-06-12\"}", next.getStringExtra("monthreport"));
        MonthReport report = Robolectric.buildActivity(MonthReport.class, next).setup().get();
        RecyclerView days = report.findViewById(R.id.recyler_dates);
        assertEquals("Absent", text(days.getChildAt(0), R.id.report_key));
        // MonthReport is expected to make each key of that JSON a row, with the key as label and
        // its value as the date.
        assertEquals("2024-06-12", text(days.getChildAt(0), R.id.report_date));
    }

    @Test
    public void examResultsAreGroupedWithTheirTotals() throws Exception {
        Portal.answer("get-type2-exam-results", "{\"status\":\"success\",\"result\":{\"Unit Test 1\":["
                + "{\"subject_name\":\"Maths\",\"max_marks\":\"50\",\"min_marks\":\"18\",\"absent_type\":\"\",\"marks\":\"45\",\"exam_date\":\"2024-07-01\"},"
                + "{\"subject_name\":\"Science\",\"max_marks\":\"50\",\"min_marks\":\"null\",\"absent_type\":\"\",\"marks\":\"35\",\"exam_date\":\"2024-07-02\"}],"
                + "\"Unit Test 2\":[]}}");
        CheckResults screen = Robolectric.buildActivity(CheckResults.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.checkresultsmain_lv);
        // "Unit Test 2" has no results, so only one group is expected.
        Portal.awaitFrames(() -> groups.getChildCount() == 1);

        View group = groups.getChildAt(0);
        assertEquals("Unit Test 1", text(group, R.id.subjname));
        RecyclerView rows = group.findViewById(R.id.checkresults_lv);
        assertEquals(2, rows.getChildCount());
        // A min_marks of the text "null" is shown as 0.
        assertEquals("0", text(rows.getChildAt(1), R.id.result_min));
        assertEquals("80", text(group, R.id.value_objmarks));
        // The group total is 45 + 35 = 80 marks out of 50 + 50 = 100, which gives 80%.
        assertEquals("80%", text(group, R.id.value_percentage));
    }

    @Test
    public void eachExamGroupShowsItsOwnTotals() throws Exception {
        Portal.answer("get-type2-exam-results", "{\"status\":\"success\",\"result\":{\"Unit Test 1\":["
                + "{\"subject_name\":\"Maths\",\"max_marks\":\"50\",\"min_marks\":\"18\",\"absent_type\":\"\",\"marks\":\"45\",\"exam_date\":\"2024-07-01\"}],"
                + "\"Unit Test 2\":[{\"subject_name\":\"Maths\",\"max_marks\":\"100\",\"min_marks\":\"35\",\"absent_type\":\"\",\"marks\":\"60\",\"exam_date\":\"2024-09-01\"}]}}");
        CheckResults screen = Robolectric.buildActivity(CheckResults.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.checkresultsmain_lv);
        Portal.awaitFrames(() -> groups.getChildCount() == 2);

        assertEquals("Unit Test 1", text(groups.getChildAt(0), R.id.subjname));
        assertEquals("45", text(groups.getChildAt(0), R.id.value_objmarks));
        // Each group works from its own rows: 45 of 50 gives 90% and 60 of 100 gives 60%, not a
        // figure across both groups.
        assertEquals("90%", text(groups.getChildAt(0), R.id.value_percentage));
        assertEquals("Unit Test 2", text(groups.getChildAt(1), R.id.subjname));
        assertEquals("60%", text(groups.getChildAt(1), R.id.value_percentage));
    }

    @Test
    public void certificatesAndReportCardsAreListed() throws Exception {
        Portal.answer("get-academic-years", YEARS);
        Portal.answer("getCertificates", "{\"status\":\"success\",\"count\":1,\"pdf\":\"https://portal.example/cert/\","
                + "\"certificates\":[{\"id\":\"3\",\"event_name\":\"Sports Day\",\"created_date\":\"2024-08-15\",\"rank_title\":\"First\",\"score\":\"null\",\"type\":\"1\"}]}");
        Certificate_Activity certificates = Robolectric.buildActivity(Certificate_Activity.class).setup().get();
        ListView list = certificates.findViewById(R.id.progressList);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        assertEquals("Sports Day", text(list.getChildAt(0), R.id.showcase_title));
        // created_date arrives year-month-day and is shown day/month/year.
        assertEquals("15/08/2024", text(list.getChildAt(0), R.id.date_event));
        assertEquals("Rank : First", text(list.getChildAt(0), R.id.ranktt));
        // A score of the text "null" is shown as nothing after the label.
        assertEquals("Score : ", text(list.getChildAt(0), R.id.scorett));

        // The report-card reply carries a base url plus each report's file name.
        Portal.answer("getExamAdmitReportCards", "{\"status\":\"success\",\"count\":1,\"url\":\"https://portal.example/rc/\","
                + "\"reports\":[{\"type_of_exam\":\"Half Yearly\",\"reportcard\":\"rc1.pdf\"}]}");
        ReportcardActivity reports = Robolectric.buildActivity(ReportcardActivity.class).setup().get();
        ListView reportList = reports.findViewById(R.id.progressList);
        Portal.awaitFrames(() -> reportList.getChildCount() == 1);
        assertEquals("Half Yearly", text(reportList.getChildAt(0), R.id.showcase_title));
    }

    @Test
    public void aCertificateThatFailsToDownloadDoesNotBlockTheScreen() throws Exception {
        Portal.answer("get-academic-years", YEARS);
        Portal.answer("getCertificates", "{\"status\":\"success\",\"count\":1,\"pdf\":\"https://portal.example/cert/\","
                + "\"certificates\":[{\"id\":\"3\",\"event_name\":\"Sports Day\",\"created_date\":\"2024-08-15\",\"rank_title\":\"First\",\"score\":\"null\",\"type\":\"1\"}]}");
        Certificate_Activity certificates = Robolectric.buildActivity(Certificate_Activity.class).setup().get();
        ListView list = certificates.findViewById(R.id.progressList);
        Portal.awaitFrames(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.showcase_image).performClick();
        AlertDialog downloading = ShadowAlertDialog.getLatestAlertDialog();
        // The tap shows a ProgressDialog while the file downloads.
        assertTrue(downloading instanceof ProgressDialog && downloading.isShowing());
        // The download is expected to fail here, and the dialog must still close.
        Portal.awaitFrames(() -> !downloading.isShowing());
    }

    @Test
    public void noProgressCardClosesTheScreen() {
        // A count of 0 is expected to raise an alert, and pressing its positive button finishes
        // the screen.
        Portal.answer("get-updated-exam-results", "{\"status\":\"success\",\"count\":0}");
        ProgressCard_report screen = Robolectric.buildActivity(ProgressCard_report.class).setup().get();
        // ProgressDialog is itself an AlertDialog, so the wait skips any loader until the message
        // alert shows.
        Portal.awaitFrames(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Progress card Found", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the click has run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feesLoadWhenTheSchoolHasTwoAcademicYears() throws Exception {
        // Only two years, ending with the current id 8; the fee request must still use 8.
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":[{\"id\":\"7\",\"academic_year\":\"2023-24\"},"
                + "{\"id\":\"8\",\"academic_year\":\"2024-25\"}]}");
        Portal.answer("get-fee-details", "{\"status\":\"success\",\"gateway_details\":false,\"feeDetails\":["
                + "{\"fee_dts_id\":\"2\",\"fee_head\":\"Tuition\",\"term_name\":\"Term 2\",\"term_date\":\"2024-10-10\",\"total_fee\":\"5000\",\"balance\":1500,\"discount\":0}]}");
        Fees_Act fees = Robolectric.buildActivity(Fees_Act.class).setup().get();
        ListView list = fees.findViewById(R.id.fees_list);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        assertEquals("8", new JSONObject(Portal.last("get-fee-details").body).getString("academic_year"));
    }

    @Test
    public void feesThatFailToLoadDoNotLeaveTheLoaderUp() {
        // No get-fee-details reply is registered, so the fee load is expected to fail. The screen
        // should then toast a network message and hide the shimmer placeholder.
        Portal.answer("get-academic-years", YEARS);
        Fees_Act fees = Robolectric.buildActivity(Fees_Act.class).setup().get();
        // Waits until the fee request has been sent, then settles so its failure is handled before
        // the checks.
        Portal.awaitFrames(() -> Portal.last("get-fee-details") != null);
        Portal.settle();
        assertEquals("Low Network/Internet issue", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fees.findViewById(R.id.shimmerFrame).getVisibility());
    }

    @Test
    public void aBiometricMonthWithAMissingDayShowsTheDaysReadAndSaysSo() throws Exception {
        // Despite the name, this is the first day of the current month, written year-month-day,
        // used as the one logged day.
        String today = java.time.LocalDate.now().withDayOfMonth(1).toString();
        Portal.answer("students-bioAttendance-logs", "{\"present_days\":\"1\",\"absent_days\":\"0\",\"total_working_days\":\"1\","
                + "\"student_attendance\":{\"" + today + "\":{\"in_time\":\"09:00:00\",\"out_time\":\"15:00:00\"}}}");
        // The months reply names a single month and year, and the biometric request is expected to
        // carry that year.
        Portal.answer("academic_year_months", "{\"status\":\"success\",\"months\":[\"January\"],\"year\":[\"2020\"]}");
        Attendance_biometric screen = Robolectric.buildActivity(Attendance_biometric.class).setup().get();
        ListView days = screen.findViewById(R.id.evhlist);
        // The screen is expected to toast that loading failed yet still list the one day it read.
        Portal.awaitFrames(() -> "Unable to load attendance.Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2020", new JSONObject(Portal.last("students-bioAttendance-logs").body).optString("year"));
        Portal.awaitFrames(() -> days.getChildCount() == 1);
    }

    @Test
    public void aReportCardReplyItCannotReadDoesNotLeaveTheLoaderUp() {
        // Unlike the earlier report-card reply, this one has no url field. The screen must then
        // toast Please Retry and hide its shimmer.
        Portal.answer("getExamAdmitReportCards", "{\"status\":\"success\",\"count\":1,"
                + "\"reports\":[{\"type_of_exam\":\"Half Yearly\",\"reportcard\":\"rc1.pdf\"}]}");
        ReportcardActivity reports = Robolectric.buildActivity(ReportcardActivity.class).setup().get();
        Portal.awaitFrames(() -> "Please Retry".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, reports.findViewById(R.id.shimmerFrame).getVisibility());
    }

    @Test
    public void certificatesLoadWhenTheSchoolListsOnlyAnEarlierYear() throws Exception {
        // The school lists only year 7, not the current 8, and certificates are expected to be
        // requested for 7.
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":[{\"id\":\"7\",\"academic_year\":\"2023-24\"}]}");
        Portal.answer("getCertificates", "{\"status\":\"success\",\"count\":1,\"pdf\":\"https://portal.example/cert/\","
                + "\"certificates\":[{\"id\":\"3\",\"event_name\":\"Sports Day\",\"created_date\":\"2023-08-15\",\"rank_title\":\"First\",\"score\":\"\",\"type\":\"1\"}]}");
        Certificate_Activity certificates = Robolectric.buildActivity(Certificate_Activity.class).setup().get();
        ListView list = certificates.findViewById(R.id.progressList);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        assertEquals("7", new JSONObject(Portal.last("getCertificates").body).getString("academic_year"));
    }
}
