// Rules and policies (reading them, accepting the terms).
package supportdiscipline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.SchoolPolicies_TermsConditions;
import com.pridevio.adminteacher.activities.School_Policies;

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
 * Each test starts from a reset Portal and a signed-in teacher dashboard. It scripts the portal's
 * reply for an endpoint with Portal.answer before the screen makes its request. It then checks the
 * screen and also the request body that Portal recorded under that endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class PoliciesTest {

    @Before
    public void signIn() {
        // Clearing Portal first means Portal.last sees only what the current test sent, so the
        // assertNull checks on accept_terms depend on this order.
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    @Test
    public void policiesListedAndOneOpensItsTerms() throws Exception {
        // The single policy has tc and tc_condition "1", is not yet accepted, has no file and has
        // an HTML description. Set against the type "2" policy with a file in the next test, this
        // is the row whose click opens the terms screen instead of starting a download.
        Portal.answer("students-view-school-policies", "{\"status\":\"success\",\"file_url\":\"https://portal.example/uploads/policies/\","
                + "\"policy_details\":[{\"id\":\"6\",\"tc\":\"1\",\"tc_condition\":\"1\",\"policy_acceptance\":\"0\",\"title\":\"Mobile phones\","
                + "\"effective_date\":\"2024-04-01\",\"policy_type\":\"1\",\"description\":\"<p>No phones in class</p>\",\"file\":\"\"}]}");
        // setup() drives the activity through create, start and resume, so the policies request is
        // already under way when it returns.
        Activity activity = Robolectric.buildActivity(School_Policies.class,
                new Intent(RuntimeEnvironment.getApplication(), School_Policies.class).putExtra("module_id", "184")).setup().get();
        ListView list = activity.findViewById(R.id.progressList);
        // The list is filled only after the portal reply arrives, so the test waits frame by frame
        // until the adapter holds exactly one row.
        Portal.awaitFrames(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.nodataLay).getVisibility());
        // student_id and user_type are not in the intent, which carries only module_id, so the
        // screen has to take 7 and 2 from the signed-in session.
        JSONObject sent = new JSONObject(Portal.last("students-view-school-policies").body);
        assertEquals("7", sent.getString("student_id"));
        assertEquals("2", sent.getString("user_type"));

        // Passing a null convertView makes the adapter build a fresh row, so the test does not
        // depend on the ListView having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mobile phones", ((TextView) row.findViewById(R.id.showcase_title)).getText().toString());
        // The effective_date arrives as year-month-day and is shown as day, short month name and
        // year.
        assertEquals("01 Apr 2024", ((TextView) row.findViewById(R.id.date_created)).getText().toString());
        row.findViewById(R.id.img).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolPolicies_TermsConditions.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", opened.getStringExtra("id"));
        // The description reaches the terms screen as plain text without the paragraph tags. trim
        // drops the whitespace that the conversion leaves around the text.
        assertEquals("No phones in class", opened.getStringExtra("description").trim());
    }

    @Test
    public void aPolicyFileThatFailsToDownloadClosesTheProgressAndSaysSo() throws Exception {
        // Policy type "2" with a file name and no terms makes the row click fetch file_url plus
        // file instead of opening terms.
        Portal.answer("students-view-school-policies", "{\"status\":\"success\",\"file_url\":\"https://portal.example/uploads/policies/\","
                + "\"policy_details\":[{\"id\":\"7\",\"tc\":\"0\",\"tc_condition\":\"0\",\"policy_acceptance\":\"0\",\"title\":\"Uniform\","
                + "\"effective_date\":\"2024-04-01\",\"policy_type\":\"2\",\"description\":\"\",\"file\":\"uniform.pdf\"}]}");
        Activity activity = Robolectric.buildActivity(School_Policies.class,
                new Intent(RuntimeEnvironment.getApplication(), School_Policies.class).putExtra("module_id", "184")).setup().get();
        ListView list = activity.findViewById(R.id.progressList);
        Portal.awaitFrames(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.img).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog has to be dismissed before the failure toast, so the test waits for
        // the dismissal first and only then reads the latest toast.
        Portal.await(() -> !progress.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPoliciesReplyThatCannotBeReadEndsTheLoader() throws Exception {
        // A body that is not JSON makes parsing fail. The expectation is that the shimmer loader
        // still stops, the no-data layout shows and a retry toast appears.
        Portal.answer("students-view-school-policies", "<html>Server error</html>");
        Activity activity = Robolectric.buildActivity(School_Policies.class,
                new Intent(RuntimeEnvironment.getApplication(), School_Policies.class).putExtra("module_id", "184")).setup().get();
        Portal.awaitFrames(() -> activity.findViewById(R.id.shimmerFrame).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodataLay).getVisibility());
        assertEquals("Please Retry", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the terms screen directly with the same extras the list passes. Only
     * policy_acceptance varies: "0" means not yet accepted and "1" means already accepted.
     */
    static Activity terms(String policyAcceptance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolPolicies_TermsConditions.class)
                .putExtra("id", "6").putExtra("title", "Mobile phones").putExtra("description", "No phones in class")
                .putExtra("tc", "1").putExtra("tc_condition", "1").putExtra("policy_acceptance", policyAcceptance);
        return Robolectric.buildActivity(SchoolPolicies_TermsConditions.class, intent).setup().get();
    }

    @Test
    public void termsAreAcceptedOnlyAfterAgreeing() throws Exception {
        Activity activity = terms("0");
        assertEquals("Mobile phones Terms & Conditions", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // When the agree checkbox is unticked, accepting only shows a toast and sends no
        // accept_terms request, which the assertNull confirms.
        activity.findViewById(R.id.acceptbtn).performClick();
        assertEquals("Please Agree to Terms and Conditions", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("accept_terms"));

        // The reply is registered only after showing that nothing was sent, so the earlier
        // assertNull cannot be satisfied by a scripted answer.
        Portal.answer("accept_terms", "{\"status\":\"success\"}");
        ((CheckBox) activity.findViewById(R.id.checkBox3)).setChecked(true);
        activity.findViewById(R.id.acceptbtn).performClick();
        // A successful acceptance finishes the screen, so waiting for isFinishing also waits for
        // the reply to be handled.
        Portal.await(activity::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("accept_terms").body);
        assertEquals("6", sent.getString("policy_id"));
        assertEquals("2", sent.getString("type"));
        assertEquals("7", sent.getString("user_id"));
        assertEquals("Accepted terms and Conditions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedTermsOnlyClose() {
        // With acceptance already recorded, the accept button is hidden and the cancel button is
        // relabelled, leaving closing as the only action.
        Activity activity = terms("1");
        assertEquals(View.GONE, activity.findViewById(R.id.acceptbtn).getVisibility());
        assertEquals("CLOSE", ((TextView) activity.findViewById(R.id.cancelbtn)).getText().toString());
    }

    @Test
    public void termsWithoutACheckboxAreAcceptedAtOnceNamingTheAndroidVersion() throws Exception {
        // tc_condition "0" means no checkbox has to be ticked, so a single click on accept sends
        // the request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolPolicies_TermsConditions.class)
                .putExtra("id", "7").putExtra("title", "Uniform").putExtra("description", "Ties on Mondays")
                .putExtra("tc", "1").putExtra("tc_condition", "0").putExtra("policy_acceptance", "0");
        Activity activity = Robolectric.buildActivity(SchoolPolicies_TermsConditions.class, intent).setup().get();
        Portal.answer("accept_terms", "{\"status\":\"success\"}");
        activity.findViewById(R.id.acceptbtn).performClick();
        Portal.await(activity::isFinishing);
        String device = new JSONObject(Portal.last("accept_terms").body).getString("device_name");
        // device_name has to end with a space and the platform version codename that the test
        // runtime reports. The device string is the assertion message, so a failure shows the
        // whole value.
        assertTrue(device, device.endsWith(" VANILLA_ICE_CREAM"));
    }
}
