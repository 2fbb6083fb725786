// Discipline by a teacher (students' counts of a date, the teacher's own record, a new issue for a student).
package supportdiscipline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.DisciplineActivity_teacher;
import com.pridevio.adminteacher.PersonWise_Discipline_Link;
import com.pridevio.adminteacher.PersonWise_Disciplines;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StaffPersonWise_Disciplines;
import com.pridevio.adminteacher.ViewDisciplineAct_teacher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the teacher's discipline screens after signing in with SignIn.TEACHER. The screens send
 * that teacher's id 7 and user_type 2, and reuse the admin tests' counts answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DisciplineTeacherTest {

    @Before
    public void signIn() {
        // Reset first so nothing from an earlier test answers this one; dashboard() waits until
        // the teacher's dashboard has stored the login.
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    @Test
    public void studentCountsShownAndTheAddButtonOpensTheTeachersForm() throws Exception {
        Portal.answer("getDisciplinaryCount", DisciplineAdminTest.COUNTS);
        Activity activity = Robolectric.buildActivity(ViewDisciplineAct_teacher.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewDisciplineAct_teacher.class).putExtra("module_id", "88")).setup().get();
        GridView students = activity.findViewById(R.id.gridview_stud);
        Portal.await(() -> students.getAdapter() != null);
        // Only the student counts are checked here; both student_count entries become tiles.
        assertEquals(2, students.getAdapter().getCount());
        assertEquals("Late Login", ((TextView) students.getAdapter().getView(0, null, students).findViewById(R.id.imagestxt)).getText().toString());
        // The school id sent comes from the teacher's login answer.
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("getDisciplinaryCount").body).getString("school_id"));

        activity.findViewById(R.id.fab).performClick();
        // The add button opens the teacher's own form, not the admin's.
        assertEquals(DisciplineActivity_teacher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tilesShowTheCountOfTheirTypeAndAnUnreadableReloadEmptiesTheGrid() throws Exception {
        Portal.answer("getDisciplinaryCount", DisciplineAdminTest.COUNTS);
        // Built without any extras, this screen still asks for the counts.
        Activity activity = Robolectric.buildActivity(ViewDisciplineAct_teacher.class).setup().get();
        GridView students = activity.findViewById(R.id.gridview_stud);
        Portal.await(() -> students.getAdapter() != null);
        assertEquals("3", ((TextView) activity.findViewById(R.id.st_lt_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.st_un_count)).getText().toString());

        // This answer lacks teacher_count and staff_count and has the string total "-". The
        // expected result is the same toast and an emptied student grid.
        Portal.answer("getDisciplinaryCount", "{\"status\":\"success\",\"student_count\":[{\"discipline_type\":1,\"total\":\"-\",\"title\":\"Late Login\"}]}");
        activity.findViewById(R.id.tv_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        assertEquals("Something Went Wrong, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(students.getAdapter());
    }

    @Test
    public void theStudentSearchListsTheClassesAndBackLeavesIt() throws Exception {
        // As the teacher's student search opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonWise_Disciplines.class).putExtra("report_for", "1").putExtra("type", "2");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Activity activity = Robolectric.buildActivity(PersonWise_Disciplines.class, intent).setup().get();
        Spinner classes = activity.findViewById(R.id.sp_class);
        // Two entries: the placeholder and 5A.
        Portal.await(() -> classes.getCount() == 2);
        assertEquals("5A", classes.getItemAtPosition(1).toString());

        // Back starts the teacher's discipline board and also finishes this screen.
        activity.onBackPressed();
        assertEquals(ViewDisciplineAct_teacher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingNoClassAgainLeavesOnlyTheStudentPlaceholder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonWise_Disciplines.class).putExtra("report_for", "1").putExtra("type", "2");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"count\":2,"
                + "\"students\":[{\"first_name\":\"Asha\",\"student_id\":\"501\"},{\"first_name\":\"Ravi\",\"student_id\":\"502\"}]}");
        Activity activity = Robolectric.buildActivity(PersonWise_Disciplines.class, intent).setup().get();
        Spinner classes = activity.findViewById(R.id.sp_class);
        Spinner students = activity.findViewById(R.id.sp_student);
        Portal.await(() -> classes.getCount() == 2);
        // Passing false changes the selection without animation. Students load as a placeholder
        // plus Asha and Ravi, giving 3.
        classes.setSelection(1, false);
        Portal.await(() -> students.getCount() == 3);

        // Going back to the placeholder class must clear the two students, leaving only "Select
        // Student".
        classes.setSelection(0, false);
        Portal.settle();
        assertEquals(1, students.getCount());
        assertEquals("Select Student", students.getSelectedItem().toString());
    }

    @Test
    public void backFromAPersonsReportLeavesIt() {
        // This answer has no disciplinary array at all, only count 0.
        Portal.answer("getIndividualDisciplinary", "{\"status\":\"success\",\"count\":0,\"images_path\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonWise_Discipline_Link.class)
                .putExtra("School_id", SignIn.SCHOOL_ID).putExtra("User_id", "501").putExtra("report_for", "1").putExtra("User_name", "Asha-5A");
        Activity activity = Robolectric.buildActivity(PersonWise_Discipline_Link.class, intent).setup().get();
        // Settling lets the report request finish before back is pressed.
        Portal.settle();

        activity.onBackPressed();
        assertEquals(ViewDisciplineAct_teacher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myDisciplineListsTheTeachersOwnIssues() throws Exception {
        Portal.answer("getDisciplinaryCount", DisciplineAdminTest.COUNTS);
        Activity board = Robolectric.buildActivity(ViewDisciplineAct_teacher.class).setup().get();
        // "My Discipline" is a menu item with a custom action view, so the tap goes to that view
        // rather than through the menu.
        LinearLayout mine = (LinearLayout) shadowOf(board).getOptionsMenu().findItem(R.id.closed).getActionView();
        assertEquals("My Discipline", ((TextView) mine.findViewById(R.id.vab_textView1)).getText().toString());
        mine.performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(StaffPersonWise_Disciplines.class.getName(), intent.getComponent().getClassName());

        Portal.answer("getIndividualDisciplinary", "{\"status\":\"success\",\"count\":1,\"images_path\":\"https://portal.example/uploads/12\","
                + "\"disciplinary\":[{\"date\":\"02-05-2024\",\"time\":\"09:20 AM\",\"discipline_type\":1,\"title\":\"Late Login\","
                + "\"description\":\"\",\"camera_pic\":\"\"}]}");
        Activity activity = Robolectric.buildActivity(StaffPersonWise_Disciplines.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_student);
        Portal.await(() -> list.getChildCount() == 1);
        JSONObject sent = new JSONObject(Portal.last("getIndividualDisciplinary").body);
        // The teacher's own record is asked as report_for 2 with user_id 7, the teacher_id from
        // the login answer.
        assertEquals("2", sent.getString("report_for"));
        assertEquals("7", sent.getString("user_id"));
        assertEquals("Late Login", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The class picker is hidden on the teacher's own record.
        assertEquals(View.GONE, activity.findViewById(R.id.sp_class).getVisibility());
    }

    @Test
    public void theTeachersFormReportsAStudentOfTheirClasses() throws Exception {
        Portal.answer("getDisciplineTypeName", "{\"status\":\"success\",\"count\":1,"
                + "\"disciplinary\":[{\"title\":\"Uniform\",\"discipline_id\":\"2\",\"fine_points\":\"10\"}]}");
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Activity activity = Robolectric.buildActivity(DisciplineActivity_teacher.class).setup().get();
        // The report_for picker is hidden, since the teacher's form only reports students.
        assertEquals(View.GONE, activity.findViewById(R.id.report_for).getVisibility());
        Spinner types = activity.findViewById(R.id.dis_type);
        Portal.awaitFrames(() -> types.getCount() == 2);
        // Each entry joins title and fine points: Uniform and 10 give "Uniform(Rs.10)".
        assertEquals("Uniform(Rs.10)", types.getItemAtPosition(1).toString());

        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        Spinner classes = activity.findViewById(R.id.class_name);
        Portal.awaitFrames(() -> classes.getCount() == 2);
        JSONObject sent = new JSONObject(Portal.last("getclasses").body);
        // Both role_id and user_type are sent as 2 for the teacher.
        assertEquals("2", sent.getString("role_id"));
        assertEquals("2", sent.getString("user_type"));
    }

    /** Report type 1 (a student's record): the class picker lists the classes, and a student of the chosen class is looked up. */
    @Test
    public void reportTypeOnePicksTheStudentByClass() throws Exception {
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"5A\",\"class_id\":\"51\"}]}");
        Portal.answer("getclassWiseStudents", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Asha\",\"student_id\":\"88\"}]}");
        Portal.answer("getIndividualDisciplinary", "{\"status\":\"success\",\"count\":0,\"images_path\":\"\"}");
        // report_for 1 with type 1 makes the screen a student lookup with class and student
        // pickers.
        Activity activity = Portal.open(StaffPersonWise_Disciplines.class, new Intent().putExtra("report_for", "1").putExtra("type", "1"));
        Spinner classes = activity.findViewById(R.id.sp_class);
        Portal.awaitFrames(() -> classes.getCount() == 2);
        assertEquals("2", new JSONObject(Portal.last("getclasses").body).getString("role_id"));
        // Picking 5A sends its class_id 51 for the class's students.
        classes.setSelection(1);
        Spinner students = activity.findViewById(R.id.sp_student);
        Portal.awaitFrames(() -> students.getCount() == 2);
        assertEquals("51", new JSONObject(Portal.last("getclassWiseStudents").body).getString("class_id"));
        students.setSelection(1);
        // The wait is on the request body, because the answer has no rows to wait for. The picked
        // student's id 88 is sent as user_id.
        Portal.awaitFrames(() -> Portal.last("getIndividualDisciplinary").body.contains("\"user_id\":\"88\""));
        assertEquals("1", new JSONObject(Portal.last("getIndividualDisciplinary").body).getString("report_for"));
    }
}
