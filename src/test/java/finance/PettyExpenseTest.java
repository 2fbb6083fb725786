/*
 * Drives the petty expense form under Robolectric against canned portal replies and inspects the
 * JSON the form posts. Each test starts signed in as an admin with one expense head and one
 * account queued, then opens the form through the expenses menu and waits for the head spinner to
 * fill. Picking a payment mode makes the form request accounts for that mode, so tests wait for
 * that request and its reply before picking an account. The checks cover the ids sent, the cheque
 * number field and its clearing between submissions, the fallback when the accounts request fails,
 * the bill picker and the signature dialog.
 */
package finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridevio.adminteacher.Expenses.ExpensesActivity;
import com.pridevio.adminteacher.Expenses_SelectActivity;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a petty expense with its head, amount, bill and signature. */
@RunWith(RobolectricTestRunner.class)
public class PettyExpenseTest {

    @Before
    public void signIn() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        // The head id "4" and the account id "12" from these replies are what a submission must
        // carry.
        Portal.answer("getExpenseHeads", "{\"status\":\"success\",\"expense_heads\":[{\"head_name\":\"Stationery\",\"id\":\"4\"}]}");
        Portal.answer("getBankDetails", "{\"status\":\"success\",\"bank_details\":[{\"bank_or_wallet_name\":\"Petty cash\",\"id\":\"12\"}]}");
    }

    /**
     * Opens the form through the menu's new-expense button and checks that module id 103 is passed
     * on. Returns once the head spinner holds its first entry plus Stationery.
     */
    private ExpensesActivity openForm() {
        Expenses_SelectActivity menu = Portal.open(Expenses_SelectActivity.class,
                new Intent().putExtra("module_id", "103"));
        menu.findViewById(R.id.newexp).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals("103", open.getStringExtra("module_id"));
        ExpensesActivity form = Portal.open(ExpensesActivity.class, open);
        Spinner heads = form.findViewById(R.id.sp_exp_head);
        Portal.await(() -> heads.getCount() == 2);
        return form;
    }

    @Test
    public void recordAPettyExpenseWithItsSignature() throws Exception {
        ExpensesActivity form = openForm();
        ((Spinner) form.findViewById(R.id.sp_exp_head)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sp_pay_mode)).setSelection(1);
        Spinner accounts = form.findViewById(R.id.sp_type);
        // The mode's first report (the placeholder) fetches too: the accounts are read once Cash's answer is in.
        Portal.awaitFrames(() -> Portal.last("getBankDetails") != null && Portal.last("getBankDetails").body.contains("\"payment_mode\":\"1\""));
        Portal.settle();
        accounts.setSelection(1);
        Portal.await(() -> accounts.getSelectedItemPosition() == 1);
        ((EditText) form.findViewById(R.id.title)).setText("Chalk");
        ((EditText) form.findViewById(R.id.amount)).setText("450");
        ((EditText) form.findViewById(R.id.paid_to)).setText("City Stores");
        form.findViewById(R.id.btn_signature).performClick();
        Dialog signature = ShadowDialog.getLatestDialog();
        // The signature view must be laid out with a width before button2 is pressed, after which
        // sig_view must show.
        Portal.await(() -> signature.findViewById(R.id.signature_view).getWidth() > 0);
        signature.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.sig_view).getVisibility());
        Portal.answer("addPettyExpense", "{\"status\":\"success\"}");
        form.findViewById(R.id.submit).performClick();
        // On success the form shows this toast and starts the grid screen.
        Portal.await(() -> "Expenses Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(GridActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject sent = new JSONObject(Portal.last("addPettyExpense").body);
        assertEquals("4", sent.getString("expense_head_id"));
        assertEquals("450", sent.getString("amount"));
        assertEquals("1", sent.getString("payment_mode"));
        assertEquals("12", sent.getString("bank_details_id"));
        assertEquals("City Stores", sent.getString("paid_to"));
        // Only the presence of the signature is checked, not its content.
        assertTrue(sent.getString("signature").length() > 0);
    }

    @Test
    public void aChequeAsksForItsNumber() {
        ExpensesActivity form = openForm();
        ((Spinner) form.findViewById(R.id.sp_pay_mode)).setSelection(3);
        EditText reference = form.findViewById(R.id.ref_num);
        // Mode 3 shows the reference field with a cheque-number hint.
        Portal.await(() -> "Enter Cheque No.".equals(String.valueOf(reference.getHint())));
        assertEquals(View.VISIBLE, reference.getVisibility());
    }

    /**
     * Picks a payment mode and waits for the accounts request made for that mode. It then lets the
     * reply draw and selects the single account at position 1.
     */
    private void payBy(ExpensesActivity form, int mode) {
        ((Spinner) form.findViewById(R.id.sp_pay_mode)).setSelection(mode);
        Spinner accounts = form.findViewById(R.id.sp_type);
        Portal.awaitFrames(() -> Portal.last("getBankDetails") != null && Portal.last("getBankDetails").body.contains("\"payment_mode\":\"" + mode + "\""));
        Portal.settle();
        accounts.setSelection(1);
        Portal.await(() -> accounts.getSelectedItemPosition() == 1);
    }

    @Test
    public void aCashExpenseAfterAChequeOneCarriesNoChequeNumber() throws Exception {
        ExpensesActivity form = openForm();
        ((Spinner) form.findViewById(R.id.sp_exp_head)).setSelection(1);
        payBy(form, 3);
        ((EditText) form.findViewById(R.id.title)).setText("Repairs");
        ((EditText) form.findViewById(R.id.amount)).setText("900");
        ((EditText) form.findViewById(R.id.paid_to)).setText("Fixit");
        ((EditText) form.findViewById(R.id.ref_num)).setText("CH-101");
        Portal.answer("addPettyExpense", "{\"status\":\"success\"}");
        form.findViewById(R.id.submit).performClick();
        Portal.settle();
        assertEquals("CH-101", new JSONObject(Portal.last("addPettyExpense").body).getString("reference_number"));

        // The second submission switches to mode 1 and changes only the title. The amount and
        // payee stay as first typed, and the cheque number must be sent empty.
        payBy(form, 1);
        ((EditText) form.findViewById(R.id.title)).setText("Chalk");
        form.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("addPettyExpense").body);
        assertEquals("1", sent.getString("payment_mode"));
        assertEquals("", sent.getString("reference_number"));
    }

    @Test
    public void aBillPickedFromAProviderThatFindsNoRowIsTaken() {
        ExpensesActivity form = openForm();
        form.findViewById(R.id.attachment).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Nothing in the test answers this content URI, so looking it up finds no row. The form
        // must stay open and leave the attachment label empty.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.bills/bill/7")));
        assertFalse(form.isFinishing());
        assertEquals("", ((TextView) form.findViewById(R.id.attachment)).getText().toString());
    }

    @Test
    public void aModeWithNoAccountsDropsTheChequesAccount() throws Exception {
        ExpensesActivity form = openForm();
        ((Spinner) form.findViewById(R.id.sp_exp_head)).setSelection(1);
        payBy(form, 3);
        // The school has no wallet: the cheque's account must not go with a wallet payment.
        Portal.answer("getBankDetails", "{\"status\":\"failed\"}");
        ((Spinner) form.findViewById(R.id.sp_pay_mode)).setSelection(4);
        Portal.awaitFrames(() -> Portal.last("getBankDetails").body.contains("\"payment_mode\":\"4\""));
        Portal.settle();
        // One more frame passes so the failed accounts reply is handled before the fields are
        // filled.
        Portal.awaitFrames(() -> true);
        ((EditText) form.findViewById(R.id.title)).setText("Chalk");
        ((EditText) form.findViewById(R.id.amount)).setText("450");
        ((EditText) form.findViewById(R.id.paid_to)).setText("City Stores");
        // A failed reply is enough here, because only the body the form sent is checked.
        Portal.answer("addPettyExpense", "{\"status\":\"failed\"}");
        form.findViewById(R.id.submit).performClick();
        Portal.settle();
        JSONObject sent = new JSONObject(Portal.last("addPettyExpense").body);
        assertEquals("4", sent.getString("payment_mode"));
        // The account chosen under the cheque mode must not carry over to mode 4, so
        // bank_details_id goes empty.
        assertEquals("", sent.getString("bank_details_id"));
    }

    /** A bill picked from the gallery goes to the portal as its image, not as a path on the phone. */
    @Test
    public void aPickedBillIsSentAsItsImage() throws Exception {
        ExpensesActivity form = openForm();
        // The bill is written as a PNG. A JPEG header in the payload therefore shows the form
        // re-encoded the image rather than sending the file's bytes or its path.
        File bill = new File(form.getCacheDir(), "bill.png");
        try (FileOutputStream out = new FileOutputStream(bill)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.attachment).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        Portal.answer("addPettyExpense", "{\"status\":\"failed\"}");
        form.findViewById(R.id.submit).performClick();
        Portal.settle();
        // The "file" field holds the image as Base64.
        byte[] sent = Base64.decode(new JSONObject(Portal.last("addPettyExpense").body).getString("file"), Base64.DEFAULT);
        // A JPEG image, as the signature is: it starts with the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(sent, 2));
    }
}
