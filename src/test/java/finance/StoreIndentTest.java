/*
 * Drives the store indent screens under Robolectric, as a signed-in teacher, against canned portal
 * replies. The tests raise an indent from the create screen, where typed products are matched
 * against the catalogue and listed under a header row. They also view and cancel one's own indent
 * from the requested list, and open the approver list from its options menu to approve an indent.
 * Other checks cover the validation toasts that stop a submission, approvers with the same name,
 * and items typed while the catalogue is empty. Replies are queued before each screen opens
 * because screens fetch as they start.
 */
package finance;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.CreateStoreRequestedActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.StoreApproveRequestedListActivity;
import com.pridevio.adminteacher.StoreRquestedListActivity;
import com.pridevio.adminteacher.ViewStoreApproveplanActivity;
import com.pridevio.adminteacher.ViewStoreplanActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Store indents raised, viewed and cancelled, and approved by the approver. */
@RunWith(RobolectricTestRunner.class)
public class StoreIndentTest {

    /**
     * One indent, 1001, whose single Chalk line is 3 at rate 20 for 63.00. The cancel and approve
     * flows both show it.
     */
    static final String DETAILS = "{\"status\":\"success\",\"indent_data\":{\"indent_id\":\"1001\",\"delivery_status\":\"Not delivered\","
            + "\"Approver\":\"Meena\",\"indent_status\":\"Pending\",\"Employee\":\"Asha\",\"created_date\":\"2024-06-03 10:15:00\"},"
            + "\"indent_product_details\":[{\"title\":\"Chalk\",\"product_name_ext\":\"\",\"quantity\":\"3\",\"rate\":\"20\",\"category_name\":\"Stationery\",\"amount\":\"63.00\"}]}";

    /**
     * A one-product catalogue: Chalk, with product 9, unit 2, rate 20 and percentage 5. Tests that
     * type "Chalk" rely on matching this entry by title.
     */
    static final String CHALK = "{\"status\":\"success\",\"product_list\":[{\"title\":\"Chalk\",\"category_name\":\"Stationery\","
            + "\"rate\":\"20\",\"unit_name\":\"box\",\"percentage\":\"5\",\"product_id\":\"9\",\"unit_id\":\"2\"}]}";

    @Before
    public void signIn() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
    }

    @Test
    public void raiseAnIndentForACatalogueProduct() throws Exception {
        // The own requested list, opened with module id 162. Its fab starts the create screen.
        StoreRquestedListActivity list = Portal.open(StoreRquestedListActivity.class,
                new Intent().putExtra("module_id", "162"));
        list.findViewById(R.id.fab).performClick();
        Intent raise = shadowOf(list).getNextStartedActivity();
        Portal.answer("get-store-products", "{\"status\":\"success\",\"product_list\":[{\"title\":\"Chalk\",\"category_name\":\"Stationery\","
                + "\"rate\":\"20\",\"unit_name\":\"box\",\"percentage\":\"5\",\"product_id\":\"9\",\"unit_id\":\"2\"}]}");
        Portal.answer("get-store-approverlist", "{\"status\":\"success\",\"count\":1,\"approver_list\":[{\"first_name\":\"Meena\",\"approval_id\":\"E3\"}]}");
        Portal.answer("add-indent-request", "{\"status\":\"success\"}");
        CreateStoreRequestedActivity activity = Portal.open(CreateStoreRequestedActivity.class, raise);
        Spinner approvers = activity.findViewById(R.id.sp_class);
        // Approvers arrive asynchronously, so the test waits for the spinner to hold a selected
        // approver before filling the form.
        Portal.settle();
        Portal.await(() -> approvers.getSelectedItem() != null);
        ((TextView) activity.findViewById(R.id.autteacherproductName)).setText("Chalk");
        ((EditText) activity.findViewById(R.id.assessment)).setText("3");
        // Adding the item appends a row under the header row, giving two children.
        activity.findViewById(R.id.additemval).performClick();
        RecyclerView items = activity.findViewById(R.id.recycle_createstore);
        Portal.await(() -> items.getChildCount() == 2);
        ((EditText) activity.findViewById(R.id.obj)).setText("For class VII");
        activity.findViewById(R.id.submit).performClick();
        // A successful submit finishes the create screen.
        Portal.await(activity::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("add-indent-request").body);
        assertEquals("E3", sent.getString("approval_staff_id"));
        // requested_by must be "7", the same value the own list request sends as user_id.
        assertEquals("7", sent.getString("requested_by"));
        JSONObject product = sent.getJSONArray("product").getJSONObject(0);
        assertEquals("9", product.getString("id"));
        // 3 × 20 = 60, and 5 percent of 60 is 3, giving the 63.00 amount. The id 9 comes from the
        // catalogue entry matched by title.
        assertEquals("63.00", product.getString("amount"));
    }

    @Test
    public void theHeaderRowOfTheItemsIsNotRemoved() throws Exception {
        Portal.answer("get-store-products", "{\"status\":\"success\",\"product_list\":[{\"title\":\"Chalk\",\"category_name\":\"Stationery\","
                + "\"rate\":\"20\",\"unit_name\":\"box\",\"percentage\":\"5\",\"product_id\":\"9\",\"unit_id\":\"2\"}]}");
        Portal.answer("get-store-approverlist", "{\"status\":\"success\",\"count\":1,\"approver_list\":[{\"first_name\":\"Meena\",\"approval_id\":\"E3\"}]}");
        CreateStoreRequestedActivity activity = Portal.open(CreateStoreRequestedActivity.class, new Intent());
        Portal.settle();
        ((TextView) activity.findViewById(R.id.autteacherproductName)).setText("Chalk");
        ((EditText) activity.findViewById(R.id.assessment)).setText("3");
        activity.findViewById(R.id.additemval).performClick();
        RecyclerView items = activity.findViewById(R.id.recycle_createstore);
        Portal.await(() -> items.getChildCount() == 2);

        // Row 0 is the header. Pressing its remove button must leave both rows, with the header
        // still reading "No" and Chalk still in row 1.
        items.getChildAt(0).findViewById(R.id.itemremove).performClick();
        Portal.settle();
        assertEquals(2, items.getChildCount());
        assertEquals("No", ((TextView) items.getChildAt(0).findViewById(R.id.titleobj)).getText().toString());
        assertEquals("Chalk", ((TextView) items.getChildAt(1).findViewById(R.id.input_dataobj)).getText().toString());
    }

    @Test
    public void viewAndCancelOwnIndent() throws Exception {
        // Status 1 on this row must be shown as "Pending".
        Portal.answer("get-store-requested-list", "{\"status\":\"success\",\"request_list\":[{\"id\":12,\"indent_id\":1001,"
                + "\"approval_staff_id\":\"E3\",\"description\":\"For class VII\",\"remark\":\"null\",\"date\":\"2024-06-03\",\"school_id\":\"1\","
                + "\"requested_by\":\"Tara\",\"type\":1,\"total_quantity\":\"3\",\"status\":1,\"forword_to\":\"E3\",\"role_name\":\"Teacher\","
                + "\"created_date\":\"2024-06-03\"}]}");
        StoreRquestedListActivity list = Portal.open(StoreRquestedListActivity.class,
                new Intent().putExtra("module_id", "162"));
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("For class VII", ((TextView) row.findViewById(R.id.tv_objective)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_enddate)).getText().toString());
        assertEquals("7", new JSONObject(Portal.last("get-store-requested-list").body).getString("user_id"));
        row.performClick();
        // These replies are queued after the row click and before the view screen opens, since
        // that screen asks for the details as it starts.
        Portal.answer("store-requested-item-view", DETAILS);
        Portal.answer("indent-cancel", "{\"status\":\"success\"}");
        ViewStoreplanActivity activity = Portal.open(ViewStoreplanActivity.class,
                shadowOf(list).getNextStartedActivity());
        TextView indent = activity.findViewById(R.id.indentid);
        Portal.await(() -> "1001".equals(indent.getText().toString()));
        assertEquals("Pending", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        activity.findViewById(R.id.statusval).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        // The cancel request names the row's id 12, not the indent id 1001.
        assertEquals("12", new JSONObject(Portal.last("indent-cancel").body).getString("id"));
    }

    @Test
    public void approverApprovesAnIndent() throws Exception {
        Portal.answer("store-requested-byother", "{\"status\":\"success\",\"requested_details\":[{\"id\":12,\"indent_id\":1001,\"approval_staff_id\":\"T7\","
                + "\"description\":\"For class VII\",\"remark\":\"null\",\"date\":\"2024-06-03\",\"school_id\":\"501\",\"requested_by\":\"Asha\","
                + "\"type\":1,\"total_quantity\":\"3\",\"status\":\"Pending\",\"role_name\":\"Teacher\",\"created_date\":\"2024-06-03\"}]}");
        StoreRquestedListActivity mine = Portal.open(StoreRquestedListActivity.class,
                new Intent().putExtra("module_id", "162"));
        // The approver list is reached through an options menu item's action view on the own list
        // screen, labelled "Approver List".
        View approverList = shadowOf(mine).getOptionsMenu().findItem(R.id.closed).getActionView();
        assertEquals("Approver List", ((TextView) approverList.findViewById(R.id.vab_textView1)).getText().toString());
        approverList.performClick();
        StoreApproveRequestedListActivity list = Portal.open(StoreApproveRequestedListActivity.class,
                shadowOf(mine).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_lessonPlans);
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // On the approver's list the row shows who raised the indent.
        assertEquals("Asha", ((TextView) row.findViewById(R.id.tv_chaptername)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tv_enddate)).getText().toString());
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Portal.answer("store-requested-item-view", DETAILS);
        Portal.answer("indent-change-status", "{\"status\":\"success\"}");
        ViewStoreApproveplanActivity view = Portal.open(ViewStoreApproveplanActivity.class, open);
        // The approve button must be visible to the approver before it is pressed.
        assertEquals(View.VISIBLE, view.findViewById(R.id.statusval_aprove).getVisibility());
        view.findViewById(R.id.statusval_aprove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("indent-change-status").body);
        // The status change names the row's id 12, as the cancel does.
        assertEquals("12", sent.getString("id"));
    }

    @Test
    public void anIndentNeedsADescription() {
        // With a count of 0 and no list, the approver spinner must be hidden.
        Portal.answer("get-store-approverlist", "{\"status\":\"success\",\"count\":0}");
        Portal.answer("get-store-products", CHALK);
        CreateStoreRequestedActivity activity = Portal.open(CreateStoreRequestedActivity.class, new Intent());
        Portal.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.sp_class).getVisibility());
        ((TextView) activity.findViewById(R.id.autteacherproductName)).setText("Chalk");
        // The item is added with a product but no quantity. The submit without a description must
        // be refused with a toast and send nothing.
        activity.findViewById(R.id.additemval).performClick();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter description", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("add-indent-request"));
    }

    @Test
    public void anIndentNeedsAProduct() {
        Portal.answer("get-store-approverlist", "{\"status\":\"success\",\"count\":0}");
        Portal.answer("get-store-products", CHALK);
        CreateStoreRequestedActivity activity = Portal.open(CreateStoreRequestedActivity.class, new Intent());
        Portal.settle();
        ((EditText) activity.findViewById(R.id.obj)).setText("For class VII");
        // A description without any item must be refused with its own toast.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Products", ShadowToast.getTextOfLatestToast());
        // Settling before the null check confirms that no request went out later either.
        Portal.settle();
        assertNull(Portal.last("add-indent-request"));
    }

    @Test
    public void theChosenOfTwoNamesakeApproversGetsTheIndent() throws Exception {
        Portal.answer("get-store-products", CHALK);
        // Two approvers named Meena, E3 and E4.
        Portal.answer("get-store-approverlist", "{\"status\":\"success\",\"count\":2,\"approver_list\":["
                + "{\"first_name\":\"Meena\",\"approval_id\":\"E3\"},{\"first_name\":\"Meena\",\"approval_id\":\"E4\"}]}");
        Portal.answer("add-indent-request", "{\"status\":\"success\"}");
        CreateStoreRequestedActivity activity = Portal.open(CreateStoreRequestedActivity.class, new Intent());
        Spinner approvers = activity.findViewById(R.id.sp_class);
        Portal.settle();
        Portal.await(() -> approvers.getSelectedItem() != null);
        ((TextView) activity.findViewById(R.id.autteacherproductName)).setText("Chalk");
        activity.findViewById(R.id.additemval).performClick();
        ((EditText) activity.findViewById(R.id.obj)).setText("For class VII");
        activity.findViewById(R.id.submit).performClick();
        Portal.await(activity::isFinishing);
        // The spinner is left at its default, so the first entry must be sent by its own id, E3,
        // and not found again by name.
        assertEquals("E3", new JSONObject(Portal.last("add-indent-request").body).getString("approval_staff_id"));
    }

    @Test
    public void anItemAddedWhileTheCatalogueIsEmptyIsListedAndSent() throws Exception {
        // An empty catalogue, so the typed name matches no product.
        Portal.answer("get-store-products", "{\"status\":\"success\",\"product_list\":[]}");
        Portal.answer("get-store-approverlist", "{\"status\":\"success\",\"count\":0}");
        Portal.answer("add-indent-request", "{\"status\":\"success\"}");
        CreateStoreRequestedActivity activity = Portal.open(CreateStoreRequestedActivity.class, new Intent());
        Portal.settle();
        ((TextView) activity.findViewById(R.id.autteacherproductName)).setText("Duster");
        ((EditText) activity.findViewById(R.id.assessment)).setText("2");
        activity.findViewById(R.id.additemval).performClick();
        RecyclerView items = activity.findViewById(R.id.recycle_createstore);
        Portal.await(() -> items.getChildCount() == 2);
        assertEquals("Duster", ((TextView) items.getChildAt(1).findViewById(R.id.input_dataobj)).getText().toString());
        ((EditText) activity.findViewById(R.id.obj)).setText("For class VII");
        activity.findViewById(R.id.submit).performClick();
        Portal.await(activity::isFinishing);
        JSONObject product = new JSONObject(Portal.last("add-indent-request").body).getJSONArray("product").getJSONObject(0);
        // With no catalogue match, the typed name itself is sent as the product id, along with the
        // typed quantity.
        assertEquals("Duster", product.getString("id"));
        assertEquals("2", product.getString("quantity"));
    }
}
