/*
 * Drives the fee screens under Robolectric against canned portal replies, checking the sums each
 * screen shows and the ids each screen sends. Every test resets the portal, signs in an admin or a
 * teacher, queues replies by endpoint name, opens an activity and waits for its views to fill
 * before asserting. The school screen leads through the class picker to the class fee screen and
 * on to the student fee screen. The student screen narrows first by a class spinner and then by a
 * student spinner, and the employee's class screen loads fees from its own class spinner. Later
 * tests add an empty last fee group, zero totals or paise to check the lists still draw, hide or
 * round as expected.
 */
package finance;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.view.Menu;

import com.pridevio.adminteacher.Fee.Emp_Classlevelfees_Activity;
import com.pridevio.adminteacher.Fee.Classlevelfees_Activity;
import com.pridevio.adminteacher.Fee.Fee_adminActivity;
import com.pridevio.adminteacher.Fee.GetFeeClassesActivity;
import com.pridevio.adminteacher.Fee.StudentlevelFee_Activity;
import com.pridevio.adminteacher.FeeViewitems;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import portal.PortalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import org.robolectric.shadows.ShadowToast;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The fee structure by school, class and student. */
@RunWith(RobolectricTestRunner.class)
public class FeeStructureTest {

    @Test
    public void schoolFeesByYearThenClasses() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        // The fee request must carry the year's id "3" from this reply as academic_year, not the
        // "2024-25" label.
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":[{\"id\":\"3\",\"academic_year\":\"2024-25\"}]}");
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"361\"},{\"id\":\"362\"}]}");
        // The figures work through as follows: 1250000 total less 50000 concession is a net of
        // 1200000, shown as "12L" (12 lakh). The assigned total of 1250000 shows as "12.5L". The
        // balance is 1200000 - 450000 = 750000, shown as "7.5L".
        Portal.answer("get-updated-school-level-fee-details", "{\"status\":\"success\",\"total\":{\"total_fee\":\"1250000\",\"paid\":\"450000\",\"total_concession\":\"50000\"},"
                + "\"feeDetails\":{\"Tuition\":[{\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"total_fee\":\"1250000\",\"concession_fee\":\"50000\",\"paid\":\"450000\"}]}}");
        Fee_adminActivity activity = Portal.open(Fee_adminActivity.class, new Intent().putExtra("module_id", "81"));
        TextView net = activity.findViewById(R.id.netfee_assigned);
        // Waiting on both conditions ties the shown net to a request made for the chosen year
        // rather than to any reply at all.
        Portal.await(() -> "12L".equals(net.getText().toString()) && Portal.last("get-updated-school-level-fee-details").body.contains("\"academic_year\":\"3\""));
        assertEquals("12.5L", ((TextView) activity.findViewById(R.id.assigned_total)).getText().toString());
        assertEquals("7.5L", ((TextView) activity.findViewById(R.id.balance_total)).getText().toString());
        RecyclerView groups = activity.findViewById(R.id.fee_recycler);
        // The single Tuition key in feeDetails gives one group row, headed by that key's fee head.
        Portal.await(() -> groups.getChildCount() == 1);
        assertEquals("Tuition", ((TextView) groups.getChildAt(0).findViewById(R.id.heading)).getText().toString());

        Menu menu = shadowOf(activity).getOptionsMenu();
        // The view button is reached through the options menu item's action view, and clicking it
        // starts the class picker.
        menu.findItem(R.id.view_button).getActionView().performClick();
        // This reply is queued after the click but before the picker is opened, because the picker
        // asks for classes as it starts.
        Portal.answer("getclasses", "{\"status\":\"success\",\"classes\":[{\"class_id\":\"6\",\"class_name\":\"VI-A\"},{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        GetFeeClassesActivity classes = Portal.open(GetFeeClassesActivity.class,
                shadowOf(activity).getNextStartedActivity());
        RecyclerView classRows = classes.findViewById(R.id.getclass_recycler);
        Portal.await(() -> classRows.getChildCount() == 2);
        // Row 1 is VII-A, so the started screen must carry "7" in its "classes" extra.
        classRows.getChildAt(1).findViewById(R.id.class_text).performClick();
        Intent chosen = shadowOf(classes).getNextStartedActivity();
        assertEquals("7", chosen.getStringExtra("classes"));
        Portal.answer("get-updated-class-level-fee-details", CLASS_FEES);
        Classlevelfees_Activity classFees = Portal.open(Classlevelfees_Activity.class, chosen);
        TextView balance = classFees.findViewById(R.id.classfee_balance);
        // CLASS_FEES works through as follows: 30000 total less 2000 concession is a net of 28000,
        // and less 12000 paid leaves 16000, shown with a thousands separator.
        Portal.await(() -> "16,000".equals(balance.getText().toString()));
        assertEquals("VII-A", ((TextView) classFees.findViewById(R.id.class_name)).getText().toString());
        // The class fee request must name the class picked in the previous screen.
        assertEquals("7", new JSONObject(Portal.last("get-updated-class-level-fee-details").body).getString("class_id"));
        // A fresh RoboMenu is filled through this screen's own onCreateOptionsMenu so that its
        // view button's action view exists to click. That click must start the student fee screen.
        RoboMenu menuOfClass = new RoboMenu(classFees);
        classFees.onCreateOptionsMenu(menuOfClass);
        menuOfClass.findItem(R.id.view_button).getActionView().performClick();
        assertEquals(StudentlevelFee_Activity.class.getName(), shadowOf(classFees).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentFeesByClassAndStudent() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        // With one class the spinner counts two entries, so position 0 holds no class and position
        // 1 is VII-A.
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":\"1\",\"classes\":[{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        Portal.answer("getstudentsinfo", "{\"status\":\"success\",\"students\":[{\"first_name\":\"Ravi\",\"student_id\":\"88\"}]}");
        Portal.answer("get-updated-student-level-fee-details", "{\"status\":\"success\",\"total\":{\"total_fee\":\"12000\",\"paid\":\"4000\",\"total_concession\":\"1500\"},"
                + "\"feeDetails\":{\"Tuition\":[{\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"total_fee\":\"12000\",\"concession_fee\":\"1500\",\"paid\":\"4000\"}]}}");
        StudentlevelFee_Activity activity = Portal.open(StudentlevelFee_Activity.class, new Intent());
        Spinner classes = activity.findViewById(R.id.class_text);
        Portal.await(() -> classes.getCount() == 2);
        // Choosing class 7 sends the student list request. The student spinner then holds its
        // first entry plus Ravi.
        classes.setSelection(1, false);
        Spinner students = activity.findViewById(R.id.studentname_text);
        Portal.await(() -> students.getCount() == 2);
        assertEquals("7", new JSONObject(Portal.last("getstudentsinfo").body).getString("class_id"));
        students.setSelection(1);
        TextView balance = activity.findViewById(R.id.balance_total);
        // 12000 less 1500 concession is a net of 10500, and less 4000 paid leaves the 6500 balance
        // awaited here.
        Portal.await(() -> "6,500".equals(balance.getText().toString()));
        assertEquals("88", new JSONObject(Portal.last("get-updated-student-level-fee-details").body).getString("student_id"));
        assertEquals("10,500", ((TextView) activity.findViewById(R.id.studentclassnetfee_assigned)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.student_recycler);
        // The one Tuition group gives one row.
        assertEquals(1, list.getChildCount());
    }

    /**
     * One Tuition group with two terms whose figures add up to the totals: 20000 + 10000 = 30000
     * total, 2000 + 0 concession, 8000 + 4000 paid. Other tests build variants by string
     * replacement, so the fragments they replace must stay in this exact text.
     */
    static final String CLASS_FEES = "{\"status\":\"success\",\"total\":{\"total_fee\":\"30000\",\"paid\":\"12000\",\"total_concession\":\"2000\"},"
            + "\"feeDetails\":{\"Tuition\":[{\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"total_fee\":\"20000\",\"concession_fee\":\"2000\",\"paid\":\"8000\"},"
            + "{\"fee_head\":\"Tuition\",\"term_name\":\"Term 2\",\"total_fee\":\"10000\",\"concession_fee\":\"0\",\"paid\":\"4000\"}]}}";

    @Test
    public void classFeesForTheChosenClass() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"classes\":[{\"class_id\":\"6\",\"class_name\":\"VI-A\"},{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        Portal.answer("get-updated-class-level-fee-details", CLASS_FEES);
        // Only feature 361 is granted, so the menu screen must hide its leaves and payslip entries
        // while myattend still opens the employee's class fee screen.
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"361\"}]}");
        FeeViewitems menu = Portal.open(FeeViewitems.class, new Intent().putExtra("module_id", "81"));
        Portal.await(() -> menu.findViewById(R.id.leaves).getVisibility() == View.GONE);
        assertEquals(View.GONE, menu.findViewById(R.id.payslip).getVisibility());
        menu.findViewById(R.id.myattend).performClick();
        Emp_Classlevelfees_Activity activity = Portal.open(Emp_Classlevelfees_Activity.class,
                shadowOf(menu).getNextStartedActivity());
        Spinner classes = activity.findViewById(R.id.classselect);
        // Unlike the student screen, this spinner holds just the two classes, so position 1 is
        // VII-A.
        Portal.await(() -> classes.getCount() == 2);
        classes.setSelection(1);
        // The screen also fetches fees for its first class when it opens, so the wait looks for a
        // request naming class 7 rather than any request. settle then lets that reply draw.
        Portal.await(() -> Portal.last("get-updated-class-level-fee-details") != null
                && Portal.last("get-updated-class-level-fee-details").body.contains("\"class_id\":\"7\""));
        Portal.settle();
        assertEquals("16,000", ((TextView) activity.findViewById(R.id.classfee_balance)).getText().toString());
        // 30000 - 2000 gives the 28000 net.
        assertEquals("28,000", ((TextView) activity.findViewById(R.id.classnetfee_assigned)).getText().toString());
        RecyclerView groups = activity.findViewById(R.id.classfee_recycler);
        Portal.await(() -> groups.getChildCount() == 1);
        View group = groups.getChildAt(0);
        assertEquals("Tuition", ((TextView) group.findViewById(R.id.heading)).getText().toString());
        RecyclerView terms = group.findViewById(R.id.recycler_feefetails);
        // Term 1 and Term 2 give two rows inside the group. The group balance is (20000 - 2000 -
        // 8000) + (10000 - 0 - 4000) = 10000 + 6000 = 16000.
        Portal.await(() -> terms.getChildCount() == 2);
        assertEquals("16,000", ((TextView) group.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void aZeroTotalHidesTheList() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":\"1\",\"classes\":[{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        Portal.answer("getstudentsinfo", "{\"status\":\"success\",\"students\":[{\"first_name\":\"Ravi\",\"student_id\":\"88\"}]}");
        // Zero totals with an empty feeDetails object: nothing to list.
        Portal.answer("get-updated-student-level-fee-details", "{\"status\":\"success\",\"total\":{\"total_fee\":\"0\",\"paid\":\"0\",\"total_concession\":\"0\"},\"feeDetails\":{}}");
        StudentlevelFee_Activity activity = Portal.open(StudentlevelFee_Activity.class, new Intent());
        Spinner classes = activity.findViewById(R.id.class_text);
        Portal.await(() -> classes.getCount() == 2);
        classes.setSelection(1, false);
        Spinner students = activity.findViewById(R.id.studentname_text);
        Portal.await(() -> students.getCount() == 2);
        students.setSelection(1);
        // For an all-zero reply the screen must show "No data found" and hide the student list.
        Portal.await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.student_recycler).getVisibility());
    }

    @Test
    public void classFeesWithPaiseAreShownForTheFirstClassOnly() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"classes\":[{\"class_id\":\"6\",\"class_name\":\"VI-A\"},{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        // With paise, 30000.50 total less 2000 concession less 12000.25 paid leaves 16000.25,
        // which must still show as "16,000" without the fraction.
        Portal.answer("get-updated-class-level-fee-details", CLASS_FEES.replace("\"total_fee\":\"30000\",\"paid\":\"12000\"",
                "\"total_fee\":\"30000.50\",\"paid\":\"12000.25\""));
        Emp_Classlevelfees_Activity activity = Portal.open(Emp_Classlevelfees_Activity.class, new Intent());
        TextView balance = activity.findViewById(R.id.classfee_balance);
        // Nothing is selected here, so any fee request comes from the screen loading on its own.
        Portal.awaitFrames(() -> "16,000".equals(balance.getText().toString()));
        Portal.settle();
        assertEquals("VI-A", ((TextView) activity.findViewById(R.id.class_name)).getText().toString());
        // Every class fee request made must be for class 6, the first class VI-A, and for no other
        // class.
        for (PortalServer.Request request : Portal.requests()) {
            if (request.endpoint().equals("get-updated-class-level-fee-details")) {
                assertEquals("6", new JSONObject(request.body).getString("class_id"));
            }
        }
    }

    @Test
    public void namesakeStudentsEachGetTheirOwnFees() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":\"1\",\"classes\":[{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        // Two students share the name Ravi and differ only by id.
        Portal.answer("getstudentsinfo", "{\"status\":\"success\",\"students\":[{\"first_name\":\"Ravi\",\"student_id\":\"88\"},"
                + "{\"first_name\":\"Ravi\",\"student_id\":\"89\"}]}");
        Portal.answer("get-updated-student-level-fee-details", "{\"status\":\"success\",\"total\":{\"total_fee\":\"12000\",\"paid\":\"4000\",\"total_concession\":\"1500\"},"
                + "\"feeDetails\":{\"Tuition\":[{\"fee_head\":\"Tuition\",\"term_name\":\"Term 1\",\"total_fee\":\"12000\",\"concession_fee\":\"1500\",\"paid\":\"4000\"}]}}");
        StudentlevelFee_Activity activity = Portal.open(StudentlevelFee_Activity.class, new Intent());
        Spinner classes = activity.findViewById(R.id.class_text);
        Portal.await(() -> classes.getCount() == 2);
        classes.setSelection(1, false);
        Spinner students = activity.findViewById(R.id.studentname_text);
        // Three entries: the first entry plus both Ravis, so position 2 is id 89 and position 1 is
        // id 88.
        Portal.await(() -> students.getCount() == 3);
        students.setSelection(2);
        TextView balance = activity.findViewById(R.id.balance_total);
        Portal.await(() -> "6,500".equals(balance.getText().toString()));
        assertEquals("89", new JSONObject(Portal.last("get-updated-student-level-fee-details").body).getString("student_id"));

        // A zero reply is queued before switching back to the first Ravi. His view must then show
        // a 0 balance and a hidden list instead of keeping 89's figures.
        Portal.answer("get-updated-student-level-fee-details", "{\"status\":\"success\",\"total\":{\"total_fee\":\"0.00\",\"paid\":\"0.00\",\"total_concession\":\"0.00\"},\"feeDetails\":{}}");
        students.setSelection(1);
        Portal.await(() -> "0".equals(balance.getText().toString()));
        assertEquals("88", new JSONObject(Portal.last("get-updated-student-level-fee-details").body).getString("student_id"));
        assertEquals(View.GONE, activity.findViewById(R.id.student_recycler).getVisibility());
    }

    /** An admin whose features lack 361 (view): the features reply comes after the menu is drawn and hides the view button. */
    @Test
    public void theViewButtonHidesWhenTheFeaturesLackIt() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\",\"Features\":[{\"id\":\"362\"}]}");
        Fee_adminActivity activity = Portal.open(Fee_adminActivity.class, new Intent().putExtra("module_id", "81"));
        Portal.settle();
        // The features request must carry the module id given in the opening intent.
        assertEquals("81", new JSONObject(Portal.last("getModuleFeaturesbyRole").body).getString("module_id"));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.view_button).isVisible());
    }

    /** A class whose last fee group has no rows: the earlier group is listed and the screen does not crash. */
    @Test
    public void aClassWithAnEmptyLastFeeGroupListsTheOthers() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"classes\":[{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        // The replacement appends an empty Transport group after Tuition at the end of feeDetails.
        Portal.answer("get-updated-class-level-fee-details", CLASS_FEES.replace("]}}", "],\"Transport\":[]}}"));
        Classlevelfees_Activity classFees = Portal.open(Classlevelfees_Activity.class,
                new Intent().putExtra("classes", "7").putExtra("classname", "VII-A"));
        RecyclerView groups = classFees.findViewById(R.id.classfee_recycler);
        // Two rows are expected, Tuition with its terms and then the empty Transport group, and
        // the list stays visible.
        Portal.await(() -> groups.getChildCount() == 2);
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals("Tuition", ((TextView) groups.getChildAt(0).findViewById(R.id.heading)).getText().toString());
    }

    /** The same reply on the employee's class fee screen: the earlier group is listed and the screen does not crash. */
    @Test
    public void theEmployeesClassFeesWithAnEmptyLastGroupListTheOthers() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"classes\":[{\"class_id\":\"6\",\"class_name\":\"VI-A\"}]}");
        Portal.answer("get-updated-class-level-fee-details", CLASS_FEES.replace("]}}", "],\"Transport\":[]}}"));
        Emp_Classlevelfees_Activity activity = Portal.open(Emp_Classlevelfees_Activity.class, new Intent());
        RecyclerView groups = activity.findViewById(R.id.classfee_recycler);
        // The first class loads without a selection, and both groups must be drawn.
        Portal.awaitFrames(() -> groups.getChildCount() == 2);
        assertEquals("Tuition", ((TextView) groups.getChildAt(0).findViewById(R.id.heading)).getText().toString());
    }

    /** A student whose last fee group has no rows: the earlier group is listed and the screen does not crash. */
    @Test
    public void aStudentWithAnEmptyLastFeeGroupListsTheOthers() {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        Portal.answer("getclasses", "{\"status\":\"success\",\"count\":\"1\",\"classes\":[{\"class_id\":\"7\",\"class_name\":\"VII-A\"}]}");
        Portal.answer("getstudentsinfo", "{\"status\":\"success\",\"students\":[{\"first_name\":\"Ravi\",\"student_id\":\"88\"}]}");
        // The student screen is given the class reply's shape with the extra empty group.
        Portal.answer("get-updated-student-level-fee-details", CLASS_FEES.replace("]}}", "],\"Transport\":[]}}"));
        StudentlevelFee_Activity activity = Portal.open(StudentlevelFee_Activity.class, new Intent());
        Spinner classes = activity.findViewById(R.id.class_text);
        Portal.await(() -> classes.getCount() == 2);
        classes.setSelection(1, false);
        Spinner students = activity.findViewById(R.id.studentname_text);
        Portal.await(() -> students.getCount() == 2);
        students.setSelection(1);
        RecyclerView groups = activity.findViewById(R.id.student_recycler);
        // Both groups, the full Tuition and the empty Transport, must be listed.
        Portal.await(() -> groups.getChildCount() == 2);
        assertEquals("Tuition", ((TextView) groups.getChildAt(0).findViewById(R.id.heading)).getText().toString());
    }
}
