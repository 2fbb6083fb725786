/*
 * Robolectric tests for the hostel resident screens, signed in as the hostel parent employee. The
 * first test follows the resident list into one resident's page, then takes a deposit and checks
 * the student out there. The other tests cover a failed list reply, the form that adds a day
 * scholar to the hostel, and that form's date and class requests. Each flow answers its endpoints
 * before the action that triggers them. It then waits for a toast, an alert or the recorded
 * request and reads the JSON body sent.
 */
package transport;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.AddNewStudentToHostel;
import com.pridevio.adminteacher.HostelStudentDetails;
import com.pridevio.adminteacher.HostelStudentList;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostelResidentsTest {

    @Before
    public void setUp() {
        // Each test starts from an empty portal, then signs in as the role-78 employee defined in
        // `HostelTest`. It also answers the feature lookup with four feature ids that the screens
        // may ask for.
        Portal.reset();
        SignIn.dashboard(SignIn.employee(HostelTest.HOSTEL_PARENT));
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"415\"},{\"id\":\"416\"},"
                + "{\"id\":\"417\"},{\"id\":\"418\"}]}");
    }

    /**
     * Reads a view's text by id from any root, whether a row, a dialog or a window decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The hostel's residents with their balance; a resident's page totals the pocket-money transactions, takes
     * a deposit (an amount is required) and checks the student out (a reason is required).
     */
    @Test
    public void keepsAResidentsPocketMoneyAndChecksOut() throws Exception {
        // One resident with balance "380", room "101" and bed "2". Only its name, registration id
        // and balance are checked on the row.
        Portal.answer("hostelStudentList", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Kiran\","
                + "\"student_id\":\"S5\",\"class_name\":\"8A\",\"student_reg_id\":\"A5\",\"hostel_joining_date\":\"2024-06-01\","
                + "\"balance\":\"380\",\"room_no\":\"101\",\"bed_no\":\"2\"}]}");
        HostelStudentList list = Portal.open(HostelStudentList.class, new Intent().putExtra("module_id", "112"));
        RecyclerView rows = list.findViewById(R.id.rv_student);
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Kiran", text(row, R.id.stu_name));
        assertEquals("A5", text(row, R.id.stu_reg_id));
        assertEquals("380", text(row, R.id.tv_amount));
        row.performClick();
        // Tapping the row must pass the student's id to the resident page. The page is then opened
        // with that same intent.
        Intent resident = shadowOf(list).getNextStartedActivity();
        assertEquals("S5", resident.getStringExtra("student_id"));

        // Two transactions: a credit of 500 and a debit of 120. No balance field is included, yet
        // the page must show 380, which is 500 minus 120.
        Portal.answer("hostelStudentPocketmoneyDetails", "{\"status\":\"success\",\"count\":2,\"student_info\":[{\"class_name\":\"8A\","
                + "\"first_name\":\"Kiran\",\"student_reg_id\":\"A5\",\"room_no\":\"101\",\"bed_no\":\"2\"}],\"student_transaction\":["
                + "{\"transaction_date\":\"2024-06-02\",\"credit\":\"500\",\"debit\":\"0\"},"
                + "{\"transaction_date\":\"2024-06-09\",\"credit\":\"0\",\"debit\":\"120\"}]}");
        HostelStudentDetails page = Portal.open(HostelStudentDetails.class, resident);
        View decor = page.getWindow().getDecorView();
        // The wait uses the balance because it is among the last fields filled once the reply is
        // handled.
        Portal.await(() -> "380".equals(text(decor, R.id.tv_balance)));
        assertEquals("500", text(decor, R.id.tv_credit));
        assertEquals("120", text(decor, R.id.tv_debit));
        assertEquals("101", text(decor, R.id.tv_room));
        assertEquals("Reassign Bed", text(decor, R.id.btn_assign));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_transaction)).getChildCount());

        page.findViewById(R.id.btn_addMoney).performClick();
        Dialog deposit = ShadowDialog.getLatestDialog();
        // Submitting with an empty amount must not send a deposit.
        deposit.findViewById(R.id.okay).performClick();
        assertNull(Portal.last("hostelStudentPocketmoney"));
        ((EditText) deposit.findViewById(R.id.et_amount)).setText("200");
        ((EditText) deposit.findViewById(R.id.et_reason)).setText("Monthly");
        // The answer is set just before the filled form is submitted, so the earlier empty submit
        // could not have reached it.
        Portal.answer("hostelStudentPocketmoney", "{\"status\":\"success\"}");
        deposit.findViewById(R.id.okay).performClick();
        Portal.await(() -> "Money Credited Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(Portal.last("hostelStudentPocketmoney").body);
        // The deposit goes out as type "1" with the amount typed and the student id from the
        // intent.
        assertEquals("1", sent.getString("type"));
        assertEquals("200", sent.getString("amount"));
        assertEquals("S5", sent.getString("student_id"));

        page.findViewById(R.id.btn_checkout).performClick();
        Dialog checkout = ShadowDialog.getLatestDialog();
        // Checking out without a reason must not send anything.
        checkout.findViewById(R.id.checkout).performClick();
        assertNull(Portal.last("hostelCheckoutStudent"));
        ((EditText) checkout.findViewById(R.id.et_reason)).setText("Course completed");
        Portal.answer("hostelCheckoutStudent", "{\"status\":\"success\"}");
        checkout.findViewById(R.id.checkout).performClick();
        Portal.await(() -> "Student Checkout done Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject out = new JSONObject(Portal.last("hostelCheckoutStudent").body);
        assertEquals("Course completed", out.getString("reason"));
        // The leaving date is today, in `yyyy-MM-dd` form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), out.getString("hostel_leaving_date"));
    }

    /** After a failed reply the search box stays; typing in it before any student is listed keeps the screen. */
    @Test
    public void searchingBeforeAnyStudentIsListedKeepsTheScreen() {
        // A failed reply with no students leaves the list adapter without entries. Typing in the
        // search box must then neither crash nor list anything.
        Portal.answer("hostelStudentList", "{\"status\":\"failed\",\"count\":0}");
        HostelStudentList list = Portal.open(HostelStudentList.class, new Intent().putExtra("module_id", "112"));
        Portal.await(() -> "Something went wrong, Please try again".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) list.findViewById(R.id.search_box)).setText("Ki");
        // Zero rows after the typing shows the filter ran over an empty list.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_student)).getChildCount());
    }

    /** A day scholar of a class is added to the hostel from the joining date picked. */
    @Test
    public void addsAStudentToTheHostel() throws Exception {
        // One class comes back. The spinner then holds two entries, the class plus whatever sits
        // at position 0, hence the wait for a count of 2.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"8A\",\"class_id\":\"C8\"}]}");
        Portal.answer("getNonHostlerStudentList", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Dev\","
                + "\"student_id\":\"S9\",\"student_reg_id\":\"A9\",\"academic_year\":\"8\"}]}");
        AddNewStudentToHostel screen = Portal.open(AddNewStudentToHostel.class, new Intent().putExtra("module_id", "112"));
        Spinner classes = screen.findViewById(R.id.sp_class);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        // Position 1 is class 8A, so the student request must carry class id "C8".
        classes.setSelection(1, false);
        RecyclerView rows = screen.findViewById(R.id.rv_Subjects);
        Portal.await(() -> rows.getChildCount() == 1);
        assertEquals("Dev", text(rows.getChildAt(0), R.id.stu_name));
        assertEquals("C8", new JSONObject(Portal.last("getNonHostlerStudentList").body).getString("class_id"));

        rows.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // The add button opens a date picker for the joining date.
        DatePickerDialog joining = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months are zero-based, so month 6 with day 1 is sent as "2024-07-01".
        joining.updateDate(2024, 6, 1);
        Portal.answer("addStudentToHostel", "{\"status\":\"success\"}");
        joining.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is run idle so the work posted by the confirm click runs before the test
        // waits.
        shadowOf(Looper.getMainLooper()).idle();
        Portal.await(() -> "Successfully Student Added To Hostel !!".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JSONObject sent = new JSONObject(Portal.last("addStudentToHostel").body);
        assertEquals("S9", sent.getString("student_id"));
        // The academic year is taken from the listed student record ("8"), not from the class.
        assertEquals("8", sent.getString("academic_year"));
        assertEquals("2024-07-01", sent.getString("hostel_joining_date"));
    }

    /** On a device whose locale writes other digits, the joining date still goes out in Latin digits. */
    @Test
    public void theJoiningDateIsSentInLatinDigitsUnderAnArabicLocale() throws Exception {
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"8A\",\"class_id\":\"C8\"}]}");
        Portal.answer("getNonHostlerStudentList", "{\"status\":\"success\",\"count\":1,\"students\":[{\"first_name\":\"Dev\","
                + "\"student_id\":\"S9\",\"student_reg_id\":\"A9\",\"academic_year\":\"8\"}]}");
        AddNewStudentToHostel screen = Portal.open(AddNewStudentToHostel.class, new Intent().putExtra("module_id", "112"));
        Spinner classes = screen.findViewById(R.id.sp_class);
        Portal.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.setSelection(1, false);
        RecyclerView rows = screen.findViewById(R.id.rv_Subjects);
        Portal.await(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).findViewById(R.id.btn_add).performClick();
        DatePickerDialog joining = (DatePickerDialog) ShadowDialog.getLatestDialog();
        joining.updateDate(2024, 6, 1);
        Portal.answer("addStudentToHostel", "{\"status\":\"success\"}");
        Locale device = Locale.getDefault();
        // Arabic (Egypt) is set only around the confirm click and the idle that formats and sends
        // the date. It is restored in `finally` before the test waits for the request.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            joining.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Locale.setDefault(device);
        }
        Portal.await(() -> Portal.last("addStudentToHostel") != null);
        // The same 2024, month 6, day 1 must still arrive as Latin "2024-07-01".
        assertEquals("2024-07-01", new JSONObject(Portal.last("addStudentToHostel").body).getString("hostel_joining_date"));
    }

    /** Back on the form after an addition, the classes are asked for once, as the staff member of the module. */
    @Test
    public void theFormAsksForTheClassesOnceAsTheModulesStaffMember() throws Exception {
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":1,\"classes\":[{\"class_name\":\"8A\",\"class_id\":\"C8\"}]}");
        // `class_position` 1 is passed as when the form is reopened after an addition.
        AddNewStudentToHostel screen = Portal.open(AddNewStudentToHostel.class,
                new Intent().putExtra("class_position", 1).putExtra("module_id", "112"));
        Spinner classes = screen.findViewById(R.id.sp_class);
        Portal.settle();
        assertEquals(2, classes.getAdapter().getCount());
        // Exactly one classes request, even though the form is reopened with a chosen position.
        assertEquals(1, Portal.requests().stream().filter(r -> r.endpoint().equals("getclasses")).count());
        JSONObject asked = new JSONObject(Portal.last("getclasses").body);
        // The request carries user id "8" and user type "10".
        assertEquals("8", asked.getString("user_id"));
        assertEquals("10", asked.getString("user_type"));
    }
}
