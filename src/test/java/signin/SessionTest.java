/*
 * Robolectric tests of resuming a stored sign-in. SignIn leaves a role signed in, and restart
 * builds LoginAs, which finishes at once and starts that role's dashboard. The test then builds
 * the dashboard to see it check the stored credentials with the portal again. Three outcomes are
 * covered: forwarding for a role, a check that succeeds and leads on to the payment reminder and
 * the tiles, and a refused check that signs the user out.
 */
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stored sign-in is restored by LoginAs and checked again with the portal. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        Portal.reset();
    }

    /**
     * LoginAs must be finishing right after creation, and the intent it started is returned for
     * the test to build.
     */
    static Intent restart() {
        Activity loginAs = SignIn.build(new Intent().setClassName("com.pridevio.adminteacher", "com.pridevio.adminteacher.LoginAs"));
        assertTrue(loginAs.isFinishing());
        return SignIn.nextScreen(loginAs);
    }

    @Test
    public void loginAsForwardsEachSignedInRoleToItsDashboard() {
        SignIn.technician(null);
        Intent next = restart();

        assertEquals("com.pridevio.adminteacher.GridActivity_technician", next.getComponent().getClassName());
        // The forwarding intent marks the dashboard with checkValidation "yes".
        assertEquals("yes", next.getStringExtra("checkValidation"));
    }

    @Test
    public void theRestoredAdminIsCheckedAgainAndThenMeetsThePaymentCheck() throws Exception {
        SignIn.admin(null);
        // A due date far in the future keeps the payment not yet due.
        Portal.answer("get-payment-details", "{\"status\":1,\"response\":{\"amount\":900,\"due_date\":\"2999-01-01\","
                + "\"payment_link\":\"https://portal.example/pay\"}}");
        Intent next = restart();
        assertEquals("com.pridevio.adminteacher.GridActivity", next.getComponent().getClassName());
        Activity grid = SignIn.build(next);
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.paybtn) != null);
        Button pay = ShadowDialog.getLatestDialog().findViewById(R.id.paybtn);

        // The check resends the stored username as "email" together with the stored password, and
        // notification_status "2".
        JSONObject check = new JSONObject(Portal.last("login").body);
        assertEquals(SignIn.USER, check.getString("email"));
        assertEquals(SignIn.PASSWORD, check.getString("password"));
        assertEquals("2", check.getString("notification_status"));
        assertEquals("1", new JSONObject(Portal.last("get-payment-details").body).getString("user_type"));
        assertEquals("Pay Now", pay.getText().toString());
        pay.performClick();
        Intent view = shadowOf(grid).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) view = shadowOf(grid).getNextStartedActivity();
        assertEquals("https://portal.example/pay", view.getDataString());
    }

    @Test
    public void aNumericSuccessOfTheCheckLeadsOnToThePaymentCheckAndTheTiles() throws Exception {
        SignIn.teacher(null);
        Intent next = restart();
        // The reply's status is changed from the string "success" to the number 1, and it is still
        // treated as success.
        Portal.answer("teachers-login", SignIn.TEACHER.replace("\"status\":\"success\"", "\"status\":1"));
        SignIn.dashboard(next);
        assertEquals("2", new JSONObject(Portal.last("get-payment-details").body).getString("user_type"));
        assertEquals("2", new JSONObject(Portal.last("getModulesbyRole").body).getString("role_id"));
    }

    @Test
    public void aPasswordChangedElsewhereSignsTheUserOut() {
        SignIn.teacher(null);
        Intent next = restart();
        // A refused check is reported as the password having been changed.
        Portal.answer("teachers-login", "{\"status\":\"failed\",\"msg\":\"invalid credentials\"}");
        Activity grid = SignIn.build(next);
        AlertDialog dialog = SignInTest.alert("Your Password has been Changed , Please Login with New Password");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.pridevio.adminteacher.SplashActivity", SignIn.nextScreen(grid).getComponent().getClassName());
        // Confirming the alert returns to the splash screen and removes the stored "ulogin".
        assertNull(SignInTest.stored("ulogin"));
    }
}
