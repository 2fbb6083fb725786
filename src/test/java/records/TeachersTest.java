/*
 * Robolectric tests of the teacher records reached from a dashboard tile. They drive the real
 * list, the profile sheet, the edit form and the new-teacher form. Each test signs an admin in,
 * registers canned portal replies with Portal.answer before the screen that uses them acts, and
 * waits with Portal.await until the UI shows them. It then reads the sent request bodies back with
 * Portal.last. openFromTheTile builds Teachers_List the way a tile does, and the TEACHERS reply
 * feeds both the listing test and the search test.
 */
package records;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AddNewTeacherActivity;
import com.pridevio.adminteacher.EditTeacherActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.Teachers_List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Teacher records, from the dashboards' TEACHERS tile. */
@RunWith(RobolectricTestRunner.class)
public class TeachersTest {

    /**
     * Two teachers in the portal's list format. The first has status "2" and full details; the
     * second has status "1" and mostly empty fields. So the list shows one of each status, and the
     * search can tell registration ids T41 and T42 apart.
     */
    static final String TEACHERS = "{\"status\":\"success\",\"count\":2,\"teachers\":["
            + "{\"id\":\"1\",\"teacher_id\":\"41\",\"teacher_reg_id\":\"T41\",\"first_name\":\"Ravi\",\"middle_name\":\"\",\"last_name\":\"Kumar\","
            + "\"status\":\"2\",\"dob\":\"1985-02-03\",\"date_of_joining\":\"2015-06-01\",\"residence_phone\":\"9811111111\",\"email\":\"ravi@example.org\","
            + "\"gender\":\"Male\",\"blood_group\":\"B+\",\"father_name\":\"Mohan\",\"mother_name\":\"Sita\",\"residence_address\":\"Park Street\","
            + "\"house\":\"7\",\"biometric_id\":\"55\",\"image\":\"r.png\"},"
            + "{\"id\":\"2\",\"teacher_id\":\"42\",\"teacher_reg_id\":\"T42\",\"first_name\":\"Anita\",\"middle_name\":\"\",\"last_name\":\"Das\","
            + "\"status\":\"1\",\"dob\":\"\",\"date_of_joining\":\"\",\"residence_phone\":\"0\",\"email\":\"\",\"gender\":\"Female\",\"blood_group\":\"\","
            + "\"father_name\":\"\",\"mother_name\":\"\",\"residence_address\":\"\",\"house\":\"\",\"biometric_id\":\"\",\"image\":\"a.png\"}]}";

    @Before
    public void setUp() {
        // The reset comes first so that no reply or recorded request from an earlier test carries
        // over, and the admin is signed in before any screen is built.
        Portal.reset();
        SignIn.admin(null);
    }

    /**
     * Reads the text of a TextView under a row, sheet or activity root; the cast fails if the id
     * names a view that is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Passes the module id as the "module_id" extra, as a tile would, and runs the activity
     * through setup() so it is created, started and resumed before the test looks at it.
     */
    static Teachers_List openFromTheTile() {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), Teachers_List.class).putExtra("module_id", "114");
        return Robolectric.buildActivity(Teachers_List.class, tile).setup().get();
    }

    @Test
    public void teachersAreListedAndARowOpensTheProfile() throws Exception {
        // The reply is registered before the screen is built, so it is in place when the list asks
        // for teachers.
        Portal.answer("get-teachers", TEACHERS);
        Teachers_List screen = openFromTheTile();
        RecyclerView list = screen.findViewById(R.id.rv_employee);
        // Rows bind after the reply is handled, so the test waits for both children before reading
        // them.
        Portal.await(() -> list.getChildCount() == 2);
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("get-teachers").body).getString("school_id"));
        // The name joins first, middle and last with single spaces, so the empty middle name
        // leaves two spaces: "Ravi" + " " + "" + " " + "Kumar".
        assertEquals("Ravi  Kumar", text(list.getChildAt(0), R.id.stu_name));
        assertEquals("T41", text(list.getChildAt(0), R.id.stu_reg_id));
        // Status "2" is shown as ACTIVE and status "1" as INACTIVE.
        assertEquals("ACTIVE", text(list.getChildAt(0), R.id.stu_status));
        assertEquals("INACTIVE", text(list.getChildAt(1), R.id.stu_status));

        list.getChildAt(0).performClick();
        // Waits for a dialog that holds the edit button, not just any dialog, so an earlier dialog
        // is not taken for the profile sheet.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Ravi  Kumar", text(sheet.getWindow().getDecorView(), R.id.emp_name));
        assertEquals("9811111111", text(sheet.getWindow().getDecorView(), R.id.m_num));
        // The stored yyyy-MM-dd date is shown day first, so 1985-02-03 becomes 03-02-1985.
        assertEquals("03-02-1985", text(sheet.getWindow().getDecorView(), R.id.emp_dob));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.edit).getVisibility());

        sheet.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditTeacherActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is keyed by teacher_id (41), not by the row's id (1).
        assertEquals("41", edit.getStringExtra("teach_id"));

        Portal.answer("get-teacherDetails", "{\"status\":\"success\",\"default_image\":\"d.png\",\"teacher\":{\"teacher_reg_id\":\"T41\","
                + "\"first_name\":\"Ravi\",\"middle_name\":\"\",\"last_name\":\"Kumar\",\"residence_address\":\"Park Street\",\"house\":\"7\","
                + "\"father_name\":\"Mohan\",\"mother_name\":\"Sita\",\"email\":\"ravi@example.org\",\"gender\":\"Male\",\"blood_group\":\"B+\","
                + "\"status\":\"2\",\"residence_phone\":\"9811111111\",\"biometric_id\":\"55\",\"image\":\"r.png\",\"dob\":\"1985-02-03\","
                + "\"date_of_joining\":\"2015-06-01\"}}");
        // The intent captured from the sheet is used as it is, so the form gets exactly the extras
        // the list sent.
        EditTeacherActivity form = Robolectric.buildActivity(EditTeacherActivity.class, edit).setup().get();
        EditText mobile = form.findViewById(R.id.emp_mobile);
        // The form fills itself from get-teacherDetails. The mobile field showing the stored
        // number is the sign that the reply has been applied, and only then is the field edited.
        Portal.await(() -> "9811111111".equals(mobile.getText().toString()));
        assertEquals("41", new JSONObject(Portal.last("get-teacherDetails").body).getString("teacher_id"));
        mobile.setText("9899999999");
        Portal.answer("updateTeacher", "{\"status\":\"success\"}");
        form.findViewById(R.id.add_emp).performClick();
        // settle lets the submit run to completion before its request is read.
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("updateTeacher").body);
        // The edited number is sent under "mobile", and the id is still the 41 the form was opened
        // with.
        assertEquals("9899999999", sent.getString("mobile"));
        assertEquals("41", sent.getString("teacher_id"));
    }

    @Test
    public void theSearchKeepsMatchingNamesAndRegistrationIds() {
        Portal.answer("get-teachers", TEACHERS);
        Teachers_List screen = openFromTheTile();
        RecyclerView list = screen.findViewById(R.id.rv_employee);
        Portal.await(() -> list.getChildCount() == 2);
        ((EditText) screen.findViewById(R.id.search_box)).setText("t42");
        // The lower-case query "t42" matches registration id T42 and drops Ravi, so the filter
        // ignores case.
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("Anita  Das", text(list.getChildAt(0), R.id.stu_name));
    }

    @Test
    public void theAddActionOpensTheNewTeacherForm() {
        // A failed listing leaves the list empty; this test only needs the menu, so no teachers
        // are supplied.
        Portal.answer("get-teachers", "{\"status\":\"failed\"}");
        Teachers_List screen = openFromTheTile();
        // The add item has a custom action view, so the click goes to that view rather than
        // through the menu item.
        shadowOf(screen).getOptionsMenu().findItem(R.id.Add_student).getActionView().performClick();
        assertEquals(AddNewTeacherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewTeacherWithNoBloodGroupChosenIsSentWithoutOne() throws Exception {
        Portal.answer("get-teachers", "{\"status\":\"failed\"}");
        Teachers_List screen = openFromTheTile();
        shadowOf(screen).getOptionsMenu().findItem(R.id.Add_student).getActionView().performClick();
        // Portal.open builds the form from the intent the add action started.
        AddNewTeacherActivity form = Portal.open(AddNewTeacherActivity.class, shadowOf(screen).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.emp_reg_id)).setText("T43");
        ((EditText) form.findViewById(R.id.emp_Fname)).setText("Mira");
        ((EditText) form.findViewById(R.id.emp_mobile)).setText("9822222222");
        // The submit is answered on both validateTeacherRegistrationID and addTeacher, so both
        // replies are in place before the click.
        Portal.answer("validateTeacherRegistrationID", "{\"status\":\"success\"}");
        Portal.answer("addTeacher", "{\"status\":\"success\"}");
        Spinner bloodGroup = form.findViewById(R.id.emp_bg);
        // Waits until the spinner rests on its prompt entry, which is the state where no blood
        // group has been chosen.
        Portal.awaitFrames(() -> "Select Blood Group".equals(bloodGroup.getSelectedItem()));
        form.findViewById(R.id.add_emp).performClick();
        Portal.await(() -> Portal.last("addTeacher") != null);
        JSONObject sent = new JSONObject(Portal.last("addTeacher").body);
        assertEquals("Mira", sent.getString("first_name"));
        // With only the prompt selected, the request has no blood_group key at all, rather than
        // carrying the prompt text.
        assertFalse(sent.has("blood_group"));
    }
}
