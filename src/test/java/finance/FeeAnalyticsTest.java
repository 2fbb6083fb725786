/*
 * Walks fee analytics as a management user, from the organisation's zone summary down to one
 * school's collection list and a single invoice. Each test resets Portal and signs in itself,
 * registers the server reply for the endpoint the screen calls, opens the activity and reads views
 * straight out of the adapters. The organisation test goes through three levels of nested lists,
 * zone to branch to payment mode, and ends at the intent that opens the school screen. The school
 * tests pass the school and date range as intent extras and then check the request, the rows, the
 * total row and the invoice dialog.
 */
package finance;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.pridevio.adminteacher.CalvoLix.CalvoLixTabsActivity;
import com.pridevio.adminteacher.Collections_calvolix;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fee analytics by organisation, down to one school's collections and invoices. */
@RunWith(RobolectricTestRunner.class)
public class FeeAnalyticsTest {

    @Test
    public void organisationTotalsByZoneBranchAndMode() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.management(null));
        // One zone, "North", holding one branch with two payment modes; the zone total 200000
        // equals 150000 + 50000.
        Portal.answer("getCollectionHistoryByOrganization", "{\"status\":\"1\",\"count\":2,"
                + "\"zones\":{\"North\":{\"Green Valley\":[{\"payment_mode\":\"Cash\",\"total_amount\":\"150000\",\"school_id\":\"502\"},"
                + "{\"payment_mode\":\"UPI\",\"total_amount\":\"50000\",\"school_id\":\"502\"}]}},"
                + "\"zones_total\":{\"North\":\"200000\"},"
                + "\"payment_modes\":[{\"payment_mode\":\"Cash\",\"total_amount\":\"150000\"},{\"payment_mode\":\"UPI\",\"total_amount\":\"50000\"}]}");
        CalvoLixTabsActivity activity = Portal.open(CalvoLixTabsActivity.class, new Intent().putExtra("module_id", "9999"));
        // The list view exists only once the tab content is inflated, so the wait checks that it
        // is present before it asks for its adapter.
        Portal.await(() -> activity.findViewById(R.id.list) != null && ((ExpandableListView) activity.findViewById(R.id.list)).getExpandableListAdapter() != null);
        // organization_id "5" does not come from the intent, whose only extra is module_id; it is
        // taken from the management sign-in.
        assertEquals("5", new JSONObject(Portal.last("getCollectionHistoryByOrganization").body).getString("organization_id"));
        ExpandableListView zones = activity.findViewById(R.id.list);
        ExpandableListAdapter adapter = zones.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        View zone = adapter.getGroupView(0, false, null, zones);
        assertEquals("North", ((TextView) zone.findViewById(R.id.textViewName)).getText().toString());
        // Totals are shown in lakhs: 200000 / 100000 = 2, giving "Rs.2L".
        assertEquals("Rs.2L", ((TextView) zone.findViewById(R.id.zonettamt)).getText().toString());
        // Each zone's child view holds its own ListView of branches, and each branch row in turn
        // holds a ListView of payment modes.
        View child = adapter.getChildView(0, 0, true, null, zones);
        ListView branches = child.findViewById(R.id.list);
        ListAdapter branchAdapter = branches.getAdapter();
        assertEquals(1, branchAdapter.getCount());
        View branch = branchAdapter.getView(0, null, branches);
        assertEquals("Green Valley", ((TextView) branch.findViewById(R.id.textViewTitle)).getText().toString());
        ListView modes = branch.findViewById(R.id.list);
        View cash = modes.getAdapter().getView(0, null, modes);
        // The cash mode is 150000, shown as "₹ 1.5L" with a rupee sign rather than the "Rs." used
        // for totals.
        assertEquals("\u20B9 1.5L", ((TextView) cash.findViewById(R.id.textViewTitle3)).getText().toString());
        // The second mode row (UPI, 50000) is rendered too before the branch total is read: 150000
        // + 50000 = 200000, shown as "Rs.2L".
        modes.getAdapter().getView(1, null, modes);
        assertEquals("Rs.2L", ((TextView) branch.findViewById(R.id.ttamt)).getText().toString());
        // The details button starts Collections_calvolix, carrying the school_id "502" taken from
        // the branch's entries.
        branch.findViewById(R.id.detailsbt).performClick();
        Intent school = shadowOf(activity).getNextStartedActivity();
        assertEquals(Collections_calvolix.class.getName(), school.getComponent().getClassName());
        assertEquals("502", school.getStringExtra("school_id"));
    }

    @Test
    public void oneSchoolsCollectionsWithInvoice() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.management(null));
        // Two collections, 1500 and 250, on two different days.
        Portal.answer("getCollectionHistory", "{\"status\":\"1\",\"collection_details\":["
                + "{\"first_name\":\"Ravi\",\"school_invoice_id\":\"INV-9\",\"invoice_id\":\"90\",\"total_amount\":\"1500\",\"class_name\":\"VII-A\",\"student_reg_id\":\"R12\",\"payment_date\":\"2024-06-03\"},"
                + "{\"first_name\":\"Mala\",\"school_invoice_id\":\"INV-10\",\"invoice_id\":\"91\",\"total_amount\":\"250\",\"class_name\":\"II-B\",\"student_reg_id\":\"R40\",\"payment_date\":\"2024-06-04\"}]}");
        // The extra keys are spelled "Startdate" and "endDatee", and the screen reads them under
        // exactly those names.
        Collections_calvolix activity = Portal.open(Collections_calvolix.class, new Intent()
                .putExtra("school_id", "502").putExtra("Startdate", "2024-06-01").putExtra("endDatee", "2024-06-30"));
        ListView list = activity.findViewById(R.id.feeHistory);
        Portal.await(() -> list.getAdapter() != null);
        JSONObject sent = new JSONObject(Portal.last("getCollectionHistory").body);
        assertEquals("502", sent.getString("school_id"));
        // The start date is passed through to the request unchanged from the extra.
        assertEquals("2024-06-01", sent.getString("start_date"));
        // Two collection rows plus a total row.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("# INV-9", ((TextView) first.findViewById(R.id.txtRecieptNo)).getText().toString());
        assertEquals("RAVI", ((TextView) first.findViewById(R.id.txtStudentName)).getText().toString());
        assertEquals("VII-A\n(R12)", ((TextView) first.findViewById(R.id.txtStudentclass)).getText().toString());
        // The payment date is reordered to day/month/year, and the invoice number repeats under
        // it.
        assertEquals("03/06/2024\n# INV-9", ((TextView) first.findViewById(R.id.txtStudentdatepay)).getText().toString());
        View total = list.getAdapter().getView(2, null, list);
        // 1500 + 250 = 1750, shown with a thousands separator.
        assertEquals("₹ 1,750", ((TextView) total.findViewById(R.id.txtAmount)).getText().toString());

        // Registered before the click, because tapping a row fetches that row's invoice.
        Portal.answer("getInvoiceDetails", "{\"status\":\"1\",\"invoice_details\":[{\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"fee\":\"1000\"},"
                + "{\"fee_head\":\"Transport\",\"term_name\":\"Term 1\",\"fee\":\"500\"}]}");
        first.performClick();
        // The dialog appears only after the invoice reply arrives, so the test waits until a
        // dialog holding feeDetails exists.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.feeDetails) != null);
        Dialog invoice = ShadowDialog.getLatestDialog();
        // The request uses invoice_id "90", not the displayed school_invoice_id "INV-9".
        assertEquals("90", new JSONObject(Portal.last("getInvoiceDetails").body).getString("invoice_id"));
        // The dialog footer shows "₹ 1500" without a thousands separator, unlike the list's total
        // row.
        assertEquals("₹ 1500", ((TextView) invoice.findViewById(R.id.footer).findViewById(R.id.txtAmount)).getText().toString());
        // One row per fee head in the reply: Tuition and Transport.
        assertEquals(2, ((ListView) invoice.findViewById(R.id.feeDetails)).getAdapter().getCount());
    }

    @Test
    public void noCollectionsShowsTheEmptyNote() {
        Portal.reset();
        SignIn.dashboard(SignIn.management(null));
        // Status "0" means no collection details come back.
        Portal.answer("getCollectionHistory", "{\"status\":\"0\"}");
        Collections_calvolix activity = Portal.open(Collections_calvolix.class, new Intent()
                .putExtra("school_id", "502"));
        Portal.settle();
        // With no data, the empty note tv_data is shown and the fee history list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feeHistory).getVisibility());
    }
}
