/*
 * Robolectric tests drive the admissions enquiry screens for a management sign-in, using canned
 * portal replies: the list for one probability, an enquiry's detail and comment history, the
 * quick-add form, and the probability tiles. Each test registers the reply for every endpoint a
 * screen calls before opening it. It then waits for the views to fill and checks both the shown
 * text and the body of the last request sent to that endpoint. setUp resets the portal and signs
 * in first, so later requests are expected to carry enquiry academic year 9 from
 * MANAGEMENT_DETAILS.
 */
package admissions;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.Enquiry.AddEnquiryActivity;
import com.pridevio.adminteacher.EnquiryPageActivity;
import com.pridevio.adminteacher.EnquiryStudentFullDetails;
import com.pridevio.adminteacher.EnquiryStudents;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.Enquirystudent_title_view;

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

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    /** get-user-details: what the management dashboard keeps, the organisation (5) and the enquiries' academic year (9). */
    static final String MANAGEMENT_DETAILS = "{\"status\":\"success\",\"response\":{},\"academic_year\":\"8\","
            + "\"organization_id\":\"5\",\"enquiry_academic_year\":\"9\",\"school_details\":{}}";

    @Before
    public void setUp() {
        // The reset comes first so that no reply or recorded request carries over from another
        // test, and get-user-details is answered before SignIn.dashboard so the details are in
        // place when the dashboard is reached.
        Portal.reset();
        Portal.answer("get-user-details", MANAGEMENT_DETAILS);
        SignIn.dashboard(SignIn.management(null));
    }

    /**
     * Reads the text of the view with the given id under view; a view that is not a TextView fails
     * the cast with ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A probability tile lists its enquiries; an enquiry opens its detail with the parents and the tabs of
     * its probability, and the Comments tab shows the follow-up history.
     */
    @Test
    public void followsAnEnquiryToItsComments() throws Exception {
        // The class name has a trailing space, yet the row below is expected to read "Class :
        // UKG", so the name is trimmed on display.
        Portal.answer("getMasterClasses", "{\"status\":\"success\",\"master_classes\":[{\"id\":\"3\",\"class_name\":\"UKG \"}]}");
        // One enquiry whose follow-up date is all zeros and whose mother's mobile is 0; the
        // assertions below expect both of those fields to be hidden rather than shown with those
        // values.
        Portal.answer("getEnquiryManagementProbability", "{\"status\":\"success\",\"list\":[{\"id\":\"301\",\"ward_name\":\"Asha\","
                + "\"enquiry_number\":\"E-9\",\"admission_opted_for\":\"3\",\"enquiry_date\":\"2024-05-02\",\"father_name\":\"Ravi\","
                + "\"mother_name\":\"Meena\",\"follow_up_date\":\"0000-00-00\",\"mobile\":\"98400\",\"mother_mobile\":\"0\","
                + "\"probability_name\":\"Confirm\",\"source_name\":\"Walk-in\",\"student_image\":\"a.png\"}]}");
        // The probability id travels as a string extra and must come back in the request, while
        // probability_name is the tile label with its count in parentheses.
        EnquiryStudents list = Portal.open(EnquiryStudents.class,
                new Intent().putExtra("probability", "4").putExtra("probability_name", "Confirm\n(1)"));
        RecyclerView rows = list.findViewById(R.id.enqpbst);
        // The list fills only after the reply is handled, so the test waits for exactly one row
        // before reading it.
        Portal.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Asha\nClass : UKG", text(row, R.id.tv_clas_sub));
        assertEquals("Enquiry No.E-9", text(row, R.id.tv_chapter));
        assertEquals("Father :Ravi\nMother :Meena", text(row, R.id.tv_chaptername));
        assertEquals("98400", text(row, R.id.tv_objective));
        assertEquals(View.GONE, row.findViewById(R.id.tv_objective_moth).getVisibility());
        // The reply's 2024-05-02 is shown day first as 02/05/2024.
        assertEquals("Enquiry date : 02/05/2024", text(row, R.id.tv_startdate));
        assertEquals(View.GONE, row.findViewById(R.id.tv_enddate).getVisibility());
        // The request must carry the probability from the intent (4) and the enquiry academic year
        // (9), not the plain academic year 8 from the sign-in details.
        JSONObject asked = new JSONObject(Portal.last("getEnquiryManagementProbability").body);
        assertEquals("4", asked.getString("probability"));
        assertEquals("9", asked.getString("academic_year"));

        // Tapping the row starts the detail screen, and its intent is taken from the shadow and
        // reopened below so that enquiry_id 301 reaches it.
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("301", detail.getStringExtra("enquiry_id"));
        // The mother's mobile and email come as the string null, and both detail replies must be
        // registered before the detail opens.
        Portal.answer("getEnquiryStudentData", "{\"status\":\"success\",\"list\":{\"ward_name\":\"Asha\",\"father_name\":\"Ravi\","
                + "\"mobile\":\"98400\",\"email\":\"ravi@mail.example\",\"mother_name\":\"Meena\",\"mother_mobile\":\"null\","
                + "\"mother_email\":\"null\",\"probability\":\"4\",\"father_image\":\"f.png\",\"mother_image\":\"m.png\"}}");
        Portal.answer("getEnquiryTabs", "{\"status\":\"success\",\"list\":[{\"title\":\"Students\",\"tabs\":\"\",\"id\":\"1\",\"status\":\"1\"},"
                + "{\"title\":\"Fee Structure\",\"tabs\":\"\",\"id\":\"2\",\"status\":\"1\"},{\"title\":\"Comments\",\"tabs\":\"\",\"id\":\"3\",\"status\":\"1\"}]}");
        EnquiryStudentFullDetails details = Portal.open(EnquiryStudentFullDetails.class, detail);
        ListView tabs = details.findViewById(R.id.listenquiry_items);
        // The test waits for both the tab list and the student name, because the tabs and the
        // student data come from two separate replies.
        Portal.await(() -> tabs.getAdapter() != null && "Asha".equals(text(details.getWindow().getDecorView(), R.id.tv_stu_name)));
        assertEquals("ravi@mail.example", text(details.getWindow().getDecorView(), R.id.tv_father_name_mail));
        assertEquals("Confirm", text(details.getWindow().getDecorView(), R.id.prob_name));
        assertEquals("UKG", text(details.getWindow().getDecorView(), R.id.tv_class));
        // Three tabs are served but only two rows are expected, and the next step expects Comments
        // at index 1.
        assertEquals(2, tabs.getAdapter().getCount());

        // Building row 1's view and clicking it opens the comment history, with the tab title
        // passed as enquiry_title.
        tabs.getAdapter().getView(1, null, tabs).performClick();
        Intent comments = shadowOf(details).getNextStartedActivity();
        assertEquals("Comments", comments.getStringExtra("enquiry_title"));
        Portal.answer("getEnquiryComment", "{\"status\":\"success\",\"count\":1,\"comments\":[{\"follow_up_date\":\"2024-05-09\","
                + "\"comments\":\"Visited campus\",\"comment_type\":\"Follow up\",\"name\":\"Office\"}]}");
        Enquirystudent_title_view history = Portal.open(Enquirystudent_title_view.class, comments);
        ListView entries = history.findViewById(R.id.comments_listview);
        Portal.await(() -> entries.getAdapter() != null);
        View entry = entries.getAdapter().getView(0, null, entries);
        // The date 2024-05-09 is shown as 09-May-2024, and the second line joins the comment, its
        // type and the author prefixed with a dash.
        assertEquals("09-May-2024", text(entry, android.R.id.text1));
        assertEquals("Visited campus\nFollow up\n-Office", text(entry, android.R.id.text2));
        // The comment request carries enquiry id 301, which reached this screen through the
        // intents from the list and the detail.
        assertEquals("301", new JSONObject(Portal.last("getEnquiryComment").body).getString("enquiry_id"));
    }

    /** A quick enquiry needs a source, the names, the father's mobile, a date and a branch before it is sent. */
    @Test
    public void addsAnEnquiry() throws Exception {
        // Four lookups feed the form. The school list's one entry uses SignIn.SCHOOL_ID so that
        // the branch sent later matches the signed-in school.
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":[{\"id\":\"9\",\"academic_year\":\"2024-25\"}]}");
        Portal.answer("get_source_name_add_enquiry", "{\"status\":\"success\",\"list\":[{\"source_id\":\"S3\",\"title\":\"Walk-in\"}]}");
        Portal.answer("getMasterClasses", "{\"status\":\"success\",\"master_classes\":[{\"id\":\"3\",\"class_name\":\"UKG\"}]}");
        Portal.answer("get-schools", "{\"status\":\"success\",\"schools\":[{\"school_id\":\"" + SignIn.SCHOOL_ID + "\",\"location\":\"North\"}]}");
        AddEnquiryActivity form = Portal.open(AddEnquiryActivity.class, new Intent());
        // settle lets the lookups run, and the grade spinner is then awaited because its adapter
        // appears only once the class reply is handled.
        Portal.settle();
        Spinner grade = form.findViewById(R.id.gradeid);
        Portal.await(() -> grade.getAdapter() != null);
        // Position 1 is expected to be UKG, whose id 3 must later be sent as admission_opted_for.
        grade.setSelection(1, false);
        ((EditText) form.findViewById(R.id.studname)).setText("Kavin");
        ((EditText) form.findViewById(R.id.fathername)).setText("Arul");
        ((EditText) form.findViewById(R.id.fathermobile)).setText("98401");
        // No enquiry date has been picked yet, so this first submit is refused with a toast.
        form.findViewById(R.id.submitdata).performClick();
        assertEquals("Mandatory Fields Required", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.enqdateid).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June and the date sent is 2024-06-03.
        picker.updateDate(2024, 5, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback before the second submit reads the field.
        shadowOf(Looper.getMainLooper()).idle();
        Portal.answer("addCounsellorEnquiry", "{\"status\":\"success\"}");
        form.findViewById(R.id.submitdata).performClick();
        // The form finishing is taken as the sign that the enquiry was sent successfully.
        Portal.await(form::isFinishing);
        JSONObject sent = new JSONObject(Portal.last("addCounsellorEnquiry").body);
        assertEquals("Kavin", sent.getString("student_name"));
        assertEquals("98401", sent.getString("residence_mobile"));
        assertEquals("2024-06-03", sent.getString("enquiry_date"));
        // No source is picked by hand, yet S3, the only source served, is expected.
        assertEquals("S3", sent.getString("source"));
        assertEquals("3", sent.getString("admission_opted_for"));
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        // The expected 9 matches both the enquiry academic year in the sign-in details and the one
        // academic year served.
        assertEquals("9", sent.getString("enquiry_academic_year"));
        assertEquals("1", sent.getString("probability"));
    }

    /** The ENQUIRY tile shows a tile per probability with its count; a tile opens that probability's list. */
    @Test
    public void showsProbabilityTiles() throws Exception {
        // Here probability comes as a number, while the list intent below is expected to carry it
        // as the string 4.
        Portal.answer("DynamicSidebar", "{\"status\":\"success\",\"probability\":["
                + "{\"probability_title\":\"Online/Phone Enquiry\",\"probability_count\":\"7\",\"probability\":1},"
                + "{\"probability_title\":\"Confirm\",\"probability_count\":\"3\",\"probability\":4}]}");
        EnquiryPageActivity tiles = Portal.open(EnquiryPageActivity.class, new Intent().putExtra("module_id", "86"));
        GridView grid = tiles.findViewById(R.id.gridview);
        Portal.await(() -> grid.getAdapter() != null);
        // A tile's label is its title, a newline and its count, and position 1 is the Confirm
        // tile.
        assertEquals("Confirm\n3", text(grid.getAdapter().getView(1, null, grid), R.id.imgnames));
        // The tile request carries the signed-in school and enquiry academic year 9.
        JSONObject asked = new JSONObject(Portal.last("DynamicSidebar").body);
        assertEquals(SignIn.SCHOOL_ID, asked.getString("school_id"));
        assertEquals("9", asked.getString("enquiry_academic_year"));

        shadowOf(grid).performItemClick(1);
        Intent list = shadowOf(tiles).getNextStartedActivity();
        assertEquals(EnquiryStudents.class.getName(), list.getComponent().getClassName());
        assertEquals("4", list.getStringExtra("probability"));
        // For the list's title the count is wrapped in parentheses, the same shape that
        // followsAnEnquiryToItsComments opens the list with.
        assertEquals("Confirm\n(3)", list.getStringExtra("probability_name"));
    }
}
