/*
 * Drives the expense approval and expense report screens under Robolectric against canned server
 * replies. Each test registers a JSON reply for an endpoint name with Portal.answer, opens an
 * activity, waits for its list to fill, and then checks both the rendered text and the JSON body
 * the screen sent, read back with Portal.last. The approval tests follow a row click from the
 * pending list into the detail activity through the intent the list started. The report tests read
 * rows straight from each ListView adapter, where the last position holds the total. The pending
 * helper builds a one-expense reply whose approver fields vary per test.
 */
package finance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Expenses.ExpensesApprovalActivity;
import com.pridevio.adminteacher.Expenses.ExpensesCategory;
import com.pridevio.adminteacher.Expenses.ExpensesDetails;
import com.pridevio.adminteacher.Expenses.View_ExpensesApprovalActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** Approving expenses, and the expense reports by head and by payment mode. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseApprovalTest {

    /**
     * Runs before every test, so each test starts from a reset Portal and an admin already on the
     * dashboard; replies are registered afterwards by each test itself.
     */
    @Before
    public void signIn() {
        // Reset comes before sign-in so the sign-in and every later request start from a fresh
        // Portal rather than from what an earlier test left behind.
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
    }

    @Test
    public void approveAPendingExpense() throws Exception {
        // The reply carries exactly one pending expense, so the RecyclerView is expected to bind
        // exactly one child; several fields hold the literal string "null" rather than JSON null.
        Portal.answer("get_pending_approve_expense_list", "{\"status\":\"success\",\"expenses\":[{\"id\":\"77\",\"amount\":\"450\","
                + "\"payment_mode\":\"1\",\"reference_number\":\"null\",\"payment_date\":\"2024-06-03\",\"created_date\":\"2024-06-03\","
                + "\"comments\":\"Chalk boxes\",\"type\":\"3\",\"reference_id\":\"\",\"school_id\":\"501\",\"expense_payment_label\":\"Cash\","
                + "\"head_name\":\"Stationery\",\"bank_or_wallet_name\":\"Petty cash\",\"updated_by\":\"null\",\"expense_head_id\":\"4\","
                + "\"remark\":\"null\",\"approval_status\":\"1\",\"modified_date\":\"null\",\"paid_to\":\"City Stores\",\"status\":\"1\","
                + "\"employee_name\":\"null\"}]}");
        ExpensesApprovalActivity list = Portal.open(ExpensesApprovalActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        // The list loads asynchronously, so the test polls until the single row is bound instead
        // of reading the RecyclerView right after opening.
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Stationery", ((TextView) row.findViewById(R.id.tv_chaptername)).getText().toString());
        // The paid_to value "City Stores" is shown with the "Paid to: " prefix in front.
        assertEquals("Paid to: City Stores", ((TextView) row.findViewById(R.id.tv_chapter)).getText().toString());
        // This label is the text expected for this expense; which field yields it is decided by
        // the screen.
        assertEquals("Petty Expenses", ((TextView) row.findViewById(R.id.tv_enddate)).getText().toString());
        // A row click starts the detail screen; Robolectric records the intent instead of
        // launching it, so the next two lines fetch that intent and open the detail activity with
        // it.
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        View_ExpensesApprovalActivity view = Portal.open(View_ExpensesApprovalActivity.class, open);
        // The amount "450" from the reply appears behind the "Amount Paid : " label.
        assertEquals("Amount Paid : 450", ((TextView) view.findViewById(R.id.amtpaid)).getText().toString());
        // The reply must be registered before the button is pressed, because the update request is
        // sent from the dialog opened below.
        Portal.answer("update_expense_status", "{\"status\":\"success\"}");
        // The action button opens a comment dialog; the comment is typed into et_comments and then
        // confirmed with the dialog's button.
        view.findViewById(R.id.actionbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("Bill checked");
        dialog.findViewById(R.id.button).performClick();
        // The detail screen finishes once the update succeeds, so waiting for isFinishing also
        // waits for the request to have been sent.
        Portal.await(view::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("update_expense_status").body);
        // Approving sends status "2" and the id "77" taken from the listed expense.
        assertEquals("2", sent.getString("status"));
        assertEquals("77", sent.getString("id"));
        // updated_by carries the signed-in SignIn.SCHOOL_ID, not the "null" updated_by that came
        // with the listed expense.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("updated_by"));
    }

    @Test
    public void reportByHeadEndsWithTheTotal() throws Exception {
        // Two heads, 1200 and 800, so the report should hold two head rows followed by one total
        // row.
        Portal.answer("expense_report", "{\"status\":\"success\",\"expenses\":["
                + "{\"head_name\":\"Stationery\",\"percentage\":\"60\",\"payment_mode\":\"1\",\"amount\":\"1200\",\"comments\":\"\",\"reference_id\":\"5\",\"payment_date\":\"2024-06-03\"},"
                + "{\"head_name\":\"Repairs\",\"percentage\":\"40\",\"payment_mode\":\"3\",\"amount\":\"800\",\"comments\":\"\",\"reference_id\":\"6\",\"payment_date\":\"2024-06-03\"}]}");
        ExpensesCategory activity = Portal.open(ExpensesCategory.class, new Intent());
        ListView list = activity.findViewById(R.id.expenseslist_category);
        Portal.await(() -> list.getAdapter() != null);
        // Three adapter positions: the two heads plus the appended total row.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The head name is shown upper-cased: "Stationery" becomes "STATIONERY".
        assertEquals("STATIONERY", ((TextView) first.findViewById(R.id.txtStudentName)).getText().toString());
        // Payment mode "1" is expected as "Cash", with the percentage "60" on a second line in
        // parentheses.
        assertEquals("Cash\n(60)", ((TextView) first.findViewById(R.id.txtStudentclass)).getText().toString());
        View total = list.getAdapter().getView(2, null, list);
        // Position 2 is the total row: 1200 + 800 = 2000, shown with a rupee sign and a thousands
        // separator as "₹ 2,000".
        assertEquals("₹ 2,000", ((TextView) total.findViewById(R.id.txtAmount)).getText().toString());
        JSONObject sent = new JSONObject(Portal.last("expense_report").body);
        // The report request carries the signed-in school id.
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
    }

    @Test
    public void detailsAreTotalledByPaymentMode() {
        // Three entries, two with payment mode "1" (300 and 200) and one with mode "2" (1000).
        Portal.answer("expense_details", "{\"status\":\"success\",\"daily_expences\":["
                + "{\"paid_to\":\"City Stores\",\"reference_number\":\"\",\"payment_mode\":\"1\",\"amount\":\"300\",\"comments\":\"\",\"reference_id\":\"1\",\"payment_date\":\"2024-06-03\"},"
                + "{\"paid_to\":\"Bus Co\",\"reference_number\":\"T9\",\"payment_mode\":\"2\",\"amount\":\"1000\",\"comments\":\"\",\"reference_id\":\"2\",\"payment_date\":\"2024-06-03\"},"
                + "{\"paid_to\":\"Ink Shop\",\"reference_number\":\"\",\"payment_mode\":\"1\",\"amount\":\"200\",\"comments\":\"\",\"reference_id\":\"3\",\"payment_date\":\"2024-06-03\"}]}");
        ExpensesDetails activity = Portal.open(ExpensesDetails.class, new Intent());
        ListView list = activity.findViewById(R.id.expenseslist);
        Portal.await(() -> list.getAdapter() != null);
        // The entries are grouped by payment mode rather than listed one by one: two mode rows
        // plus a total row give 3, not 4.
        assertEquals(3, list.getAdapter().getCount());
        View cash = list.getAdapter().getView(0, null, list);
        // Mode "1" sums 300 + 200 = 500.
        assertEquals("₹ 500", ((TextView) cash.findViewById(R.id.txtAmount)).getText().toString());
        View neft = list.getAdapter().getView(1, null, list);
        assertEquals("₹ 1,000", ((TextView) neft.findViewById(R.id.txtAmount)).getText().toString());
        View total = list.getAdapter().getView(2, null, list);
        // The total row adds both modes: 500 + 1000 = 1500, shown as "₹ 1,500".
        assertEquals("₹ 1,500", ((TextView) total.findViewById(R.id.txtAmount)).getText().toString());
    }

    @Test
    public void aFailedReportShowsTheStatus() {
        // A status other than "success" is shown as it stands: the toast text is the status string
        // itself.
        Portal.answer("expense_report", "{\"status\":\"No records\"}");
        ExpensesCategory activity = Portal.open(ExpensesCategory.class, new Intent());
        Portal.await(() -> "No records".equals(ShadowToast.getTextOfLatestToast()));
        // On that reply the report list is hidden rather than left empty on screen.
        assertEquals(View.GONE, activity.findViewById(R.id.expenseslist_category).getVisibility());
    }

    /**
     * Builds a reply with one pending expense, the same as the first test's, except for
     * updated_by, modified_date and employee_name. Passing "null" strings gives an expense that no
     * one has approved yet.
     */
    static String pending(String updatedBy, String modified, String approver) {
        return "{\"status\":\"success\",\"expenses\":[{\"id\":\"77\",\"amount\":\"450\","
                + "\"payment_mode\":\"1\",\"reference_number\":\"null\",\"payment_date\":\"2024-06-03\",\"created_date\":\"2024-06-03\","
                + "\"comments\":\"Chalk boxes\",\"type\":\"3\",\"reference_id\":\"\",\"school_id\":\"501\",\"expense_payment_label\":\"Cash\","
                + "\"head_name\":\"Stationery\",\"bank_or_wallet_name\":\"Petty cash\",\"updated_by\":\"" + updatedBy + "\",\"expense_head_id\":\"4\","
                + "\"remark\":\"null\",\"approval_status\":\"1\",\"modified_date\":\"" + modified + "\",\"paid_to\":\"City Stores\",\"status\":\"1\","
                + "\"employee_name\":\"" + approver + "\"}]}";
    }

    @Test
    public void anAfternoonApprovalShowsItsHour() {
        // The modified date has an afternoon hour, 14:30, which is what the approval date check
        // below relies on.
        Portal.answer("get_pending_approve_expense_list", pending("E3", "2024-06-03 14:30:00", "Meena"));
        ExpensesApprovalActivity list = Portal.open(ExpensesApprovalActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        View_ExpensesApprovalActivity view = Portal.open(View_ExpensesApprovalActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Approver Name : Meena", ((TextView) view.findViewById(R.id.approvername)).getText().toString());
        // The date is reordered to day/month/year with the 24-hour clock kept: "2024-06-03
        // 14:30:00" becomes "03/06/2024 14:30:00", not 02:30.
        assertEquals("Approval Date : 03/06/2024 14:30:00", ((TextView) view.findViewById(R.id.approvaldate)).getText().toString());
    }

    @Test
    public void aRefreshThatFindsNoExpensesEmptiesTheList() {
        // The first load returns one expense, so there is a row that the later failed refresh has
        // to remove.
        Portal.answer("get_pending_approve_expense_list", pending("null", "null", "null"));
        ExpensesApprovalActivity list = Portal.open(ExpensesApprovalActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        // Settling before the reply is swapped lets the first load finish, so it cannot pick up
        // the failed reply meant for the refresh.
        Portal.settle();
        Portal.answer("get_pending_approve_expense_list", "{\"status\":\"failed\"}");
        // Tapping tv_date opens a date picker; confirming it, even on the default date, asks for
        // the list again.
        list.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // This screen shows its own "Expenses Not Found" toast on a failed reply, unlike the
        // report screen, which shows the status text.
        Portal.await(() -> "Expenses Not Found".equals(ShadowToast.getTextOfLatestToast()));
        Portal.settle();
        // The row from the first load must be gone once the failed refresh has been handled.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void aReportByHeadTotalsAmountsWithPaise() {
        // Both amounts carry paise, so the total cannot be a whole number.
        Portal.answer("expense_report", "{\"status\":\"success\",\"expenses\":["
                + "{\"head_name\":\"Stationery\",\"percentage\":\"60\",\"payment_mode\":\"1\",\"amount\":\"1200.50\",\"comments\":\"\",\"reference_id\":\"5\",\"payment_date\":\"2024-06-03\"},"
                + "{\"head_name\":\"Repairs\",\"percentage\":\"40\",\"payment_mode\":\"3\",\"amount\":\"800.25\",\"comments\":\"\",\"reference_id\":\"6\",\"payment_date\":\"2024-06-03\"}]}");
        ExpensesCategory activity = Portal.open(ExpensesCategory.class, new Intent());
        ListView list = activity.findViewById(R.id.expenseslist_category);
        Portal.await(() -> list.getAdapter() != null);
        View total = list.getAdapter().getView(2, null, list);
        // 1200.50 + 800.25 = 2000.75, shown with the thousands separator and both decimal digits.
        assertEquals("₹ 2,000.75", ((TextView) total.findViewById(R.id.txtAmount)).getText().toString());
    }

    @Test
    public void detailsThatCannotBeReadDoNotLeaveTheEarlierRange() {
        // The first range returns one cash entry of 300, so the list has rows before the range is
        // changed.
        Portal.answer("expense_details", "{\"status\":\"success\",\"daily_expences\":["
                + "{\"paid_to\":\"City Stores\",\"reference_number\":\"\",\"payment_mode\":\"1\",\"amount\":\"300\",\"comments\":\"\",\"reference_id\":\"1\",\"payment_date\":\"2024-06-03\"}]}");
        ExpensesDetails activity = Portal.open(ExpensesDetails.class, new Intent());
        ListView list = activity.findViewById(R.id.expenseslist);
        Portal.await(() -> list.getAdapter() != null);
        // Lets the first load finish before the reply for the new range is registered.
        Portal.settle();
        // The reply for the new range carries an amount with paise, 120.50, dated inside the newly
        // picked range.
        Portal.answer("expense_details", "{\"status\":\"success\",\"daily_expences\":["
                + "{\"paid_to\":\"Ink Shop\",\"reference_number\":\"\",\"payment_mode\":\"1\",\"amount\":\"120.50\",\"comments\":\"\",\"reference_id\":\"3\",\"payment_date\":\"2024-06-01\"}]}");
        activity.findViewById(R.id.StartDate_expenses).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 selects June and the start date becomes 1 June
        // 2024.
        picker.updateDate(2024, 5, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        // After the second reply the list is expected hidden, not left showing the earlier range's
        // rows.
        assertEquals(View.GONE, list.getVisibility());
    }
}
