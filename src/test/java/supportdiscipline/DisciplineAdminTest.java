// Discipline by the admin (counts of a date, the issues of a tile, one person's report, a new issue).
package supportdiscipline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.DisciplineActivity;
import com.pridevio.adminteacher.Discipline_IssuesList_student_file;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.ViewDisciplineAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric. Before each test the admin is signed in through the app's own screens,
 * so the discipline screens find the stored login they read. Each test queues the portal's answers
 * before it builds the screen that asks for them, and then checks both what the screen shows and
 * the request bodies the portal recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DisciplineAdminTest {

    /**
     * Shared with the teacher tests. It holds two student types (Late Login with total 3, Uniform
     * with total 1), one teacher type (Late Login with total 2) and an empty staff list. So the
     * first two student tiles, the teacher count of 2 and the staff grid's no-data view are what
     * the tests expect from it.
     */
    static final String COUNTS = "{\"status\":\"success\","
            + "\"student_count\":[{\"discipline_type\":1,\"total\":3,\"title\":\"Late Login\"},{\"discipline_type\":2,\"total\":1,\"title\":\"Uniform\"}],"
            + "\"teacher_count\":[{\"discipline_type\":1,\"total\":2,\"title\":\"Late Login\"}],\"staff_count\":[]}";

    @Before
    public void signIn() {
        // The reset comes before the login, so the answers and recorded requests of an earlier
        // test can't satisfy this one.
        Portal.reset();
        // dashboard() waits until the dashboard's own requests are answered, so the signed-in
        // preferences are complete before the test body starts.
        SignIn.dashboard(SignIn.admin(null));
    }

    static String text(View view, int id) {
        // Works under any view: a grid cell built by an adapter, a list row or a dialog's decor
        // view. An id that isn't there throws a NullPointerException here rather than an assertion
        // failure.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void countsOfTodayShownAndATileOpensItsIssues() throws Exception {
        // The counts are requested while the screen is set up, so the answer must be queued before
        // the build.
        Portal.answer("getDisciplinaryCount", COUNTS);
        Activity activity = Robolectric.buildActivity(ViewDisciplineAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewDisciplineAct.class).putExtra("module_id", "88")).setup().get();
        GridView students = activity.findViewById(R.id.gridview_stud);
        // The grid gets its adapter only once the counts answer has been read, so this waits for
        // the whole round trip.
        Portal.await(() -> students.getAdapter() != null);
        // Without a picked date, the screen asks for the current one. Formatting the test clock
        // the same way gives the string sent, e.g. 2024-05-03.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, new JSONObject(Portal.last("getDisciplinaryCount").body).getString("date"));
        assertEquals(2, students.getAdapter().getCount());
        // Position 1 is the second student_count entry: Uniform, with total 1. Passing null makes
        // the adapter build a fresh cell instead of reusing an on-screen one.
        View uniform = students.getAdapter().getView(1, null, students);
        assertEquals("Uniform", text(uniform, R.id.imagestxt));
        assertEquals("1", text(uniform, R.id.imgnames));
        // staff_count is empty, so the staff grid's no-data view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.staff_nodata).getVisibility());

        // Tapping the Uniform tile starts its issues list. It passes that tile's discipline_type
        // (2), the date the counts were asked for, and report_for 1, since the tile sits in the
        // student grid.
        students.performItemClick(uniform, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Discipline_IssuesList_student_file.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("discipline_type"));
        assertEquals(today, opened.getStringExtra("date"));
        assertEquals("1", opened.getStringExtra("report_for"));
    }

    @Test
    public void tilesShowTheCountOfTheirTypeAndAnUnreadableReloadEmptiesTheGrids() throws Exception {
        Portal.answer("getDisciplinaryCount", COUNTS);
        Activity activity = Robolectric.buildActivity(ViewDisciplineAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewDisciplineAct.class).putExtra("module_id", "88")).setup().get();
        GridView students = activity.findViewById(R.id.gridview_stud);
        Portal.await(() -> students.getAdapter() != null);
        View screen = activity.getWindow().getDecorView();
        // Each student or teacher total also fills a fixed count view. st_lt_count gets the
        // student Late Login total 3, st_un_count the student Uniform total 1, and teach_lt_count
        // the teacher Late Login total 2.
        assertEquals("3", text(screen, R.id.st_lt_count));
        assertEquals("1", text(screen, R.id.st_un_count));
        assertEquals("2", text(screen, R.id.teach_lt_count));

        // In this reload answer the total is the string "-" instead of a number. The test expects
        // the screen to toast and drop the grid's adapter, so the earlier date's tiles don't stay
        // on screen.
        Portal.answer("getDisciplinaryCount", "{\"status\":\"success\",\"student_count\":[{\"discipline_type\":1,\"total\":\"-\",\"title\":\"Late Login\"}],"
                + "\"teacher_count\":[],\"staff_count\":[]}");
        // Tapping the date opens a DatePickerDialog. Confirming it unchanged still sends a new
        // counts request, which gets the answer queued above.
        activity.findViewById(R.id.tv_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        assertEquals("Something Went Wrong, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(students.getAdapter());
    }

    @Test
    public void issuesOfATileListedAndANameOpensThatStudentsReport() throws Exception {
        // camera_pic is empty, so the row is expected to show its empty_file view in place of a
        // picture.
        Portal.answer("getDisciplinary", "{\"status\":\"success\",\"count\":1,\"disciplinary\":[{\"first_name\":\"Asha\",\"time\":\"09:10 AM\","
                + "\"student_id\":\"501\",\"class_name\":\"5A\",\"camera_pic\":\"\"}]}");
        // These are the extras the tile tap passes. A fixed date lets the request body be checked
        // exactly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Discipline_IssuesList_student_file.class)
                .putExtra("date", "2024-05-03").putExtra("school_id", SignIn.SCHOOL_ID).putExtra("report_for", "1")
                .putExtra("discipline_type", "2").putExtra("type", "1").putExtra("title", "Uniform");
        Activity activity = Robolectric.buildActivity(Discipline_IssuesList_student_file.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvDisciplineList);
        // A single row appears once the one-entry answer has been bound.
        Portal.await(() -> list.getChildCount() == 1);
        JSONObject sent = new JSONObject(Portal.last("getDisciplinary").body);
        assertEquals("2024-05-03", sent.getString("date"));
        assertEquals("2", sent.getString("discipline_type"));
        View row = list.getChildAt(0);
        assertEquals("Asha", text(row, R.id.name));
        assertEquals("5A", text(row, R.id.class_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.empty_file).getVisibility());

        // Tapping the name opens that student's report. User_name joins first name and class with
        // a hyphen: Asha and 5A give Asha-5A.
        row.findViewById(R.id.name).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonWise_Discipline_Link.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("User_id"));
        assertEquals("Asha-5A", opened.getStringExtra("User_name"));
    }

    @Test
    public void aPersonsReportListsTheirIssuesByTitle() throws Exception {
        // The record's date already comes as dd-MM-yyyy, and the screen shows it unchanged.
        Portal.answer("getIndividualDisciplinary", "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://portal.example/uploads/12\","
                + "\"disciplinary\":[{\"date\":\"03-05-2024\",\"time\":\"09:10 AM\",\"discipline_type\":2,\"title\":\"Uniform\","
                + "\"description\":\"No tie\",\"camera_pic\":\"\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonWise_Discipline_Link.class)
                .putExtra("School_id", SignIn.SCHOOL_ID).putExtra("User_id", "501").putExtra("report_for", "1").putExtra("User_name", "Asha-5A");
        Activity activity = Robolectric.buildActivity(PersonWise_Discipline_Link.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_student);
        Portal.await(() -> list.getChildCount() == 1);
        // The header shows User_name exactly as passed.
        assertEquals("Asha-5A", ((TextView) activity.findViewById(R.id.tv_stu_class)).getText().toString());
        // User_id from the intent is sent as user_id.
        assertEquals("501", new JSONObject(Portal.last("getIndividualDisciplinary").body).getString("user_id"));
        assertEquals("Uniform", text(list.getChildAt(0), R.id.name));
        // The time cell joins date and time with one space: 03-05-2024 and 09:10 AM give
        // "03-05-2024 09:10 AM".
        assertEquals("03-05-2024 09:10 AM", text(list.getChildAt(0), R.id.time));
    }

    @Test
    public void anIssueIsCreatedForATeacherOnceATypeIsChosen() throws Exception {
        // Teacher issue types come from their own endpoint. get-teachers fills the person picker
        // once a type is chosen.
        Portal.answer("getDisciplineTypeNameOfTeachersStaff", "{\"status\":\"success\",\"count\":1,"
                + "\"disciplinary\":[{\"title\":\"Late Login\",\"discipline_id\":\"1\",\"fine_points\":\"0\"}]}");
        Portal.answer("get-teachers", "{\"status\":\"success\",\"count\":1,\"teachers\":[{\"first_name\":\"Meena\",\"teacher_reg_id\":\"T01\",\"teacher_id\":\"41\"}]}");
        Activity activity = Robolectric.buildActivity(DisciplineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisciplineActivity.class).putExtra("module_id", "88")).setup().get();
        // Before any type is picked, submit is refused with a toast and nothing is sent.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Discipline Type", ShadowToast.getTextOfLatestToast());

        Spinner reportFor = activity.findViewById(R.id.report_for);
        // Item 2 of report_for is teachers, as the report_for "2" sent later shows. Calling the
        // listener directly reports the choice at once.
        reportFor.getOnItemSelectedListener().onItemSelected(reportFor, null, 2, 2);
        Spinner types = activity.findViewById(R.id.dis_type);
        // Two entries: a placeholder at 0 and Late Login at 1.
        Portal.awaitFrames(() -> types.getCount() == 2);
        // The spinner reports its first item on the next frame; that and the request it sends end before the choice.
        Portal.awaitFrames(() -> true);
        Portal.settle();
        // Choosing type 1 fills class_name, which for teachers holds the teacher list: a
        // placeholder and Meena.
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        Spinner teachers = activity.findViewById(R.id.class_name);
        Portal.awaitFrames(() -> teachers.getCount() == 2);
        Portal.awaitFrames(() -> true);
        Portal.settle();
        // A type with no teacher chosen is refused too. The null below proves no create request
        // was sent.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Teacher", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("create_disciplinary_issue"));

        // Position 1 is Meena, whose teacher_id 41 is the one sent.
        teachers.setSelection(1);
        ((EditText) activity.findViewById(R.id.desc)).setText("Came at 9:40");
        Portal.answer("create_disciplinary_issue", "{\"success\":1}");
        activity.findViewById(R.id.submit).performClick();
        Portal.settle();

        JSONObject sent = new JSONObject(Portal.last("create_disciplinary_issue").body);
        assertEquals("2", sent.getString("report_for"));
        assertEquals("41", sent.getString("teacher_id"));
        assertEquals("1", sent.getString("discipline_type"));
        // created_by carries the school id that the admin's login answer stored.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("created_by"));
        assertEquals("Came at 9:40", sent.getString("description"));
        Dialog done = ShadowDialog.getLatestDialog();
        // The success dialog shows its message in its own text view, read through the dialog
        // window.
        assertEquals("Discipline has been created successfully!", text(done.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void aStudentsIssueIsSentOnlyForTheStudentsPicked() throws Exception {
        Portal.answer("getDisciplineTypeName", "{\"status\":\"success\",\"count\":1,"
                + "\"disciplinary\":[{\"title\":\"Uniform\",\"discipline_id\":\"2\",\"fine_points\":\"10\"}]}");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Asha\",\"student_id\":\"501\"}]}");
        Activity activity = Robolectric.buildActivity(DisciplineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisciplineActivity.class).putExtra("module_id", "88")).setup().get();
        Spinner reportFor = activity.findViewById(R.id.report_for);
        // Item 1 is students. class_name then lists the classes instead of teachers.
        reportFor.getOnItemSelectedListener().onItemSelected(reportFor, null, 1, 1);
        Spinner types = activity.findViewById(R.id.dis_type);
        Portal.awaitFrames(() -> types.getCount() == 2);
        Portal.awaitFrames(() -> true);
        Portal.settle();
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        Spinner classes = activity.findViewById(R.id.class_name);
        Portal.awaitFrames(() -> classes.getCount() == 2);
        Portal.awaitFrames(() -> true);
        Portal.settle();
        // Choosing class 5A asks for its students. The field turns to "Select Students" once they
        // are loaded, which is what the wait checks.
        classes.getOnItemSelectedListener().onItemSelected(classes, null, 1, 1);
        TextView students = activity.findViewById(R.id.tv_students);
        Portal.await(() -> students.getText().toString().equals("Select Students"));
        ((EditText) activity.findViewById(R.id.desc)).setText("No tie");
        // The description alone is not enough; without a picked student the form is refused and
        // nothing is sent.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Student", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("create_disciplinary_issue"));

        // Opened anew (every other tap), the dialog shows the students picked before as ticked.
        for (int open = 1; open <= 3; open++) {
            // Each tap builds the dialog anew. The frame wait lets it show before it is read.
            students.performClick();
            Portal.awaitFrames(() -> true);
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            // Only the first opening ticks Asha. The second and third prove the tick is rebuilt
            // from the earlier pick.
            if (open == 1) {
                shadowOf(picker).clickOnItem(0);
            }
            assertTrue("open " + open, picker.getListView().isItemChecked(0));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The picked names are shown in list form: one pick gives [Asha].
        assertEquals("[Asha]", students.getText().toString());
        Portal.answer("create_disciplinary_issue", "{\"success\":1}");
        activity.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("create_disciplinary_issue").body);
        assertEquals("51", sent.getString("class_id"));
        // The picked student's id is sent, along with the chosen class 51.
        assertEquals("501", sent.getString("student_id"));
    }
}
