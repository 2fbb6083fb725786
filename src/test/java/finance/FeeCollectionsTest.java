/*
 * Checks the admin fee collections screen, which loads collections for the signed-in school on
 * open and loads them again when a start date is picked. The collections helper builds a one-row
 * reply with a chosen name and amount. Each test resets Portal, signs in, registers that reply and
 * reads rows from the feeHistory adapter, whose last position is the total.
 */
package finance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridevio.adminteacher.Collections;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;

/** Fee collections by date range, each with its invoice. */
@RunWith(RobolectricTestRunner.class)
public class FeeCollectionsTest {

    /**
     * One collection only, so the adapter should hold that row plus a total row.
     */
    static String collections(String name, String amount) {
        return "{\"status\":\"1\",\"collection_details\":[{\"first_name\":\"" + name + "\",\"school_invoice_id\":\"INV-9\","
                + "\"invoice_id\":\"90\",\"total_amount\":\"" + amount + "\",\"class_name\":\"VII-A\",\"student_reg_id\":\"R12\","
                + "\"payment_date\":\"2024-06-03\"}]}";
    }

    @Test
    public void collectionsOfAPickedDateRange() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getCollectionHistory", collections("Ravi", "1500"));
        // The first load happens on open, with no date chosen yet.
        Collections activity = Portal.open(Collections.class, new Intent().putExtra("module_id", "85"));
        ListView list = activity.findViewById(R.id.feeHistory);
        Portal.settle();
        assertEquals(SignIn.SCHOOL_ID, new JSONObject(Portal.last("getCollectionHistory").body).getString("school_id"));
        // One collection row and one total row.
        assertEquals(2, list.getAdapter().getCount());

        Portal.answer("getCollectionHistory", collections("Mala", "250"));
        activity.findViewById(R.id.StartDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 5 picks June: 1 June 2024.
        picker.updateDate(2024, 5, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The pick empties the list before it asks again: the rows are read once the answer is in.
        Portal.settle();
        assertEquals("MALA", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtStudentName)).getText().toString());
        // The request pads the date as yyyy-MM-dd ("2024-06-01"), while the label below shows it
        // unpadded, day first, as "1-6-2024".
        assertEquals("2024-06-01", new JSONObject(Portal.last("getCollectionHistory").body).getString("start_date"));
        assertEquals("1-6-2024", ((TextView) activity.findViewById(R.id.StartDate)).getText().toString());
        // Still 2, so the new reply replaced the earlier rows rather than being added to them.
        assertEquals(2, list.getAdapter().getCount());
        View total = list.getAdapter().getView(1, null, list);
        // The total now comes from the new reply alone: 250.
        assertEquals("₹ 250", ((TextView) total.findViewById(R.id.txtAmount)).getText().toString());
    }

    /** Amounts with paise are listed and summed. */
    @Test
    public void amountsWithPaiseAreListedAndSummed() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getCollectionHistory", collections("Ravi", "12.50"));
        Collections activity = Portal.open(Collections.class, new Intent().putExtra("module_id", "85"));
        ListView list = activity.findViewById(R.id.feeHistory);
        Portal.settle();
        assertEquals(2, list.getAdapter().getCount());
        // The row shows the amount string exactly as received, "12.50".
        assertEquals("₹ 12.50", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtAmount)).getText().toString());
        // The total row shows the summed value without the trailing zero: "12.5".
        assertEquals("₹ 12.5", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtAmount)).getText().toString());
    }
}
