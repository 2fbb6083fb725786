/*
 * Checks the management analytics screens against canned portal replies: student strength and fee
 * collection per school, and the class-wise enquiry report per branch. ManagementAnalytics gives
 * its tiles click listeners only once its summary reply is handled. A tile click starts
 * ManagmentAnalyticView, which the tests open from the caught intent to read its rows.
 * EnquiryClasswise_analytics builds its branch list from get-schools, requests the report for the
 * chosen branch, and adds a total row after the classes. The last test shows how it handles a
 * class that has no count.
 */
package admissions;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.ManagementAnalytics;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.EnquiryClasswise_analytics;
import com.pridevio.adminteacher.activities.ManagmentAnalyticView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        // Same management sign-in as the admission tests, reusing their canned user details.
        Portal.reset();
        Portal.answer("get-user-details", EnquiryTest.MANAGEMENT_DETAILS);
        SignIn.dashboard(SignIn.management(null));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The ANALYTICS tile charts each school's strength for the organization and lists it per school. */
    @Test
    public void showsStudentStrengthPerSchool() throws Exception {
        // Two schools, so the detail list must show two rows. The second row is read to confirm
        // the order follows the reply.
        Portal.answer("mgm_student_strength", "{\"status\":\"success\",\"student_count\":["
                + "{\"school_id\":\"SC7\",\"school_name\":\"North Campus\",\"location\":\"North\",\"count\":\"420\"},"
                + "{\"school_id\":\"SC8\",\"school_name\":\"South Campus\",\"location\":\"South\",\"count\":\"310\"}]}");
        ManagementAnalytics screen = Portal.open(ManagementAnalytics.class, new Intent().putExtra("module_id", "9998"));
        // The tile gets its click listener only after the reply is handled, so the test waits on
        // that rather than on a fixed delay.
        Portal.awaitFrames(() -> screen.findViewById(R.id.stdlist).hasOnClickListeners());
        // The strength request is scoped by org_id "5".
        assertEquals("5", new JSONObject(Portal.last("mgm_student_strength").body).getString("org_id"));

        screen.findViewById(R.id.stdlist).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        ManagmentAnalyticView view = Portal.open(ManagmentAnalyticView.class, list);
        RecyclerView rows = view.findViewById(R.id.rcyanyview);
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("South Campus", text(rows.getChildAt(1), R.id.tv_firstname));
        assertEquals("310", text(rows.getChildAt(1), R.id.tv_stdtotal));
    }

    /** Fee collection per school: amounts above a lakh or a crore are shown in L and Cr. */
    @Test
    public void showsFeeCollectionInLakhsAndCrores() {
        // Worked amounts, with 1 lakh = 100000 and 1 crore = 10000000: total_fee 25000000 is 2.5
        // crore, fee_due 250000 is 2.5 lakh, and concession_fee 1000000 is 10 lakh.
        Portal.answer("mgm_fee_collection", "{\"status\":\"success\",\"fee\":[{\"school_id\":\"SC7\","
                + "\"school_name\":\"North Campus\",\"location\":\"North\",\"total_fee\":\"25000000\",\"fee_due\":\"250000\","
                + "\"net_fee_assigned\":\"24000000\",\"paid\":\"23750000\",\"concession_fee\":\"1000000\"}]}");
        ManagementAnalytics screen = Portal.open(ManagementAnalytics.class, new Intent());
        Portal.awaitFrames(() -> screen.findViewById(R.id.feelist).hasOnClickListeners());
        screen.findViewById(R.id.feelist).performClick();
        ManagmentAnalyticView view = Portal.open(ManagmentAnalyticView.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView rows = view.findViewById(R.id.rcyanyview);
        Portal.await(() -> rows.getChildCount() == 1);
        // The ttassign cell shows total_fee, not net_fee_assigned (24000000 would read 2.4Cr).
        // Each amount carries the rupee sign.
        assertEquals("\u20B92.5Cr", text(rows.getChildAt(0), R.id.ttassign));
        assertEquals("\u20B92.5L", text(rows.getChildAt(0), R.id.ttdue));
        assertEquals("\u20B910L", text(rows.getChildAt(0), R.id.ttconcession));
    }

    /** The class-wise enquiry report of a branch of the organization, with its total. */
    @Test
    public void showsClassWiseAdmissions() throws Exception {
        // Of the portal's schools, the branches are those the management login gave (support.SignIn.MANAGEMENT).
        Portal.answer("get-schools", "{\"status\":\"success\",\"schools\":[{\"school_id\":\"" + SignIn.SCHOOL_ID + "\",\"location\":\"North\"},"
                + "{\"school_id\":\"SC9\",\"location\":\"Elsewhere\"}]}");
        // LKG 12 plus UKG 8 gives the total of 20.
        Portal.answer("enquiry_classwise_report_new", "{\"status\":\"success\",\"class_report\":["
                + "{\"class_name\":\"LKG\",\"total_admission\":\"12\"},{\"class_name\":\"UKG\",\"total_admission\":\"8\"}]}");
        EnquiryClasswise_analytics screen = Portal.open(EnquiryClasswise_analytics.class, new Intent());
        Spinner branches = screen.findViewById(R.id.branchid);
        Portal.await(() -> branches.getAdapter() != null);
        assertEquals(1, branches.getAdapter().getCount());
        ListView table = screen.findViewById(R.id.clsanylictics);
        // Two classes give four table rows: the table holds two rows beyond the classes, and the
        // total is the last one, at index 3.
        Portal.await(() -> table.getAdapter() != null && table.getAdapter().getCount() == 4);
        View total = table.getAdapter().getView(3, null, table);
        assertEquals("Total", text(total, R.id.routetv_name));
        assertEquals("20", text(total, R.id.routetv_classname));
        JSONObject asked = new JSONObject(Portal.last("enquiry_classwise_report_new").body);
        assertEquals(SignIn.SCHOOL_ID, asked.getString("school_id"));
        // The report request names the chosen branch and academic_year "9".
        assertEquals("9", asked.getString("academic_year"));
    }

    /** A branch whose report lists a class without its total empties the table and asks to retry. */
    @Test
    public void aBranchReportMissingATotalEmptiesTheTable() {
        // The schools the dashboard keeps for a management login with two of them.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppId", Context.MODE_PRIVATE).edit()
                .putString("schoolids", "[\"" + SignIn.SCHOOL_ID + "\",\"SC9\"]").commit();
        // With both school ids kept, both schools become branches. The first branch's one-class
        // report therefore fills three table rows.
        Portal.answer("get-schools", "{\"status\":\"success\",\"schools\":[{\"school_id\":\"" + SignIn.SCHOOL_ID + "\",\"location\":\"North\"},"
                + "{\"school_id\":\"SC9\",\"location\":\"South\"}]}");
        Portal.answer("enquiry_classwise_report_new", "{\"status\":\"success\",\"class_report\":[{\"class_name\":\"LKG\",\"total_admission\":\"12\"}]}");
        EnquiryClasswise_analytics screen = Portal.open(EnquiryClasswise_analytics.class, new Intent());
        ListView table = screen.findViewById(R.id.clsanylictics);
        Portal.await(() -> table.getAdapter() != null && table.getAdapter().getCount() == 3);

        // The next report lists UKG without total_admission. Choosing branch 1 without animation
        // triggers that reload, which shows the retry toast and leaves the table with no rows.
        Portal.answer("enquiry_classwise_report_new", "{\"status\":\"success\",\"class_report\":[{\"class_name\":\"UKG\"}]}");
        ((Spinner) screen.findViewById(R.id.branchid)).setSelection(1, false);
        Portal.awaitFrames(() -> "Please Retry".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, table.getAdapter().getCount());
    }
}
