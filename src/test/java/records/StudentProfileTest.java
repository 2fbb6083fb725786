/*
 * Checks a student's details page as an admin. setUp signs in and turns parent-number masking off
 * through the static BaseActivity2.parentNoMasking, and open() picks the student through
 * Student.choose. The tests then check the fields shown, dialling a parent, the masked call-center
 * path, the personal page, and the edit form's validation and update body. The masking tests set
 * parentNoMasking to "1" before calling open().
 */
package records;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.EditStudentActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StudentFullDetails;
import com.pridevio.adminteacher.StudentPersonalDetails;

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
import static org.robolectric.Shadows.shadowOf;

/** A student's profile, its edit, and calling the parent. */
@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    /**
     * Also the getStudentDetails reply Student.choose registers. Fields checked here include
     * status "2", hostel "1", a mother mobile of "0", and a slash-form date of birth that the
     * update is expected to send as year-month-day.
     */
    static final String DETAILS = "{\"status\":\"success\",\"default_image\":\"https://portal.example/d.png\",\"student_details\":{"
            + "\"student_id\":\"901\",\"student_reg_id\":\"R901\",\"class_id\":\"5\",\"school_id\":\"1\",\"first_name\":\"Asha\","
            + "\"middle_name\":\"\",\"last_name\":\"Nair\",\"class_name\":\"V A\",\"academic_year_label\":\"2024-25\",\"house\":\"\","
            + "\"status\":\"2\",\"student_type\":\"New Student\",\"hostel\":\"1\",\"parent_email\":\"ravi@example.org\",\"mother_email\":\"\","
            + "\"father_name\":\"Ravi\",\"residence_phone\":\"9811111111\",\"mother_name\":\"Mira\",\"mother_mobile\":\"0\",\"image\":\"\","
            + "\"father_image\":\"\",\"mother_image\":\"\",\"dob\":\"09/03/2014\",\"doj\":\"2020-06-01\",\"gender\":\"Female\","
            + "\"blood_group\":\"O+\",\"class_roll_num\":\"4\",\"biometric_id\":\"\",\"father_occupation\":\"null\",\"mother_occupation\":\"null\","
            + "\"mother_tongue\":\"null\",\"school_admission_number\":\"null\",\"caste_category\":\"null\",\"residence_address\":\"Park Street\","
            + "\"height\":\"\",\"weight\":\"\",\"aadhar_number\":\"\",\"religion\":\"\",\"caste\":\"\",\"identification_marks\":\"\","
            + "\"identification_marks1\":\"\"}}";

    @Before
    public void setUp() {
        Portal.reset();
        SignIn.admin(null);
        // parentNoMasking is static, so a "1" set by a masking test would otherwise carry into the
        // next test.
        BaseActivity2.parentNoMasking = "0";
    }

    static String text(StudentFullDetails screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static StudentFullDetails open() {
        StudentFullDetails screen = Student.choose();
        // Checking the first name confirms the details have loaded, so every test starts from a
        // filled page.
        assertEquals("Asha", text(screen, R.id.tv_stu_name));
        return screen;
    }

    @Test
    public void theProfileIsShownAndTheFatherIsCalled() throws Exception {
        StudentFullDetails screen = open();
        JSONObject asked = new JSONObject(Portal.last("getStudentDetails").body);
        assertEquals("901", asked.getString("student_id"));
        assertEquals("V A", text(screen, R.id.tv_class));
        assertEquals("ACTIVE", text(screen, R.id.stu_status));
        // Status "2" in DETAILS is expected to show as ACTIVE, and hostel "1" as DS.
        assertEquals("DS", text(screen, R.id.hosteltype));
        assertEquals("9811111111", text(screen, R.id.tv_father_mblNo));
        // A mother's number of "0" is no number: no call button for her.
        assertEquals(View.GONE, screen.findViewById(R.id.m_call).getVisibility());

        screen.findViewById(R.id.f_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // With masking off, the father's call button starts a dial intent whose tel Uri is the
        // plain residence_phone, which leaves placing the call to the user.
        assertEquals(Uri.fromParts("tel", "9811111111", null), dial.getData());

        screen.findViewById(R.id.lay_personal).performClick();
        assertEquals(StudentPersonalDetails.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMaskedNumberIsCalledThroughTheCallCenter() throws Exception {
        BaseActivity2.parentNoMasking = "1";
        StudentFullDetails screen = open();
        // With masking on, the ten-digit number keeps its first and last digits and shows x for
        // the eight in between.
        assertEquals("9xxxxxxxx9", text(screen, R.id.tv_father_mblNo));
        Portal.answer("adminCallcenerService", "{\"status\":\"success\",\"msg\":\"Call Center\"}");
        screen.findViewById(R.id.f_call).performClick();
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Call is in Progress..".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JSONObject sent = new JSONObject(Portal.last("adminCallcenerService").body);
        assertEquals("9811111111", sent.getString("customernumber"));
        // The call goes through adminCallcenerService with the unmasked number as customernumber.
        // The test waits for the in-progress message and expects no dial intent at all.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theEditSendsTheChangedDetails() throws Exception {
        StudentFullDetails screen = open();
        screen.findViewById(R.id.btn_edit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditStudentActivity.class.getName(), next.getComponent().getClassName());

        Portal.answer("get_occupation", "{\"status\":\"success\",\"occupations\":[{\"title\":\"Farmer\"}]}");
        Portal.answer("get-house-details", "{\"status\":\"success\",\"houses\":[{\"house_name\":\"Blue\"}]}");
        EditStudentActivity form = Robolectric.buildActivity(EditStudentActivity.class, next).setup().get();
        TextView firstName = form.findViewById(R.id.stu_name);
        Portal.await(() -> "Asha".equals(firstName.getText().toString()));
        TextView fatherMobile = form.findViewById(R.id.f_num);
        fatherMobile.setText("");
        Button submit = form.findViewById(R.id.add_stu);
        submit.performClick();
        // Clearing the father's mobile makes submit stop with a toast.
        assertEquals("Father Mobile should not be empty", ShadowToast.getTextOfLatestToast());

        fatherMobile.setText("9822222222");
        Portal.answer("updateStudent", "{\"status\":\"success\"}");
        submit.performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("updateStudent").body);
        // The father's mobile field is sent as residence_phone, the gender Female as F, and the
        // slash-form date of birth as year-month-day.
        assertEquals("9822222222", sent.getString("residence_phone"));
        assertEquals("901", sent.getString("student_id"));
        assertEquals("F", sent.getString("gender"));
        assertEquals("2014-03-09", sent.getString("dob"));
    }

    @Test
    public void anEditSavedAsLoadedKeepsTheStatusAndBloodGroup() throws Exception {
        StudentFullDetails screen = open();
        screen.findViewById(R.id.btn_edit).performClick();
        EditStudentActivity form = Robolectric.buildActivity(EditStudentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView firstName = form.findViewById(R.id.stu_name);
        Portal.await(() -> "Asha".equals(firstName.getText().toString()));
        Portal.answer("updateStudent", "{\"status\":\"success\"}");
        form.findViewById(R.id.add_stu).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("updateStudent").body);
        // Saving without any change must send back the loaded status "2" and blood group.
        // optString returns an empty string for a missing status, so that case fails the
        // comparison instead of throwing.
        assertEquals("2", sent.optString("status"));
        assertEquals("O+", sent.getString("blood_group"));
    }

    @Test
    public void aMaskedNumberTappedOnThePersonalPageIsNotDialled() throws Exception {
        BaseActivity2.parentNoMasking = "1";
        StudentFullDetails screen = open();
        JSONObject details = new JSONObject(DETAILS);
        details.getJSONObject("student_details").put("mother_qualification", "").put("father_qualification", "");
        // Registered after open(), this reply answers the personal page's own details request. It
        // adds empty qualification fields for both parents.
        Portal.answer("getStudentDetails", details.toString());
        screen.findViewById(R.id.lay_personal).performClick();
        StudentPersonalDetails personal = Robolectric.buildActivity(StudentPersonalDetails.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView fatherNumber = personal.findViewById(R.id.f_num);
        Portal.await(() -> "9xxxxxxxx9".equals(fatherNumber.getText().toString()));
        fatherNumber.performClick();
        // On this page too, tapping the masked number starts no activity.
        assertEquals(null, shadowOf(personal).getNextStartedActivity());
    }
}
