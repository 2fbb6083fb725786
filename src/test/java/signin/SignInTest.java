/*
 * Drives each role's login through the SignIn helpers against the Portal server, then checks three
 * things: the body the app sent, what the app persisted (the SchoolUser SQLite table and shared
 * preferences) and the intent of the screen it starts next. The stored, alert and prefs helpers
 * read that persisted state back after a login. The refusal tests show that validation stops a
 * login before any login endpoint is called. They rely on Portal.settle, or on the get-schools
 * requests, so that the absence of a request is checked only once the app's pending work is done.
 */
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each role signs in through its login screen and reaches its dashboard with what the login stores. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Waits for requests left over from an earlier test, then drops the answers and the
        // request log, so Portal.last and Portal.requests see only this test's traffic.
        Portal.reset();
    }

    /**
     * Reads one column of the first SchoolUser row from the app's own database file; returns null
     * when the table has no row, which the failure tests use to show that nothing was saved.
     */
    static String stored(String column) {
        Context app = RuntimeEnvironment.getApplication();
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE without CREATE_IF_NECESSARY, so this opens the
        // file the app already created rather than making a new one.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("SchoolUser").getPath(), null, 0);
        Cursor cursor = db.rawQuery("select " + column + " from SchoolUser", null);
        // moveToFirst is false on an empty table, giving null instead of an exception from
        // getString.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    /** Waits until the app shows an alert with this message (progress dialogs shown meanwhile are passed over). */
    static AlertDialog alert(String message) {
        // Re-checked after every idle of the main looper. Any other dialog shown first, such as a
        // progress dialog, keeps the loop going. String.valueOf turns a null message into "null",
        // so the check never throws.
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Once the wait returns, the latest dialog is the one whose message matched.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * MODE_PRIVATE opens the same per-app preference file that the app writes.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void adminSignsInAndReachesTheDashboard() throws Exception {
        // Passes null here, where other tests pass an edited login answer.
        Intent dashboard = SignIn.admin(null);

        assertEquals("com.pridevio.adminteacher.GridActivity", dashboard.getComponent().getClassName());
        // The body of the most recent request to the login endpoint, parsed as JSON; the
        // credentials go out as email and password.
        JSONObject sent = new JSONObject(Portal.last("login").body);
        assertEquals(SignIn.USER, sent.getString("email"));
        assertEquals(SignIn.PASSWORD, sent.getString("password"));
        assertEquals("1", stored("ulogin"));
        // utype is "1" for admin, against "2" for teacher and "10" for both employee and
        // technician below.
        assertEquals("1", stored("utype"));
        assertEquals(SignIn.SCHOOL, stored("school_name"));
        assertEquals(SignIn.PASSWORD, stored("upwd"));
        assertEquals("pk1", prefs("AppId").getString("pkey", ""));
        assertEquals("1", prefs("AppId").getString("utype", ""));
    }

    @Test
    public void managementSignsInAndSwitchesSchool() throws Exception {
        // Splices a second school object in front of the "}]," that closes the schools array.
        // String.replace changes every occurrence, so this relies on that sequence appearing once
        // in SignIn.MANAGEMENT.
        String twoSchools = SignIn.MANAGEMENT.replace("}],", "},{\"school_id\":\"2\",\"school_name\":\"North School\","
                + "\"organization_id\":\"5\",\"user_type\":\"1\",\"parent_api_key\":\"pk2\",\"school_logo\":\"n.png\"}],");
        Intent dashboard = SignIn.management(twoSchools);

        assertEquals(SignIn.USER, new JSONObject(Portal.last("updatedManagementLogin").body).getString("username"));
        // The management screen keeps its state in the "management" preferences, and puts
        // organization_id in AppId.
        assertEquals("1", prefs("management").getString("loginStatus", ""));
        assertEquals("11", prefs("management").getString("user_id", ""));
        assertEquals("5", prefs("AppId").getString("organization_id", ""));
        // Before any switch, the stored school is still the first one in the answer.
        assertEquals(SignIn.SCHOOL_ID, stored("school_id"));

        Activity grid = SignIn.build(dashboard);
        // Tapping the logo shows the school list built from the login answer.
        grid.findViewById(R.id.school_logo).performClick();
        ListView schools = grid.findViewById(R.id.schools_list);
        assertEquals(View.VISIBLE, schools.getVisibility());
        assertEquals(2, schools.getAdapter().getCount());
        // Item 1 is zero-based, so this picks the added second school; the two asserts below show
        // that the SchoolUser row is rewritten with its id and name.
        shadowOf(schools).performItemClick(1);
        assertEquals("2", stored("school_id"));
        assertEquals("North School", stored("school_name"));
        // Switching school starts the dashboard again.
        assertEquals("com.pridevio.adminteacher.GridActivity",
                SignIn.nextScreen(grid).getComponent().getClassName());
    }

    @Test
    public void teacherReachesTheStaffDashboard() throws Exception {
        Intent dashboard = SignIn.teacher(null);
        assertEquals("com.pridevio.adminteacher.GridActivity_employee", dashboard.getComponent().getClassName());
        JSONObject sent = new JSONObject(Portal.last("teachers-login").body);
        // The teacher request carries the school chosen on the screen and the username as reg_id.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals(SignIn.USER, sent.getString("reg_id"));
        assertEquals("2", stored("utype"));
        assertEquals("7", stored("teacher_id"));
    }

    @Test
    public void employeeReachesTheStaffDashboard() throws Exception {
        Intent dashboard = SignIn.employee(null);
        assertEquals("com.pridevio.adminteacher.GridActivity_employee", dashboard.getComponent().getClassName());
        assertEquals(SignIn.USER, new JSONObject(Portal.last("employeesLogin").body).getString("emp_reg_id"));
        // Employees share utype "10" with technicians but differ in uid, "3" here against "4".
        assertEquals("10", stored("utype"));
        assertEquals("3", stored("uid"));
        assertEquals("8", stored("teacher_id"));
    }

    @Test
    public void anEmployeeWithTwoRecordsReachesTheStaffDashboard() {
        // entry is the text between the first '[' and the last ']', the employee records of the
        // answer.
        String entry = SignIn.EMPLOYEE.substring(SignIn.EMPLOYEE.indexOf('[') + 1, SignIn.EMPLOYEE.lastIndexOf(']'));
        // Appends a copy of the record with its name altered, so the answer holds two records; the
        // login must still reach the staff dashboard.
        Intent dashboard = SignIn.employee(SignIn.EMPLOYEE.replace(entry, entry + "," + entry.replace("Emil", "Emil B")));
        assertEquals("com.pridevio.adminteacher.GridActivity_employee", dashboard.getComponent().getClassName());
    }

    @Test
    public void aSchoolNameNotInTheListIsRefusedBeforeAnythingIsSent() {
        // The employee login reuses the teacher screen's field and button ids.
        Activity employee = SignIn.loginScreen(R.id.employee);
        ((EditText) employee.findViewById(R.id.autteacherSchoolName)).setText("Other School");
        ((EditText) employee.findViewById(R.id.etteacherUsername)).setText(SignIn.USER);
        ((EditText) employee.findViewById(R.id.etteacherpwd)).setText(SignIn.PASSWORD);
        employee.findViewById(R.id.login_teachersub).performClick();
        assertEquals("Please Select School", ShadowToast.getTextOfLatestToast());
        // Lets any request the tap may have started finish, so the null check below is not made
        // too early.
        Portal.settle();
        assertNull(Portal.last("employeesLogin"));
    }

    @Test
    public void aTeacherWithASchoolNameNotInTheListIsRefusedBeforeAnythingIsSent() {
        Activity teacher = SignIn.loginScreen(R.id.tvmainteacherlog);
        ((EditText) teacher.findViewById(R.id.autteacherSchoolName)).setText("Other School");
        ((EditText) teacher.findViewById(R.id.etteacherUsername)).setText(SignIn.USER);
        ((EditText) teacher.findViewById(R.id.etteacherpwd)).setText(SignIn.PASSWORD);
        teacher.findViewById(R.id.login_teachersub).performClick();
        assertEquals("Please Select School", ShadowToast.getTextOfLatestToast());
        Portal.settle();
        assertNull(Portal.last("teachers-login"));
    }

    @Test
    public void technicianReachesTheTechnicianDashboard() throws Exception {
        Intent dashboard = SignIn.technician(null);

        assertEquals("com.pridevio.adminteacher.GridActivity_technician", dashboard.getComponent().getClassName());
        assertEquals(SignIn.USER, new JSONObject(Portal.last("technician_login").body).getString("mobile"));
        assertEquals("10", stored("utype"));
        assertEquals("4", stored("uid"));
        assertEquals(SignIn.USER, prefs("userDetails").getString("technicianid", ""));
    }

    @Test
    public void aFirstSignInWithAPasswordToChangeGoesToChangePassword() {
        // Flipping password_status from "0" to "1" sends the teacher to the change-password
        // screen, even though the login is still recorded (ulogin "1").
        Intent next = SignIn.teacher(SignIn.TEACHER.replace("\"password_status\":\"0\"", "\"password_status\":\"1\""));

        assertEquals("com.pridevio.adminteacher.Changepassword_new", next.getComponent().getClassName());
        assertEquals("1", stored("ulogin"));
    }

    @Test
    public void aWrongPasswordShowsThePortalsAnswer() {
        Activity admin = SignIn.loginScreen(R.id.tvmainadminlog);
        // Answers are set before each fill, because the request goes out on the submit that fill
        // triggers.
        Portal.answer("login", "{\"status\":\"failed\",\"msg\":\"invalid credentials\"}");
        SignIn.fill(admin, SignIn.USER, "wrong");
        // The admin screen shows its own fixed text whatever msg the portal returns.
        Portal.await(() -> "Login failed, Please Enter Valid Username and Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored("ulogin"));

        // The technician login is opened directly by class name, not through the role chooser.
        Activity technician = SignIn.build(new Intent().setClassName(admin, "com.pridevio.adminteacher.Technician_Login"));
        Portal.answer("technician_login", "{\"status\":\"failed\",\"msg\":\"invalid credentials\"}");
        SignIn.fill(technician, SignIn.USER, "wrong");
        // The technician screen shows the portal's msg as-is.
        Portal.await(() -> "invalid credentials".equals(ShadowToast.getTextOfLatestToast()));

        Activity teacher = SignIn.loginScreen(R.id.tvmainteacherlog);
        Portal.answer("teachers-login", "{\"status\":\"failed\",\"msg\":\"inactive/reisgned\"}");
        SignIn.fill(teacher, SignIn.USER, "wrong");
        // This status msg leads the teacher screen to an inactive-account alert rather than a
        // toast.
        assertTrue(alert("Your Account is Inactive , Please Contact School Admin").isShowing());
        assertNull(stored("ulogin"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() {
        Activity admin = SignIn.loginScreen(R.id.tvmainadminlog);
        SignIn.fill(admin, "", SignIn.PASSWORD);
        // Field errors appear in order: an empty username is reported first, then an empty
        // password once the username is filled.
        assertEquals("Please enter the Username", ((EditText) admin.findViewById(R.id.login_username)).getError().toString());
        SignIn.fill(admin, SignIn.USER, "");
        assertEquals("Please enter the Password", ((EditText) admin.findViewById(R.id.login_pwd)).getError().toString());

        Activity employee = SignIn.loginScreen(R.id.employee);
        ((EditText) employee.findViewById(R.id.etteacherpwd)).setText(SignIn.PASSWORD);
        employee.findViewById(R.id.login_teachersub).performClick();
        // With no school chosen, the employee screen refuses before it checks the username.
        assertEquals("Please Select School", ShadowToast.getTextOfLatestToast());
        SignIn.fill(employee, "", SignIn.PASSWORD);
        assertEquals("Enter Username", ((EditText) employee.findViewById(R.id.etteacherUsername)).getError().toString());

        assertNull(Portal.last("login"));
        assertNull(Portal.last("employeesLogin"));
        // The screens fetch their school list on their own; requiring it non-empty keeps allMatch
        // below from passing trivially on an empty log.
        assertFalse(Portal.requests().isEmpty());
        assertTrue(Portal.requests().stream().allMatch(r -> r.endpoint().equals("get-schools")));
    }
}
