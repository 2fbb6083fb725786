/*
 * Drives the admission screens under Robolectric against canned portal replies: the walk-in list,
 * the interview rating screen, entrance-mark entry, admission confirmation from the selected list,
 * and QR check-in. Most tests can a reply with Portal.answer before the screen or click whose
 * request uses it. They wait with Portal.await for the asynchronous list or dialog to appear, then
 * check the rendered rows and the request body that Portal.last recorded for that service. The
 * applicant and list helpers build the getTodayInterviewList reply. Its interview_status decides
 * which screen lists a row and what the row's button does.
 */
package admissions;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Enquiry.EnquiryActivity;
import com.pridevio.adminteacher.Enquiry.EnterMarksInActivity;
import com.pridevio.adminteacher.Enquiry.InterviewActivity;
import com.pridevio.adminteacher.Enquiry.MarksInActivity;
import com.pridevio.adminteacher.Enquiry.ScanQrAttendance;
import com.pridevio.adminteacher.Enquiry.SelectedlistActivity;
import com.pridevio.adminteacher.Enquiry.WalkinsActivity;
import com.pridevio.adminteacher.R;

import app.adapters.EnquiryWalkinAdapter;
import model.ContactRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities on the JVM, so clicks, dialogs, toasts and started intents are
 * read through shadows and nothing is launched on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmissionProcessTest {

    @Before
    public void setUp() {
        // Runs before each test. The portal is reset first, and the get-user-details reply is
        // canned before the sign-in, so the dashboard is reached as the management account.
        Portal.reset();
        Portal.answer("get-user-details", EnquiryTest.MANAGEMENT_DETAILS);
        SignIn.dashboard(SignIn.management(null));
    }

    /**
     * Reads the text of the view with the given id inside a row or window. A view there that is
     * not a TextView fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** An applicant as getTodayInterviewList sends it. */
    private static JSONObject applicant(String status) throws Exception {
        // Every applicant gets id 301 and token T12. Tests that need two rows override the id with
        // put, which replaces the key, so such rows differ only in status and id.
        JSONObject a = new JSONObject().put("id", "301").put("ward_name", "Asha").put("father_name", "Ravi")
                .put("mother_name", "Meena").put("mobile", "98400").put("email", "ravi@mail.example")
                .put("enquiry_date", "2024-05-02").put("school_id", SignIn.SCHOOL_ID).put("enquiry_number", "E-9")
                .put("gender", "Female").put("master_class_name", "UKG").put("interview_status", status)
                .put("enquiry_token", "T12").put("max_marks", "50").put("admission_opted_for", "3");
        // These fields carry the four-letter text "null", not a JSON null.
        // confirmsASelectedAdmission shows that text in reservation_comment reaching the portal as
        // an empty string.
        for (String key : new String[]{"mother_tongue", "languages_spoken_home", "religion", "nationality", "age", "dob",
                "father_age", "father_dob", "father_residential_address", "father_occupation", "father_qualification",
                "mother_age", "mother_dob", "mother_residential_address", "mother_email", "mother_occupation",
                "mother_qualification", "sibling1_name", "sibling1_grade", "sibling2_name", "sibling2_grade",
                "student_image", "father_image", "mother_image", "image_path"}) {
            a.put(key, "null");
        }
        return a;
    }

    private static String list(JSONObject... applicants) throws Exception {
        // Wraps the applicants as the student_list of a success reply, in the given order; the row
        // order the tests read follows it.
        return new JSONObject().put("status", "success").put("student_list", new JSONArray(java.util.Arrays.asList(applicants))).toString();
    }

    /** The admission-process menu opens today's walk-ins; starting a scheduled interview moves it to interviews. */
    @Test
    public void startsAWalkInInterview() throws Exception {
        // The walk-ins tile is clicked, and the started intent is caught by the shadow rather than
        // launched; it is then opened by hand with Portal.open.
        EnquiryActivity menu = Portal.open(EnquiryActivity.class, new Intent());
        menu.findViewById(R.id.todaywalkins).performClick();
        Intent walkIns = shadowOf(menu).getNextStartedActivity();
        assertEquals(WalkinsActivity.class.getName(), walkIns.getComponent().getClassName());

        // Status "3" is the scheduled case. The reply is canned before WalkinsActivity opens,
        // because the screen asks for the list while it starts up.
        Portal.answer("getTodayInterviewList", list(applicant("3")));
        WalkinsActivity screen = Portal.open(WalkinsActivity.class, walkIns);
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        // Rows arrive asynchronously, so the test waits until exactly one row is laid out before
        // reading it.
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("UKG", text(row, R.id.tv_clas_sub));
        assertEquals("Asha", text(row, R.id.tv_chapter));
        assertEquals("Ravi", text(row, R.id.tv_chaptername));
        assertEquals("ravi@mail.example", text(row, R.id.tv_objective));
        // The enquiry number gets an "Enquiry No." prefix with no space between them, while the
        // mobile number and token are shown unchanged.
        assertEquals("Enquiry No.E-9", text(row, R.id.tv_startdate));
        assertEquals("98400", text(row, R.id.tv_enddate));
        assertEquals("T12", text(row, R.id.tokennno));
        // The list request carries organization_id "5", a value the applicant JSON does not
        // contain.
        assertEquals("5", new JSONObject(Portal.last("getTodayInterviewList").body).getString("organization_id"));

        // Clicking a scheduled row's status button sends chage_interview_status with that row's
        // id. On success the walk-ins screen finishes and InterviewActivity is started.
        Portal.answer("chage_interview_status", "{\"status\":\"success\"}");
        row.findViewById(R.id.statusval).performClick();
        Portal.await(screen::isFinishing);
        assertEquals("301", new JSONObject(Portal.last("chage_interview_status").body).getString("enquiry_id"));
        assertEquals(InterviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** While another interview is in process, a scheduled one cannot be started. */
    @Test
    public void holdsStartWhileAnInterviewRuns() throws Exception {
        // Row 301 is scheduled ("3") and row 302 is in process ("4"). The second row's button
        // reads IN-PROCESS, and that alone keeps the first from starting.
        Portal.answer("getTodayInterviewList", list(applicant("3"), applicant("4").put("id", "302")));
        WalkinsActivity screen = Portal.open(WalkinsActivity.class, new Intent());
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("IN-PROCESS", text(rows.getChildAt(1), R.id.statusval));
        rows.getChildAt(0).findViewById(R.id.statusval).performClick();
        // Idling the main looper runs whatever the click posted. If a request had been sent,
        // Portal.last would return it, so null shows none went out.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Portal.last("chage_interview_status"));
    }

    /** Today's interview shows the applicant, the entrance marks with their total and the ratings; a rating needs a comment. */
    @Test
    public void ratesTheInterview() throws Exception {
        // Marks of 18/20 and 7/10 give the total row 25/30: obtained marks and maximum marks are
        // summed separately, and the total is added as a third row after the two subjects.
        JSONObject inProcess = applicant("4").put("result_marks", new JSONArray()
                .put(new JSONObject().put("subject_name", "English").put("mark_obtain", "18").put("max_mark", "20"))
                .put(new JSONObject().put("subject_name", "Maths").put("mark_obtain", "7").put("max_mark", "10")));
        Portal.answer("getTodayInterviewList", list(inProcess));
        // One rating gives one row, showing the employee name, "Rating : 4", and "Comments :"
        // joined to the review with no space.
        Portal.answer("getInterviewRating", "{\"status\":\"success\",\"rating_list\":[{\"id\":\"1\",\"employee_name\":\"Principal\","
                + "\"rating\":\"4\",\"review\":\"Confident\",\"enquiry_id\":\"301\",\"employee_id\":\"E2\",\"created_date\":\"2024-05-06\","
                + "\"school_id\":\"" + SignIn.SCHOOL_ID + "\"}]}");
        InterviewActivity screen = Portal.open(InterviewActivity.class, new Intent());
        RecyclerView marks = screen.findViewById(R.id.rv_lessonPlans_submarks);
        RecyclerView ratings = screen.findViewById(R.id.rv_lessonPlans_emps);
        // The two lists fill independently, so the wait covers both: the marks list reaching three
        // rows and the ratings list reaching one.
        Portal.await(() -> marks.getChildCount() == 3 && ratings.getChildCount() == 1);
        View decor = screen.getWindow().getDecorView();
        assertEquals("Name : Asha", text(decor, R.id.stdname));
        // The header joins the enquiry number and the token with a fixed run of spaces, which the
        // assertion matches exactly.
        assertEquals("Enquiry Id no : E-9               Token No: T12", text(decor, R.id.stdnameid));
        assertEquals("Maths : ", text(marks.getChildAt(1), R.id.tv_clas_sub));
        assertEquals("Total : ", text(marks.getChildAt(2), R.id.tv_clas_sub));
        assertEquals("25/30", text(marks.getChildAt(2), R.id.tv_chapter));
        assertEquals("Principal", text(ratings.getChildAt(0), R.id.tv_clas_sub));
        assertEquals("Rating : 4", text(ratings.getChildAt(0), R.id.tv_chapter));
        assertEquals("Comments :Confident", text(ratings.getChildAt(0), R.id.tv_chaptername));

        // The first submit, with no comment typed, is refused with a toast. The
        // insert_enquiry_ratings reply is canned only after that.
        screen.findViewById(R.id.statusval).performClick();
        assertEquals("Please enter the comments", ShadowToast.getTextOfLatestToast());
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) screen.findViewById(R.id.inputcmt)).setText("Good reader");
        Portal.answer("insert_enquiry_ratings", "{\"status\":\"success\"}");
        screen.findViewById(R.id.statusval).performClick();
        // Success shows an alert dialog. The wait also checks its message, because any earlier
        // dialog would already make getLatestAlertDialog non-null.
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Submitted Successfully!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JSONObject sent = new JSONObject(Portal.last("insert_enquiry_ratings").body);
        assertEquals("301", sent.getString("enquiry_id"));
        // The rating bar's float 4 is sent as "4.0" and probability as "11". The enquiry id is the
        // in-process applicant's 301.
        assertEquals("11", sent.getString("probability"));
        assertEquals("4.0", sent.getString("rating"));
        assertEquals("Good reader", sent.getString("review"));
    }

    /** An applicant waiting for marks opens the entrance-marks form; marks above the maximum are refused. */
    @Test
    public void entersEntranceMarks() throws Exception {
        // Of statuses "2" and "5", only the status "2" row (id 301) is listed, as the enqid of the
        // started form confirms; the status "5" row (id 303) is left out.
        Portal.answer("getTodayInterviewList", list(applicant("2"), applicant("5").put("id", "303")));
        MarksInActivity waiting = Portal.open(MarksInActivity.class, new Intent());
        RecyclerView rows = waiting.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        assertEquals("Asha", text(rows.getChildAt(0), R.id.tv_clas_sub));
        assertEquals("Enter Marks", text(rows.getChildAt(0), R.id.statusval));
        rows.getChildAt(0).findViewById(R.id.statusval).performClick();
        // The form intent carries the enquiry id, and the applicant's admission_opted_for "3" as
        // master_class_id.
        Intent form = shadowOf(waiting).getNextStartedActivity();
        assertEquals("301", form.getStringExtra("enqid"));
        assertEquals("3", form.getStringExtra("master_class_id"));

        // One subject with max_mark 20, the ceiling each entered mark is checked against.
        Portal.answer("get_master_class_subjects", "{\"status\":\"success\",\"count\":1,\"subjects\":[{\"id\":\"1\","
                + "\"subject_name\":\"English\",\"class_name\":\"UKG\",\"school_name\":\"Test School\",\"max_mark\":\"20\","
                + "\"subject_id\":\"SUB4\",\"created_at\":\"2024-05-01\",\"school_id\":\"" + SignIn.SCHOOL_ID + "\",\"status\":\"1\"}]}");
        EnterMarksInActivity entry = Portal.open(EnterMarksInActivity.class, form);
        RecyclerView subjects = entry.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> subjects.getChildCount() == 1);
        assertEquals("English", text(subjects.getChildAt(0), R.id.tv_clas_sub));
        EditText mark = subjects.getChildAt(0).findViewById(R.id.tv_entermm);
        // 25 exceeds the maximum of 20, so submit is refused with a toast. The mark 17 then
        // passes, and the form finishes on success.
        mark.setText("25");
        entry.findViewById(R.id.statusvalsubmit).performClick();
        assertEquals("Obtained marks should be less than max marks", ShadowToast.getTextOfLatestToast());
        mark.setText("17");
        Portal.answer("insert_enquiry_exam_mark_interview", "{\"status\":\"success\"}");
        entry.findViewById(R.id.statusvalsubmit).performClick();
        Portal.await(entry::isFinishing);
        // Subject ids are sent as a JSON array, while max_mark and mark_obtain are sent as plain
        // strings in this one-subject case.
        JSONObject sent = new JSONObject(Portal.last("insert_enquiry_exam_mark_interview").body);
        assertEquals("SUB4", sent.getJSONArray("subject_id").getString(0));
        assertEquals("20", sent.getString("max_mark"));
        assertEquals("17", sent.getString("mark_obtain"));
        assertEquals("301", sent.getString("enquiry_id"));
    }

    /**
     * Subject reply shared by the mark-form tests: English, with a maximum of 20 and subject id
     * SUB4.
     */
    private static final String ENGLISH = "{\"status\":\"success\",\"count\":1,\"subjects\":[{\"id\":\"1\","
            + "\"subject_name\":\"English\",\"class_name\":\"UKG\",\"school_name\":\"Test School\",\"max_mark\":\"20\","
            + "\"subject_id\":\"SUB4\",\"created_at\":\"2024-05-01\",\"school_id\":\"" + SignIn.SCHOOL_ID + "\",\"status\":\"1\"}]}";

    /**
     * Opens the mark form for enquiry 301 in class 3 and waits until its single subject row is
     * laid out, so callers can type into it straight away.
     */
    private static EnterMarksInActivity marksForm() {
        Portal.answer("get_master_class_subjects", ENGLISH);
        EnterMarksInActivity entry = Portal.open(EnterMarksInActivity.class,
                new Intent().putExtra("enqid", "301").putExtra("master_class_id", "3"));
        RecyclerView subjects = entry.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> subjects.getChildCount() == 1);
        return entry;
    }

    /** A submission the portal refuses keeps the marks, so submitting again sends them. */
    @Test
    public void resubmitsMarksAfterARefusal() throws Exception {
        EnterMarksInActivity entry = marksForm();
        RecyclerView subjects = entry.findViewById(R.id.rv_lessonPlans);
        ((EditText) subjects.getChildAt(0).findViewById(R.id.tv_entermm)).setText("17");
        // A "failed" status shows the retry toast and leaves the form open with the typed 17 kept.
        // The second submit, with a success reply, then finishes the form.
        Portal.answer("insert_enquiry_exam_mark_interview", "{\"status\":\"failed\"}");
        entry.findViewById(R.id.statusvalsubmit).performClick();
        Portal.await(() -> "failed, Please try again".equals(ShadowToast.getTextOfLatestToast()));
        Portal.answer("insert_enquiry_exam_mark_interview", "{\"status\":\"success\"}");
        entry.findViewById(R.id.statusvalsubmit).performClick();
        Portal.await(entry::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("insert_enquiry_exam_mark_interview").body);
        assertEquals("SUB4", sent.getJSONArray("subject_id").getString(0));
        assertEquals("17", sent.getString("mark_obtain"));
    }

    /** When reloading the subjects for a picked date fails, no submit is offered for the emptied list. */
    @Test
    public void offersNoSubmitAfterAFailedReload() {
        EnterMarksInActivity entry = marksForm();
        Portal.answer("get_master_class_subjects", "{\"status\":\"failed\"}");
        // Tapping the date opens a DatePickerDialog. Confirming it reloads the subjects, and that
        // reload is canned to fail.
        entry.findViewById(R.id.tv_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Portal.await(() -> "Data Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed reload the submit button is GONE, so the emptied list cannot be
        // submitted.
        assertEquals(View.GONE, entry.findViewById(R.id.statusvalsubmit).getVisibility());
    }

    /** A mark with a fraction does not stop the interview screen from showing the applicant and the marks. */
    @Test
    public void showsAnInterviewWithAFractionalMark() throws Exception {
        // Maths carries 7.5, which is not a whole number. The row must still read "7.5/10", and
        // the header must still be filled in.
        JSONObject inProcess = applicant("4").put("result_marks", new JSONArray()
                .put(new JSONObject().put("subject_name", "English").put("mark_obtain", "18").put("max_mark", "20"))
                .put(new JSONObject().put("subject_name", "Maths").put("mark_obtain", "7.5").put("max_mark", "10")));
        Portal.answer("getTodayInterviewList", list(inProcess));
        InterviewActivity screen = Portal.open(InterviewActivity.class, new Intent());
        RecyclerView marks = screen.findViewById(R.id.rv_lessonPlans_submarks);
        Portal.await(() -> marks.getChildCount() == 3);
        assertEquals("7.5/10", text(marks.getChildAt(1), R.id.tv_chapter));
        assertEquals("Name : Asha", text(screen.getWindow().getDecorView(), R.id.stdname));
    }

    /** A selected applicant's admission is confirmed with the reservation details the list sent. */
    @Test
    public void confirmsASelectedAdmission() throws Exception {
        // A status "5" applicant with reservation details. Its reservation_comment is the text
        // "null", which the confirmation sends as an empty string.
        JSONObject selected = applicant("5").put("reservation_amount", "5000").put("reservation_date", "2024-05-10")
                .put("reservation_payment_mode", "UPI").put("reservation_comment", "null").put("receipt_no", "R-77");
        Portal.answer("get_selected_enquiry_student", new JSONObject().put("status", "success").put("count", 1).put("list", new JSONArray().put(selected)).toString());
        SelectedlistActivity screen = Portal.open(SelectedlistActivity.class, new Intent());
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        assertEquals("Asha", text(rows.getChildAt(0), R.id.tv_clas_sub));
        Portal.answer("admissionConfirmation", "{\"status\":\"success\"}");
        rows.getChildAt(0).findViewById(R.id.statusval).performClick();
        // The confirm click raises an alert. Its positive button sends admissionConfirmation, and
        // the screen finishes on success.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(screen::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("admissionConfirmation").body);
        assertEquals("301", sent.getString("enquiry_id"));
        assertEquals("5000", sent.getString("reservation_amount"));
        assertEquals("", sent.getString("reservation_comments"));
        assertEquals("R-77", sent.getString("receipt_no"));
        // The id, amount and receipt come from the listed row, and probability is sent as "4".
        assertEquals("4", sent.getString("probability"));
    }

    /** Reservation comments that contain the letters "null" are sent as written. */
    @Test
    public void confirmsAnAdmissionWithItsReservationComments() throws Exception {
        // Here the comment holds the letters "null" inside a word. Together with the test above,
        // this means only a comment that is exactly "null" is blanked.
        JSONObject selected = applicant("5").put("reservation_amount", "5000").put("reservation_date", "2024-05-10")
                .put("reservation_payment_mode", "UPI").put("reservation_comment", "Annulled booking").put("receipt_no", "R-77");
        Portal.answer("get_selected_enquiry_student", new JSONObject().put("status", "success").put("count", 1).put("list", new JSONArray().put(selected)).toString());
        SelectedlistActivity screen = Portal.open(SelectedlistActivity.class, new Intent());
        RecyclerView rows = screen.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        Portal.answer("admissionConfirmation", "{\"status\":\"success\"}");
        rows.getChildAt(0).findViewById(R.id.statusval).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(screen::isFinishing);
        assertEquals("Annulled booking", new JSONObject(Portal.last("admissionConfirmation").body).getString("reservation_comments"));
    }

    /** Typing a search before the selected list has loaded is harmless. */
    @Test
    public void searchesBeforeTheSelectedListLoads() {
        // The list request is refused, so the typing happens with no rows loaded. The test passes
        // as long as setText does not throw and the text stays in the box.
        Portal.answer("get_selected_enquiry_student", "{\"status\":\"failed\"}");
        SelectedlistActivity screen = Portal.open(SelectedlistActivity.class, new Intent());
        // settle lets the refused request complete before typing, so the search meets the empty
        // state instead of racing the load.
        Portal.settle();
        ((EditText) screen.findViewById(R.id.search_box)).setText("Asha");
        assertEquals("Asha", ((EditText) screen.findViewById(R.id.search_box)).getText().toString());
    }

    /** An applicant checks in by the QR of the interview schedule; the portal's message is shown. */
    @Test
    public void checksInByQr() throws Exception {
        // Location is granted up front. The permission result is then delivered by hand with grant
        // code 0 (PERMISSION_GRANTED), which leads the screen to start the scanner for a result.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScanQrAttendance screen = Portal.open(ScanQrAttendance.class, new Intent());
        screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        // The scanner itself never runs. Its result is fed back with RESULT_OK (-1) and a
        // SCAN_RESULT of 301, which is sent as the id of interviewScheduleDetails.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        Portal.answer("interviewScheduleDetails", "{\"status\":\"success\",\"message\":\"Token 12 checked in\"}");
        shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "301"));
        // The dialog must show the message the portal returned, not a fixed text.
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Token 12 checked in".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("301", new JSONObject(Portal.last("interviewScheduleDetails").body).getString("id"));
    }

    /** Location refused for good: the alert's cancel leaves the scan screen instead of asking again. */
    @Test
    public void aRefusedLocationCanLeaveTheQrCheckIn() {
        ScanQrAttendance screen = Portal.open(ScanQrAttendance.class, new Intent());
        // Grant code -1 is PERMISSION_DENIED. The alert that follows has a negative button, which
        // finishes the scan screen instead of asking again.
        screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue(screen.isFinishing());
    }

    /** As a list scrolled on a device does, the row of a walk-in without a token is bound again to one with a token. */
    @Test
    public void aReusedWalkInRowShowsItsToken() throws Exception {
        Portal.answer("getTodayInterviewList", list(applicant("3")));
        WalkinsActivity screen = Portal.open(WalkinsActivity.class, new Intent());
        // Two records built by hand, the first with an empty token and the second with T12. The
        // token is held in the middle-name field.
        ArrayList<ContactRecord> walkIns = new ArrayList<>();
        for (String token : new String[]{"", "T12"}) {
            ContactRecord walkIn = new ContactRecord();
            walkIn.setMiddleName(token);
            walkIns.add(walkIn);
        }
        EnquiryWalkinAdapter adapter = new EnquiryWalkinAdapter(screen, walkIns, SignIn.SCHOOL_ID, "1", "", "", "", true);
        // One holder is created and bound twice, first to the empty token and then to T12, as
        // recycling does. The token view must go from GONE back to VISIBLE, so each bind has to
        // set the visibility both ways.
        EnquiryWalkinAdapter.WalkinViewHolder holder = adapter.onCreateViewHolder(screen.findViewById(R.id.rv_lessonPlans), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.tokenNoView.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.tokenNoView.getVisibility());
    }
}
