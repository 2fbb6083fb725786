/*
 * Covers the employee screens reached from the EMPLOYEES tile: the list and its profile sheet,
 * editing in EditEmployeeActivity, and adding in AddNewEmployeeActivity. The add tests cover
 * registration-id validation, role choice and photo picking. EMPLOYEE holds one employee's JSON
 * fields and is spliced into both list and details replies. Each form test answers
 * getEmployeeRoles before opening its form, because the role spinner is filled from that reply.
 * The tests then check the JSON body the portal recorded for validateEmployeeRegistrationID,
 * updateEmployee or addEmployee.
 */
package records;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AddNewEmployeeActivity;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.EditEmployeeActivity;
import com.pridevio.adminteacher.Employees_Act;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import support.Camera;
import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Employee records, from the EMPLOYEES tile: the list, the profile, its edit, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class EmployeesTest {

    /**
     * These are the fields without braces, so a test can wrap them with an extra id for a list
     * entry or place them under employee in a details reply; role_id 4 matches the id in the role
     * replies.
     */
    static final String EMPLOYEE = "\"first_name\":\"Kiran\",\"middle_name\":\"\",\"last_name\":\"Shah\",\"status\":\"1\",\"dob\":\"1988-04-12\","
            + "\"date_of_joining\":\"2019-07-01\",\"school_id\":\"1\",\"employee_id\":\"61\",\"emp_reg_id\":\"E61\",\"residence_address\":\"Hill Road\","
            + "\"house\":\"9\",\"mobile\":\"9833333333\",\"father_name\":\"Raj\",\"mother_name\":\"Uma\",\"gender\":\"Male\",\"blood_group\":\"A+\","
            + "\"image\":\"k.png\",\"biometric_id\":\"71\",\"role_id\":\"4\",\"email\":\"kiran@example.org\",\"role_name\":\"Accountant\"";

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
    }

    /**
     * Reads a TextView's text under the given root, whether that root is a row or a dialog's decor
     * view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the list the way the tile does, with module_id 89. setup() runs the activity through
     * create, start and resume, so the get-employees request is issued straight away.
     */
    static Employees_Act openFromTheTile(String employees) {
        Portal.answer("get-employees", employees);
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), Employees_Act.class).putExtra("module_id", "89");
        return Robolectric.buildActivity(Employees_Act.class, tile).setup().get();
    }

    @Test
    public void employeesAreListedAndTheProfileLeadsToTheEdit() throws Exception {
        Employees_Act screen = openFromTheTile("{\"status\":\"success\",\"images_path\":\"https://portal.example/emp\",\"employees\":[{\"id\":\"5\"," + EMPLOYEE + "}]}");
        RecyclerView list = screen.findViewById(R.id.rv_employee);
        Portal.await(() -> list.getChildCount() == 1);
        // The first, middle and last names are joined with single spaces, so the empty middle name
        // leaves two spaces between the first and last names.
        assertEquals("Kiran  Shah", text(list.getChildAt(0), R.id.stu_name));
        assertEquals("E61", text(list.getChildAt(0), R.id.stu_reg_id));

        list.getChildAt(0).performClick();
        // The profile sheet is a dialog shown after the click, so the test waits until it exists
        // and contains its edit button.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Accountant", text(sheet.getWindow().getDecorView(), R.id.emp_role_name));
        // The address is the house field followed by ", " and residence_address.
        assertEquals("9, Hill Road", text(sheet.getWindow().getDecorView(), R.id.tv_address));
        sheet.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditEmployeeActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives employee_id (61) as emp_id, not the list entry's id (5).
        assertEquals("61", edit.getStringExtra("emp_id"));

        Portal.answer("getEmployeeRoles", "{\"status\":\"success\",\"targets\":[{\"id\":\"4\",\"role_name\":\"Accountant\"}]}");
        Portal.answer("getEmployeeDetails", "{\"status\":\"success\",\"default_image\":\"d.png\",\"employee\":{" + EMPLOYEE + "}}");
        EditEmployeeActivity form = Robolectric.buildActivity(EditEmployeeActivity.class, edit).setup().get();
        EditText mobile = form.findViewById(R.id.emp_mobile);
        // Waiting for the mobile number to be filled from getEmployeeDetails keeps the form from
        // being checked before the details arrive.
        Portal.await(() -> "9833333333".equals(mobile.getText().toString()));
        // A five-digit number fails the mobile check, so the form sets an error and does not
        // submit.
        mobile.setText("98333");
        form.findViewById(R.id.add_emp).performClick();
        assertEquals("Please Enter Valid Mobile Number", mobile.getError().toString());

        mobile.setText("9844444444");
        Portal.answer("updateEmployee", "{\"status\":\"success\"}");
        form.findViewById(R.id.add_emp).performClick();
        Portal.settle();
        // The update sends the new mobile number, employee_id as employee_id, and role_id 4 from
        // the loaded role.
        JSONObject sent = new JSONObject(Portal.last("updateEmployee").body);
        assertEquals("9844444444", sent.getString("mobile"));
        assertEquals("61", sent.getString("employee_id"));
        assertEquals("4", sent.getString("role_id"));
    }

    /** A birth date not in year-month-day form is shown as it came, and the joining date is still reordered. */
    @Test
    public void aProfileWithABirthDateInAnotherFormOpens() {
        Employees_Act screen = openFromTheTile("{\"status\":\"success\",\"images_path\":\"p\",\"employees\":[{\"id\":\"5\","
                + EMPLOYEE.replace("1988-04-12", "12/04/1988") + "}]}");
        RecyclerView list = screen.findViewById(R.id.rv_employee);
        Portal.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.emp_doj) != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("12/04/1988", text(sheet, R.id.emp_dob));
        // The joining date arrives in year-month-day form and is shown as day-month-year with
        // dashes.
        assertEquals("01-07-2019", text(sheet, R.id.emp_doj));
    }

    @Test
    public void aNewEmployeeWithATakenRegistrationIdIsRefused() throws Exception {
        // The list is opened empty, and the add screen is reached through the Add_student menu
        // item's action view.
        Employees_Act screen = openFromTheTile("{\"status\":\"success\",\"images_path\":\"p\",\"employees\":[]}");
        shadowOf(screen).getOptionsMenu().findItem(R.id.Add_student).getActionView().performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddNewEmployeeActivity.class.getName(), add.getComponent().getClassName());

        Portal.answer("getEmployeeRoles", "{\"status\":\"success\",\"targets\":[{\"id\":\"4\",\"role_name\":\"Accountant\"}]}");
        AddNewEmployeeActivity form = Robolectric.buildActivity(AddNewEmployeeActivity.class, add).setup().get();
        EditText regId = form.findViewById(R.id.emp_reg_id);
        // Submitting without a registration id sets an error before any request is made.
        form.findViewById(R.id.add_emp).performClick();
        assertEquals("Please Enter RegistrationId", regId.getError().toString());

        regId.setText("E61");
        // A failed validation reply means the id is taken. The form shows a message under the
        // field, and addEmployee is never called.
        Portal.answer("validateEmployeeRegistrationID", "{\"status\":\"failed\"}");
        form.findViewById(R.id.add_emp).performClick();
        TextView message = form.findViewById(R.id.reg_id_msg);
        Portal.await(() -> "RegistrationID already existed".equals(message.getText().toString()));
        assertEquals("E61", new JSONObject(Portal.last("validateEmployeeRegistrationID").body).getString("emp_reg_id"));
        assertNull(Portal.last("addEmployee"));
    }

    @Test
    public void aNewEmployeeWithNoBloodGroupChosenIsSentWithoutOne() throws Exception {
        Portal.answer("getEmployeeRoles", "{\"status\":\"success\",\"targets\":[{\"id\":\"4\",\"role_name\":\"Accountant\"}]}");
        AddNewEmployeeActivity form = Portal.open(AddNewEmployeeActivity.class, new Intent());
        Spinner role = form.findViewById(R.id.emp_role);
        // With one role in the reply the adapter holds two entries, so the adapter counts one
        // entry more than the roles returned.
        Portal.await(() -> role.getAdapter() != null && role.getAdapter().getCount() == 2);
        // Position 1 is the first role from the reply.
        role.setSelection(1);
        ((EditText) form.findViewById(R.id.emp_reg_id)).setText("E62");
        ((EditText) form.findViewById(R.id.emp_Fname)).setText("Mira");
        ((EditText) form.findViewById(R.id.emp_mobile)).setText("9822222222");
        Portal.answer("validateEmployeeRegistrationID", "{\"status\":\"success\"}");
        Portal.answer("addEmployee", "{\"status\":\"success\"}");
        // awaitFrames lets the selection take effect before submitting, so the add request reads
        // the chosen role.
        Portal.awaitFrames(() -> "Accountant".equals(role.getSelectedItem()));
        form.findViewById(R.id.add_emp).performClick();
        Portal.await(() -> Portal.last("addEmployee") != null);
        JSONObject sent = new JSONObject(Portal.last("addEmployee").body);
        assertEquals("Mira", sent.getString("first_name"));
        assertEquals("4", sent.getString("role_id"));
        // No blood group was picked, and the request then leaves the blood_group key out
        // altogether.
        assertFalse(sent.has("blood_group"));
    }

    @Test
    public void theFirstOfTwoRolesSharingANameIsSentWithItsOwnId() throws Exception {
        // Two roles share one name. Position 1 must send id 4 and not 5, so the id has to be taken
        // by position rather than looked up by name.
        Portal.answer("getEmployeeRoles", "{\"status\":\"success\",\"targets\":[{\"id\":\"4\",\"role_name\":\"Accountant\"},"
                + "{\"id\":\"5\",\"role_name\":\"Accountant\"}]}");
        AddNewEmployeeActivity form = Portal.open(AddNewEmployeeActivity.class, new Intent());
        Spinner role = form.findViewById(R.id.emp_role);
        Portal.await(() -> role.getAdapter() != null && role.getAdapter().getCount() == 3);
        role.setSelection(1);
        ((EditText) form.findViewById(R.id.emp_reg_id)).setText("E62");
        ((EditText) form.findViewById(R.id.emp_Fname)).setText("Mira");
        ((EditText) form.findViewById(R.id.emp_mobile)).setText("9822222222");
        Portal.answer("validateEmployeeRegistrationID", "{\"status\":\"success\"}");
        Portal.answer("addEmployee", "{\"status\":\"success\"}");
        Portal.awaitFrames(() -> role.getSelectedItemPosition() == 1);
        form.findViewById(R.id.add_emp).performClick();
        Portal.await(() -> Portal.last("addEmployee") != null);
        assertEquals("4", new JSONObject(Portal.last("addEmployee").body).getString("role_id"));
    }

    /** Two photos picked one after the other: the update carries the last one only. */
    @Test
    public void aSecondPhotoPickedReplacesTheFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        Portal.answer("getEmployeeRoles", "{\"status\":\"success\",\"targets\":[{\"id\":\"4\",\"role_name\":\"Accountant\"}]}");
        Portal.answer("getEmployeeDetails", "{\"status\":\"success\",\"default_image\":\"d.png\",\"employee\":{" + EMPLOYEE + "}}");
        EditEmployeeActivity form = Portal.open(EditEmployeeActivity.class, new Intent().putExtra("emp_id", "61"));
        EditText mobile = form.findViewById(R.id.emp_mobile);
        Portal.await(() -> "9833333333".equals(mobile.getText().toString()));
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.documentsui";
        gallery.activityInfo.name = "com.android.documentsui.DocumentsActivity";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        File photo = new File(form.getCacheDir(), "k.png");
        // The decoded Base64 bytes are written to k.png in the cache, giving the picker result a
        // real file to read.
        Files.write(photo.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        // Each pass clicks the photo and returns the same file through receiveResult, so two picks
        // happen one after the other.
        for (int i = 0; i < 2; i++) {
            form.findViewById(R.id.pic).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
        }
        Portal.answer("updateEmployee", "{\"status\":\"success\"}");
        form.findViewById(R.id.add_emp).performClick();
        Portal.settle();
        String image = new JSONObject(Portal.last("updateEmployee").body).getString("image");
        // The sent image must be non-empty and must contain no comma, which shows the two picks
        // were not joined into one value.
        assertTrue(!image.isEmpty() && !image.contains(","));
    }

    /** The camera is handed the capture file as a content Uri: a plain file Uri may not leave the app. */
    @Test
    public void theCameraWritesTheNewEmployeesPhotoThroughAContentUri() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, BaseActivity2.getStoragePermission());
        Portal.answer("getEmployeeRoles", "{\"status\":\"success\",\"targets\":[{\"id\":\"4\",\"role_name\":\"Accountant\"}]}");
        AddNewEmployeeActivity form = Portal.open(AddNewEmployeeActivity.class, new Intent());
        Camera.install(form);
        form.findViewById(R.id.pic).performClick();
        // The photo button starts its chooser for result, and that chooser intent is what the
        // helper inspects.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        Camera.assertWritesThroughContentUri(chooser);
    }

    /** An employee whose features lack 379 (add): the features reply comes after the menu is drawn and hides the add item. */
    @Test
    public void theAddItemHidesWhenTheFeaturesLackIt() throws Exception {
        // An employee signs in on a device where no one is signed in.
        RuntimeEnvironment.getApplication().deleteDatabase("SchoolUser");
        SignIn.employee(null);
        // Only feature 378 is granted. settle lets this reply arrive after the menu exists, and
        // the add item must then be hidden.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"378\"}]}");
        Portal.answer("get-employees", "{\"status\":\"success\",\"images_path\":\"p\",\"employees\":[]}");
        Employees_Act screen = Portal.open(Employees_Act.class,
                new Intent(RuntimeEnvironment.getApplication(), Employees_Act.class).putExtra("module_id", "89"));
        Portal.settle();
        // The features request carries the module_id taken from the screen's intent extra.
        assertEquals("89", new JSONObject(Portal.last("getModuleFeaturesbyRole").body).getString("module_id"));
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.Add_student).isVisible());
    }
}
