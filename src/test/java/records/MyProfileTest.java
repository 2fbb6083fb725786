/*
 * Drives a teacher's own profile screen under Robolectric against canned portal replies. setUp
 * signs in a teacher and opens the dashboard. One test walks from an offline start through loading
 * the profile, opening the edit form and submitting a changed residence phone. The other checks
 * the capture Uri the edit form hands to the camera. PROFILE is the teachers-login reply both
 * tests register, and the assertions read the sent request bodies back through Portal.last.
 */
package records;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.MyProfile;
import com.pridevio.adminteacher.activities.StaffProfileEdit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.Camera;
import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's own profile and its edit. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * A teachers-login reply with one staff record. Most fields hold the text "null"; the tests
     * check the first name, residence phone, residence address, date of birth and employment type,
     * on screen or in the sent update.
     */
    static final String PROFILE = "{\"status\":\"success\",\"student_details\":[{\"aadhar_number\":\"null\",\"alternate_phone\":\"null\",\"bank_account\":\"null\",\"bank_name\":\"null\",\"biometric_id\":\"null\",\"blood_group\":\"null\",\"caste\":\"null\",\"date_of_joining\":\"2018-06-01\",\"department_id\":\"2\",\"designation\":\"null\",\"dob\":\"1990-05-14\",\"education_qualification\":\"null\",\"email\":\"tara@example.org\",\"employment_type\":\"1\",\"esi_number\":\"null\",\"experience\":\"null\",\"father_name\":\"null\",\"first_name\":\"Tara\",\"gender\":\"null\",\"image\":\"t.png\",\"last_name\":\"Rao\",\"lic_number\":\"null\",\"lic_validity\":\"null\",\"marital_status\":\"2\",\"marriage_anniversary\":\"null\",\"middle_name\":\"null\",\"mobile\":\"null\",\"mother_name\":\"null\",\"nationality\":\"null\",\"official_email_id\":\"null\",\"pan_number\":\"null\",\"pf_no\":\"null\",\"police_verification_receipt\":\"1\",\"religion\":\"null\",\"residence_address\":\"12 Lake Road\",\"residence_phone\":\"9876543210\",\"self_attendance\":\"2\",\"spouse_name\":\"null\",\"status\":\"null\",\"sub_caste\":\"null\"}]}";

    @Before
    public void setUp() {
        Portal.reset();
        // The editable fields: the staff dashboard keeps them from get-user-details.
        Portal.answer("get-user-details", "{\"status\":\"success\",\"response\":\"null\",\"academic_year\":\"8\","
                + "\"school_details\":{\"st_mobile_no\":\"2\",\"st_address\":\"2\"}}");
        // The get-user-details reply is registered before SignIn.dashboard runs, so the dashboard
        // load finds it waiting.
        SignIn.dashboard(SignIn.teacher(null));
    }

    /** The profile comes from teachers-login, which the login and the dashboard send too. */
    static long profileRequests() {
        // Counts every recorded teachers-login request, whichever screen sent it. The offline
        // check only compares the count before and after opening the profile, so the requests the
        // login and dashboard already made do not matter.
        return Portal.requests().stream().filter(r -> r.endpoint().equals("teachers-login")).count();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileIsShownAndTheEditSendsTheChanges() throws Exception {
        // Offline, the screen only says so; back on it once connected, it loads the profile.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The live network info is kept so it can be put back after the offline phase; setting
        // null on the next line makes the device look disconnected.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        long before = profileRequests();
        // setup() runs create, start and resume, so the offline toast and the lack of a new
        // request can be checked right after this line.
        ActivityController<MyProfile> controller = Robolectric.buildActivity(MyProfile.class, new Intent().putExtra("module_id", "190")).setup();
        MyProfile profile = controller.get();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(before, profileRequests());

        // Restoring connectivity alone is not what reloads: the pause and resume cycle brings the
        // screen back, and it then fetches the profile, now answered with PROFILE.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Portal.answer("teachers-login", PROFILE);
        controller.pause().resume();
        Portal.await(() -> "Tara".equals(text(profile, R.id.fname)));
        assertEquals("9876543210", text(profile, R.id.res_phone));
        // The reply's employment_type is "1", which the screen is expected to show as Permanent.
        assertEquals("Permanent", text(profile, R.id.emptype));
        JSONObject asked = new JSONObject(Portal.last("teachers-login").body);
        // The profile request is expected to carry the signed-in teacher's reg_id and password.
        assertEquals("user1", asked.getString("reg_id"));
        assertEquals("secret1", asked.getString("password"));

        // The edit control is the action view of the R.id.closed menu item, so the click goes
        // through that view, not through the menu item itself.
        View edit = shadowOf(profile).getOptionsMenu().findItem(R.id.closed).getActionView();
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(StaffProfileEdit.class.getName(), next.getComponent().getClassName());

        // The form is built from the very intent the profile started, so every extra the profile
        // attached reaches it.
        StaffProfileEdit form = Robolectric.buildActivity(StaffProfileEdit.class, next).setup().get();
        EditText phone = form.findViewById(R.id.res_phone);
        // Waits until the form shows the residence phone from PROFILE, so the edit below is made
        // on top of the loaded record.
        Portal.awaitFrames(() -> "9876543210".equals(phone.getText().toString()));
        assertEquals(View.GONE, form.findViewById(R.id.emailll).getVisibility());
        phone.setText("9000000001");
        Portal.answer("update_teacher_profile", "{\"status\":\"success\"}");
        form.findViewById(R.id.submitdat).performClick();
        Portal.await(form::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("update_teacher_profile").body);
        // Only the phone changed, yet the update is expected to carry the loaded address and date
        // of birth too, plus the signed-in teacher's id 7, so the form sends the whole record.
        assertEquals("9000000001", sent.getString("residence_phone"));
        assertEquals("7", sent.getString("teacher_id"));
        assertEquals("12 Lake Road", sent.getString("residence_address"));
        assertEquals("1990-05-14", sent.getString("dob"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    /** The camera is handed the capture file as a content Uri: a plain file Uri may not leave the app. */
    @Test
    public void theCameraWritesTheProfilePhotoThroughAContentUri() {
        // Here the form is opened with an empty intent, so its profile data must come from its own
        // teachers-login request, answered with PROFILE.
        Portal.answer("teachers-login", PROFILE);
        StaffProfileEdit form = Robolectric.buildActivity(StaffProfileEdit.class, new Intent()).setup().get();
        EditText phone = form.findViewById(R.id.res_phone);
        Portal.awaitFrames(() -> "9876543210".equals(phone.getText().toString()));
        Camera.install(form);
        // What a tap on the photo launches on API 33 and up, once the camera and storage may be used.
        Camera.assertWritesThroughContentUri(form.buildImageChooserIntent());
    }
}
