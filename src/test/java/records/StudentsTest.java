/*
 * Exercises the student screens under Robolectric with an admin signed in and canned portal
 * replies. Coverage includes the class grid and its total, a class's student list and search, the
 * student search box, the add buttons, and the new-class, new-student and edit-class forms. Tests
 * answer the requests a screen will make, open it, and wait for the portal with await, awaitFrames
 * or settle. They then check what was shown, which screen was started with which extras, and the
 * JSON that each request carried. The shared CLASSES and STUDENTS replies feed the grid and
 * class-list checks.
 */
package records;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AddNewStudentActivity;
import com.pridevio.adminteacher.ClassWiseStudentsListActivity;
import com.pridevio.adminteacher.CreateNewClass;
import com.pridevio.adminteacher.EditClassActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentFullDetails;
import com.pridevio.adminteacher.StudentsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding students, a class's students, and creating a class. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    /**
     * Two classes of 30 and 28 pupils, so the total must read 58. The second class carries a
     * colour code that is not a colour, yet its tile is still built and opens class 6.
     */
    static final String CLASSES = "{\"status\":\"success\",\"count\":2,\"classes\":["
            + "{\"class_id\":\"5\",\"class_name\":\"V A\",\"strength\":\"30\",\"color_code\":\"#1E88E5\"},"
            + "{\"class_id\":\"6\",\"class_name\":\"V B\",\"strength\":\"28\",\"color_code\":\"not a colour\"}]}";
    /**
     * Two students cover the row variants. Asha has status 2, hostel type 2 and roll 4. Bala has
     * status 3, the literal text "null" as roll number, and an empty hostel type. The rows must
     * show these as "H", "TC" and a hidden roll line.
     */
    static final String STUDENTS = "{\"status\":\"success\",\"students\":["
            + "{\"student_id\":\"901\",\"student_reg_id\":\"R901\",\"first_name\":\"Asha\",\"status\":\"2\",\"class_id\":\"5\",\"school_id\":\"1\","
            + "\"father_name\":\"Ravi\",\"class_roll_num\":\"4\",\"house\":\"null\",\"route_name\":\"North\",\"bus_transport\":\"1\","
            + "\"student_type\":\"New Student\",\"hostel_type\":\"2\",\"name_color_flag\":\"1\",\"image\":\"https://portal.example/s.png\"},"
            + "{\"student_id\":\"902\",\"student_reg_id\":\"R902\",\"first_name\":\"Bala\",\"status\":\"3\",\"class_id\":\"5\",\"school_id\":\"1\","
            + "\"father_name\":\"Mani\",\"class_roll_num\":\"null\",\"house\":\"Blue\",\"route_name\":\"\",\"bus_transport\":\"0\","
            + "\"student_type\":\"Old Student\",\"hostel_type\":\"\",\"name_color_flag\":\"0\",\"image\":\"https://portal.example/b.png\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        // Every test starts from a reset portal with an admin signed in.
        SignIn.admin(null);
    }

    /**
     * Reads a TextView's text as a plain string, whether it is found under an activity's decor
     * view or inside a list row.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the grid as its home tile does, with module_id 77 in the intent.
     */
    static StudentsActivity openFromTheTile() {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), StudentsActivity.class).putExtra("module_id", "77");
        return Robolectric.buildActivity(StudentsActivity.class, tile).setup().get();
    }

    @Test
    public void classTilesShowTheirStrengthAndOpenTheClass() throws Exception {
        Portal.answer("getClasswiseStrength", CLASSES);
        StudentsActivity screen = openFromTheTile();
        RecyclerView classes = screen.findViewById(R.id.rv_classes);
        View root = screen.getWindow().getDecorView();
        // Waits across drawn frames until the total reads 58, that is 30 plus 28.
        Portal.awaitFrames(() -> "Total Strength : 58".equals(text(root, R.id.totalstrength)));
        // Two columns: the grid's first row holds both tiles.
        ViewGroup row = (ViewGroup) classes.getChildAt(0);
        // The strength request must name the signed-in school and status 2.
        JSONObject asked = new JSONObject(Portal.last("getClasswiseStrength").body);
        assertEquals(SignIn.SCHOOL_ID, asked.getString("school_id"));
        assertEquals("2", asked.getString("status"));
        // The first tile is class V A with 30 pupils.
        assertEquals("30", text(row.getChildAt(0), R.id.tv_count));

        // Tapping the second tile's name must start the class list for class_id 6.
        row.getChildAt(1).findViewById(R.id.tv_classname).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassWiseStudentsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("class_id"));

        Portal.answer("getStudents", STUDENTS);
        // The class list is built from that same intent, so its getStudents request must carry
        // class 6.
        ClassWiseStudentsListActivity list = Robolectric.buildActivity(ClassWiseStudentsListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_students);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("6", new JSONObject(Portal.last("getStudents").body).getString("class_id"));
        assertEquals("Asha (R901)", text(rows.getChildAt(0), R.id.stu_name));
        assertEquals("Roll No :4", text(rows.getChildAt(0), R.id.stu_roll_id));
        assertEquals("H", text(rows.getChildAt(0), R.id.hosteltype));
        assertEquals("TC", text(rows.getChildAt(1), R.id.stu_status));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.stu_roll_id).getVisibility());

        ((EditText) list.findViewById(R.id.search_box)).setText("r902");
        Portal.await(() -> rows.getChildCount() == 1);
        // Opening a student starts the details screen and also stores its id under student_id in
        // the Student_data preferences.
        rows.getChildAt(0).performClick();
        assertEquals(StudentFullDetails.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("902", RuntimeEnvironment.getApplication().getSharedPreferences("Student_data", Context.MODE_PRIVATE)
                .getString("student_id", ""));

        // The menu item's action view is clicked, not the item itself, and must open the class
        // editor for the same class 6.
        shadowOf(list).getOptionsMenu().findItem(R.id.closed).getActionView().performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditClassActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("6", edit.getStringExtra("class_id"));
    }

    @Test
    public void aSearchListsMatchingStudentsAndOpensOne() throws Exception {
        Portal.answer("getClasswiseStrength", CLASSES);
        // Count arrives as a string. The test waits until the result list is visible and holds the
        // one match.
        Portal.answer("getStudentsbyFilter", "{\"status\":\"success\",\"parent_no_masking\":\"0\",\"count\":\"1\","
                + "\"students\":[{\"label\":\"Asha (R901) V A\",\"student_id\":\"901\"}]}");
        StudentsActivity screen = openFromTheTile();
        ((EditText) screen.findViewById(R.id.search_box_stud)).setText("ash");
        ListView found = screen.findViewById(R.id.llvstds);
        Portal.await(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
        // The typed text must be sent as input_text.
        assertEquals("ash", new JSONObject(Portal.last("getStudentsbyFilter").body).getString("input_text"));
        found.getChildAt(0).performClick();
        assertEquals(StudentFullDetails.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() {
        Portal.answer("getClasswiseStrength", CLASSES);
        // A count of "0" with no students array must end in the "No data found" toast.
        Portal.answer("getStudentsbyFilter", "{\"status\":\"success\",\"parent_no_masking\":\"0\",\"count\":\"0\"}");
        StudentsActivity screen = openFromTheTile();
        ((EditText) screen.findViewById(R.id.search_box_stud)).setText("zz");
        Portal.await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAddButtonsOpenTheNewStudentAndNewClassForms() {
        Portal.answer("getClasswiseStrength", CLASSES);
        StudentsActivity screen = openFromTheTile();
        // The add button shows the two choices.
        screen.findViewById(R.id.fab_add).performClick();
        // Each choice starts its own form, and the started intents are read in the order of the
        // clicks.
        screen.findViewById(R.id.fab_stu).performClick();
        assertEquals(AddNewStudentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.fab_class).performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateNewClass.class.getName(), create.getComponent().getClassName());

        // Submitting the empty class form must flag the name field and send no createClass.
        CreateNewClass form = Robolectric.buildActivity(CreateNewClass.class, create).setup().get();
        form.findViewById(R.id.submit).performClick();
        EditText name = form.findViewById(R.id.et_class_name);
        assertEquals("Enter Class Name", name.getError().toString());
        assertTrue(Portal.last("createClass") == null);
    }

    @Test
    public void aNewClassLeavesPlayGroupsTypeBehindWithThePattern() {
        // The form is opened with no intent extras and no portal answers, since its own checks
        // must stop the submit before any request.
        CreateNewClass form = Robolectric.buildActivity(CreateNewClass.class).setup().get();
        ((EditText) form.findViewById(R.id.et_class_name)).setText("V C");
        Spinner pattern = form.findViewById(R.id.Sp_Exam_Pattern);
        // Passing through pattern position 1 before settling on 2 checks that the earlier pattern
        // leaves no class type behind. The submit must still ask for one and send nothing.
        pattern.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pattern.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.submit).performClick();
        assertEquals("please select Class Type", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("createClass"));
    }

    @Test
    public void aNewStudentsRegistrationIdIsChecked() throws Exception {
        // On open the form asks for a fresh registration id and fills it in, here R950.
        Portal.answer("getStudentRegistrationID", "{\"status\":\"success\",\"student_reg_id\":\"R950\"}");
        AddNewStudentActivity form = Robolectric.buildActivity(AddNewStudentActivity.class).setup().get();
        EditText regId = form.findViewById(R.id.stu_reg_id);
        Portal.await(() -> "R950".equals(regId.getText().toString()));

        // A taken id is typed over the filled one. The failed validation must show the
        // already-existed message, and the request must carry the typed id.
        regId.setText("R901");
        // The reply is answered before the check button sends the request.
        Portal.answer("validateStudentRegistrationID", "{\"status\":\"failed\"}");
        form.findViewById(R.id.check_reg_id).performClick();
        TextView message = form.findViewById(R.id.reg_id_msg);
        Portal.await(() -> "RegistrationID already existed".equals(message.getText().toString()));
        assertEquals("R901", new JSONObject(Portal.last("validateStudentRegistrationID").body).getString("student_reg_id"));
    }

    @Test
    public void aSubjectRemovedFromTheClassIsLeftOutOfTheUpdate() throws Exception {
        // The school offers Maths (4) and Science (7), and the class currently has both, under
        // master class 3.
        Portal.answer("getSchoolSubjects", "{\"subject_details\":[{\"subject_name\":\"Maths\",\"subject_id\":\"4\"},"
                + "{\"subject_name\":\"Science\",\"subject_id\":\"7\"}]}");
        Portal.answer("getClassDetail", "{\"status\":\"success\",\"class_details\":["
                + "{\"subject_name\":\"Maths\",\"subject_id\":\"4\",\"class_type\":\"1\",\"class_group\":\"2\",\"class_name\":\"V B\",\"master_class_id\":\"3\"},"
                + "{\"subject_name\":\"Science\",\"subject_id\":\"7\",\"class_type\":\"1\",\"class_group\":\"2\",\"class_name\":\"V B\",\"master_class_id\":\"3\"}]}");
        Portal.answer("getMasterClasses", "{\"status\":\"success\",\"master_classes\":[{\"class_name\":\"V\",\"id\":\"3\"}]}");
        EditClassActivity form = Portal.open(EditClassActivity.class, new Intent().putExtra("class_id", "6"));
        RecyclerView chips = form.findViewById(R.id.recyclerView);
        Spinner master = form.findViewById(R.id.Sp_master_class);
        // Waiting for both chips and for the master spinner to show "V" ensures all three replies
        // are applied before anything is changed.
        Portal.awaitFrames(() -> chips.getChildCount() == 2 && "V".equals(master.getSelectedItem()));
        assertEquals("Science", text(chips.getChildAt(1), R.id.tv_name));

        // Closing the second chip drops Science, so the update must send only subject 4, along
        // with master class 3.
        chips.getChildAt(1).findViewById(R.id.btn_close).performClick();
        Portal.await(() -> chips.getChildCount() == 1);
        Portal.answer("edit_class", "{\"status\":\"1\"}");
        form.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("edit_class").body);
        assertEquals("4", sent.getString("subjects"));
        assertEquals("3", sent.getString("master_class_id"));
    }

    @Test
    public void aSubjectTickedThenCancelledIsLeftOutOfTheUpdate() throws Exception {
        Portal.answer("getSchoolSubjects", "{\"subject_details\":[{\"subject_name\":\"Maths\",\"subject_id\":\"4\"},"
                + "{\"subject_name\":\"Science\",\"subject_id\":\"7\"}]}");
        // Here the class has only Maths, while Science is offered but not chosen.
        Portal.answer("getClassDetail", "{\"status\":\"success\",\"class_details\":["
                + "{\"subject_name\":\"Maths\",\"subject_id\":\"4\",\"class_type\":\"1\",\"class_group\":\"2\",\"class_name\":\"V B\",\"master_class_id\":\"3\"}]}");
        Portal.answer("getMasterClasses", "{\"status\":\"success\",\"master_classes\":[{\"class_name\":\"V\",\"id\":\"3\"}]}");
        EditClassActivity form = Portal.open(EditClassActivity.class, new Intent().putExtra("class_id", "6"));
        RecyclerView chips = form.findViewById(R.id.recyclerView);
        Spinner master = form.findViewById(R.id.Sp_master_class);
        Portal.awaitFrames(() -> chips.getChildCount() == 1 && "V".equals(master.getSelectedItem()));

        // The multiselect opens a dialog. Ticking item 1 (Science) and then pressing the negative
        // button must discard the tick, so subjects stays "4".
        form.findViewById(R.id.multiselectSpinner).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal finish before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        Portal.answer("edit_class", "{\"status\":\"1\"}");
        form.findViewById(R.id.submit).performClick();
        Portal.settle();
        assertEquals("4", new JSONObject(Portal.last("edit_class").body).getString("subjects"));
    }
}
