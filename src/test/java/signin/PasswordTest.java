/*
 * Robolectric tests of the password screens: OTP recovery before sign-in, the change-password form
 * it leads to, and the change made from Settings once signed in. Each step types into fields,
 * queues the portal reply for the next request with Portal.answer and clicks. The test then
 * follows the started intent with SignIn.nextScreen, so every step runs on the screen the previous
 * one started. Outcomes are read from alerts through SignInTest.alert, from toasts through
 * ShadowToast and from the error_msg text. Request bodies are read with Portal.last.
 */
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Password recovery by OTP before sign-in, and change of password after it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        Portal.reset();
    }

    /**
     * Sets a field's text directly; the id must name an EditText on that screen.
     */
    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void anOtpFromThePortalLetsTheAdminSetANewPassword() throws Exception {
        // Starting from the admin entry on the login screen makes recovery an admin flow, which
        // shows as loginType "1".
        Activity login = SignIn.loginScreen(R.id.tvmainadminlog);
        login.findViewById(R.id.tv_frgt_pwd).performClick();
        Intent forgot = SignIn.nextScreen(login);
        assertEquals("1", forgot.getStringExtra("loginType"));
        Activity recovery = SignIn.build(forgot);
        // The school name is typed only once the school box has its adapter.
        Portal.await(() -> ((AutoCompleteTextView) recovery.findViewById(R.id.p_schoolname)).getAdapter() != null);

        ((AutoCompleteTextView) recovery.findViewById(R.id.p_schoolname)).setText(SignIn.SCHOOL);
        type(recovery, R.id.et_username, SignIn.USER);
        // The reply carries the OTP itself, so the typed code is checked on the device against
        // "4321".
        Portal.answer("adminForgetPwd", "{\"status\":\"success\",\"message\":\"OTP sent to your mobile\","
                + "\"otp\":\"4321\",\"user_id\":\"77\",\"school_id\":\"1\"}");
        Button send = recovery.findViewById(R.id.bt_sendOtp);
        send.performClick();
        // When the OTP arrives, the send button is relabelled SUBMIT and section lay2 is shown;
        // the test waits on the label.
        Portal.await(() -> send.getText().toString().equals("SUBMIT"));
        JSONObject asked = new JSONObject(Portal.last("adminForgetPwd").body);
        assertEquals(SignIn.USER, asked.getString("username"));
        assertEquals(SignIn.SCHOOL_ID, asked.getString("school_id"));
        assertEquals(View.VISIBLE, recovery.findViewById(R.id.lay2).getVisibility());
        assertEquals("OTP sent to your mobile", ((TextView) recovery.findViewById(R.id.otp_text)).getText().toString());

        // A wrong code, 1111 against 4321, is refused with a toast, and no screen is started.
        type(recovery, R.id.etOtp, "1111");
        send.performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.etOtp, "4321");
        send.performClick();
        // The right code opens the change screen with the user_id from the portal's reply, 77.
        Intent change = SignIn.nextScreen(recovery);
        assertEquals("77", change.getStringExtra("user_id"));

        Activity newPassword = SignIn.build(change);
        type(newPassword, R.id.et_new_pwd, "Newpass1");
        // The two entries differ, so the form reports the mismatch instead of sending.
        type(newPassword, R.id.et_con_pwd, "Newpass2");
        newPassword.findViewById(R.id.btn_update).performClick();
        assertEquals("*Password miss match", ((TextView) newPassword.findViewById(R.id.error_msg)).getText().toString());
        type(newPassword, R.id.et_con_pwd, "Newpass1");
        Portal.answer("update-pwd", "{\"status\":\"success\"}");
        newPassword.findViewById(R.id.btn_update).performClick();
        // The alert has to be up before its button can be pressed, and by then the update request
        // has been made.
        AlertDialog done = SignInTest.alert("Password changed successfully....!");
        JSONObject sent = new JSONObject(Portal.last("update-pwd").body);
        assertEquals("Newpass1", sent.getString("new_pwd"));
        assertEquals("77", sent.getString("user_id"));
        // user_type "1" comes from the admin loginType carried through the flow.
        assertEquals("1", sent.getString("user_type"));

        // Confirming the alert starts the admin dashboard with the new password and the username
        // as extras.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dashboard = SignIn.nextScreen(newPassword);
        assertEquals("com.pridevio.adminteacher.GridActivity", dashboard.getComponent().getClassName());
        assertEquals("Newpass1", dashboard.getStringExtra("new_pass"));
        assertEquals(SignIn.USER, dashboard.getStringExtra("userName"));
    }

    /** A confirmation that differs is reported, and no progress dialog is left over the form to correct it. */
    @Test
    public void aMismatchedConfirmationLeavesTheFormOpenToCorrect() {
        // Opens the change screen directly with the extras that recovery would pass.
        Activity change = SignIn.build(new Intent().setClassName("com.pridevio.adminteacher",
                "com.pridevio.adminteacher.Changepassword_beforeLogin").putExtra("loginType", "1").putExtra("user_id", "77"));
        type(change, R.id.et_new_pwd, "Newpass1");
        type(change, R.id.et_con_pwd, "Newpass2");
        change.findViewById(R.id.btn_update).performClick();
        assertEquals("*Password miss match", ((TextView) change.findViewById(R.id.error_msg)).getText().toString());
        // getLatestDialog must be non-null here, so a dialog was shown during the click, and it
        // must be dismissed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A teacher of two schools, back from a new password, is checked again and goes on to the tiles. */
    @Test
    public void aTeacherOfTwoSchoolsGoesOnToTheDashboardAfterANewPassword() throws Exception {
        // Besides loginType and user_id, a teacher's change screen also gets the school id and the
        // username.
        Activity change = SignIn.build(new Intent().setClassName("com.pridevio.adminteacher",
                "com.pridevio.adminteacher.Changepassword_beforeLogin").putExtra("loginType", "2").putExtra("user_id", "7")
                .putExtra("school_id", SignIn.SCHOOL_ID).putExtra("userName", SignIn.USER));
        type(change, R.id.et_new_pwd, "Secret@22");
        type(change, R.id.et_con_pwd, "Secret@22");
        Portal.answer("update-pwd", "{\"status\":\"success\"}");
        change.findViewById(R.id.btn_update).performClick();
        // Confirming the success alert leads on to the teacher dashboard.
        SignInTest.alert("Password changed successfully....!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dashboard = SignIn.nextScreen(change);
        assertEquals("com.pridevio.adminteacher.GridActivity_employee", dashboard.getComponent().getClassName());

        // entry is the text inside the outermost brackets of the teachers-login reply, from the
        // first '[' to the last ']'.
        String entry = SignIn.TEACHER.substring(SignIn.TEACHER.indexOf('[') + 1, SignIn.TEACHER.lastIndexOf(']'));
        // Appending a copy of that entry with "Tara" renamed to "Tara B" gives a reply with two
        // entries for the same user.
        Portal.answer("teachers-login", SignIn.TEACHER.replace(entry, entry + "," + entry.replace("Tara", "Tara B")));
        // SignIn.dashboard builds the dashboard, which checks the sign-in again against this
        // two-entry reply.
        SignIn.dashboard(dashboard);
        // After the check, the new password is stored under "upwd" and modules are requested for
        // role "2".
        assertEquals("Secret@22", SignInTest.stored("upwd"));
        assertEquals("2", new JSONObject(Portal.last("getModulesbyRole").body).getString("role_id"));
    }

    @Test
    public void anUnknownUserGetsThePortalsMessage() {
        // The school list reply is queued first, before the recovery screen is built.
        Portal.answer("get-schools", SignIn.SCHOOLS);
        Activity recovery = SignIn.build(new Intent().setClassName("com.pridevio.adminteacher",
                "com.pridevio.adminteacher.ForgotPassword_Activity").putExtra("loginType", "2"));
        Portal.await(() -> ((AutoCompleteTextView) recovery.findViewById(R.id.p_schoolname)).getAdapter() != null);
        // An empty username is caught first, as an error on the field.
        recovery.findViewById(R.id.bt_sendOtp).performClick();
        assertEquals("Enter Username", ((EditText) recovery.findViewById(R.id.et_username)).getError().toString());

        type(recovery, R.id.et_username, "nobody");
        // With a username but no school chosen, a toast asks for the school.
        recovery.findViewById(R.id.bt_sendOtp).performClick();
        assertEquals("Please Choose School", ShadowToast.getTextOfLatestToast());

        ((AutoCompleteTextView) recovery.findViewById(R.id.p_schoolname)).setText(SignIn.SCHOOL);
        // With both given, the portal's failure message is shown unchanged in an alert.
        Portal.answer("teacherForgetPwd", "{\"status\":\"failed\",\"message\":\"User not found\"}");
        recovery.findViewById(R.id.bt_sendOtp).performClick();
        SignInTest.alert("User not found");
    }

    @Test
    public void aSignedInTeacherChangesThePasswordFromSettings() throws Exception {
        // Building the teacher's dashboard first leaves the teacher signed in for Settings.
        SignIn.dashboard(SignIn.teacher(null));
        Activity settings = SignIn.build(new Intent().setClassName("com.pridevio.adminteacher", "com.pridevio.adminteacher.Settings"));
        settings.findViewById(R.id.change_pwd).performClick();
        Activity change = SignIn.build(SignIn.nextScreen(settings));
        // "abc" has three characters, under the minimum of six, so the length message appears.
        type(change, R.id.et_new_pwd, "abc");
        type(change, R.id.et_con_pwd, "abc");
        change.findViewById(R.id.btn_update).performClick();
        assertEquals("*Password length must at least 6 characters..", ((TextView) change.findViewById(R.id.error_msg)).getText().toString());

        // "secret22" passes the length rule but is refused by a second check; "Secret@22", which
        // adds an upper-case letter and a symbol, is accepted below.
        type(change, R.id.et_new_pwd, "secret22");
        type(change, R.id.et_con_pwd, "secret22");
        change.findViewById(R.id.btn_update).performClick();
        assertTrue(((TextView) change.findViewById(R.id.error_msg)).getText().toString().startsWith("*Password should be min. 6 characters"));

        type(change, R.id.et_new_pwd, "Secret@22");
        type(change, R.id.et_con_pwd, "Secret@22");
        Portal.answer("update-pwd", "{\"status\":\"success\"}");
        change.findViewById(R.id.btn_update).performClick();
        // This success text differs from the one shown after recovery, which ends with "....!".
        SignInTest.alert("Password changed successfully!");
        JSONObject sent = new JSONObject(Portal.last("update-pwd").body);
        assertEquals("2", sent.getString("user_type"));
        assertEquals("7", sent.getString("user_id"));
        // The stored password is updated to the new one.
        assertEquals("Secret@22", SignInTest.stored("upwd"));
    }
}
