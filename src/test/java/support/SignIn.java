// Test support: signs a role in through the app's own screens (LoginAs's chooser, then that role's login screen)
// against the portal stand-in, so that a test starts with exactly the state the app's login stores. It answers
// get-schools with SCHOOLS and the role's login endpoint with the JSON given (null: the minimal answer below);
// the test resets the stand-in (Portal.reset()) before. Each role method returns the Intent of the screen the login
// started (the dashboard, or Changepassword_new when the portal asks for a new password); dashboard() starts it.
package support;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.pridevio.adminteacher.R;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public final class SignIn {

    public static final String SCHOOL_ID = "1";
    public static final String SCHOOL = "Test School";
    public static final String USER = "user1";
    public static final String PASSWORD = "secret1";

    /** get-schools: the school list the teacher, employee and technician screens offer. */
    public static final String SCHOOLS = "{\"count\":\"1\",\"schools\":[{\"school_id\":\"" + SCHOOL_ID
            + "\",\"school_name\":\"" + SCHOOL + "\"}]}";

    /** login: the keys MainActivity reads for an admin. */
    public static final String ADMIN = "{\"status\":\"success\",\"school_id\":\"" + SCHOOL_ID + "\",\"school_name\":\""
            + SCHOOL + "\",\"user_type\":\"1\",\"parent_api_key\":\"pk1\",\"school_logo\":\"logo.png\"}";

    /** updatedManagementLogin: the keys MainActivity reads for management. */
    public static final String MANAGEMENT = "{\"status\":\"success\",\"image_url\":\"https://portal.example/uploads/\","
            + "\"school_details\":[{\"school_id\":\"" + SCHOOL_ID + "\",\"school_name\":\"" + SCHOOL + "\","
            + "\"organization_id\":\"5\",\"user_type\":\"1\",\"parent_api_key\":\"pk1\",\"school_logo\":\"logo.png\"}],"
            + "\"enquiry_details\":{\"id\":\"11\",\"user_type\":\"3\"}}";

    /** teachers-login: the keys Teacher_Login reads. */
    public static final String TEACHER = "{\"status\":\"success\",\"student_details\":[{\"school_id\":\"" + SCHOOL_ID
            + "\",\"teacher_id\":\"7\",\"teacher_reg_id\":\"" + USER + "\",\"school_name\":\"" + SCHOOL + "\","
            + "\"first_name\":\"Tara\",\"designation\":\"Maths\",\"password_status\":\"0\",\"user_type\":\"2\",\"parent_api_key\":\"pk1\","
            + "\"image\":\"t.png\"}]}";

    /** employeesLogin: the keys Employee_Login reads. */
    public static final String EMPLOYEE = "{\"status\":\"success\",\"employee_details\":[{\"school_id\":\"" + SCHOOL_ID
            + "\",\"employee_id\":\"8\",\"emp_reg_id\":\"" + USER + "\",\"school_name\":\"" + SCHOOL + "\","
            + "\"first_name\":\"Emil\",\"designation\":\"Clerk\",\"role_id\":\"3\",\"parent_api_key\":\"pk1\",\"password_status\":\"0\","
            + "\"image\":\"e.png\"}]}";

    /** technician_login: the keys Technician_Login reads. */
    public static final String TECHNICIAN = "{\"status\":\"success\",\"employee_details\":[{\"school_id\":\"" + SCHOOL_ID
            + "\",\"id\":\"9\",\"mobile\":\"" + USER + "\",\"school_name\":\"" + SCHOOL + "\",\"name\":\"Tomas\","
            + "\"parent_api_key\":\"pk1\",\"password_status\":\"0\"}]}";

    private SignIn() {
    }

    /** Admin: LoginAs "Admin" → MainActivity → login. Null json answers with {@link #ADMIN}. */
    public static Intent admin(String json) {
        return signIn(R.id.tvmainadminlog, "login", json == null ? ADMIN : json);
    }

    /** Management: LoginAs "Management" → MainActivity → updatedManagementLogin. */
    public static Intent management(String json) {
        return signIn(R.id.management, "updatedManagementLogin", json == null ? MANAGEMENT : json);
    }

    public static Intent teacher(String json) {
        return signIn(R.id.tvmainteacherlog, "teachers-login", json == null ? TEACHER : json);
    }

    public static Intent employee(String json) {
        return signIn(R.id.employee, "employeesLogin", json == null ? EMPLOYEE : json);
    }

    /** Technician: LoginAs "Employee" → Employee_Login's technician link → Technician_Login. */
    public static Intent technician(String json) {
        Activity employeeLogin = loginScreen(R.id.employee);
        employeeLogin.findViewById(R.id.technicianlogin).performClick();
        Activity screen = open(nextScreen(employeeLogin));
        Portal.answer("technician_login", json == null ? TECHNICIAN : json);
        return submit(screen, USER, PASSWORD);
    }

    /**
     * Starts the dashboard the login started, as on a device, and waits until its requests are answered: it keeps the
     * signed-in user in the "userDetails" preferences (and the rights get-user-details gives in "AppId") that the
     * screens of its tiles read.
     */
    public static Activity dashboard(Intent started) {
        Activity dashboard = Portal.open(screen(started), started);
        Portal.settle();
        return dashboard;
    }

    /** The login screen that LoginAs's chooser button starts, built with LoginAs's Intent. */
    public static Activity loginScreen(int chooserButton) {
        Activity chooser = build(new Intent().setClassName("com.pridevio.adminteacher",
                "com.pridevio.adminteacher.LoginAs"));
        chooser.findViewById(chooserButton).performClick();
        return open(nextScreen(chooser));
    }

    /** Fills the screen's fields (and its school, if it asks for one), taps login, returns the screen it starts. */
    public static Intent submit(Activity screen, String user, String password) {
        fill(screen, user, password);
        return nextScreen(screen);
    }

    /**
     * Waits until the app starts one of its own screens and returns that Intent. System screens started meanwhile
     * (permission requests) are passed over.
     */
    public static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        Portal.await(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(from.getPackageName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Fills the fields and taps login without waiting. */
    public static void fill(Activity screen, String user, String password) {
        EditText userField = screen.findViewById(R.id.login_username);
        if (userField == null) {
            ((AutoCompleteTextView) screen.findViewById(R.id.autteacherSchoolName)).setText(SCHOOL);
            userField = screen.findViewById(R.id.etteacherUsername);
            ((EditText) screen.findViewById(R.id.etteacherpwd)).setText(password);
            userField.setText(user);
            screen.findViewById(R.id.login_teachersub).performClick();
        } else {
            ((EditText) screen.findViewById(R.id.login_pwd)).setText(password);
            userField.setText(user);
            screen.findViewById(R.id.login_sub).performClick();
        }
    }

    private static Intent signIn(int chooserButton, String endpoint, String json) {
        Activity screen = loginScreen(chooserButton);
        Portal.answer(endpoint, json);
        return submit(screen, USER, PASSWORD);
    }

    /** Builds the screen; one that asks for a school waits until get-schools has filled its list. */
    private static Activity open(Intent intent) {
        Portal.answer("get-schools", SCHOOLS);
        Activity screen = build(intent);
        AutoCompleteTextView school = screen.findViewById(R.id.autteacherSchoolName);
        if (school != null) Portal.await(() -> school.getAdapter() != null);
        return screen;
    }

    /** Builds and starts the activity the Intent names (by name: the start chain's classes come with the build). */
    public static Activity build(Intent intent) {
        return Robolectric.buildActivity(screen(intent), intent).setup().get();
    }

    private static Class<? extends Activity> screen(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
