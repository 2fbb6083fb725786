/*
 * Robolectric tests of the payslip report screen. Each test starts from an employee signed in on
 * the dashboard, with two academic years already answered. It gives the payslip answer it needs
 * before opening Payslip_report, then waits for the list to fill. It then checks the row text, the
 * ids sent in requests, the download dialog and toast, or the folder a downloaded file lands in.
 */
package hr;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridevio.adminteacher.Payslip_report;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import portal.PortalServer;
import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayslipsTest {

    @Before
    public void setUp() {
        // Reset comes first so answers and recorded requests left by an earlier test cannot
        // satisfy this test's waits or lookups.
        Portal.reset();
        SignIn.dashboard(SignIn.employee(null));
        // Two years with ids 7 and 8; asksForListedYearsOnly accepts only these ids in payslip
        // requests, and aSchoolWithOneYearListsItsPayslips replaces this answer with year 8 alone.
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":["
                + "{\"id\":\"7\",\"academic_year\":\"2022-23\"},{\"id\":\"8\",\"academic_year\":\"2023-24\"}]}");
    }

    /** The employee's payslips of the academic year are listed by month. */
    @Test
    public void listsPayslipsOfTheYear() throws Exception {
        // One payslip whose month_name and salary_year the row shows joined by a comma: "March"
        // and "2024" give "March,2024".
        Portal.answer("getEmployeePayslips", "{\"status\":\"success\",\"payslips_details\":["
                + "{\"staff_name\":\"Asha\",\"month_name\":\"March\",\"salary_year\":\"2024\",\"file_path\":\"https://school.example/p/3.pdf\"}]}");
        Payslip_report page = Portal.open(Payslip_report.class, new Intent());
        ListView list = page.findViewById(R.id.progresscardHistory);
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("March,2024", ((TextView) list.getChildAt(0).findViewById(R.id.txtAmount)).getText().toString());
        JSONObject asked = new JSONObject(Portal.last("getEmployeePayslips").body);
        // The expected employee id 8 comes from the sign-in, not from year id 8: TcApprovalTest
        // expects the same id with no years answered at all.
        assertEquals("8", asked.getString("employee_id"));
    }

    /** Every payslip request asks for a year the portal listed, by its id. */
    @Test
    public void asksForListedYearsOnly() throws Exception {
        Portal.answer("getEmployeePayslips", "{\"status\":\"success\",\"payslips_details\":["
                + "{\"staff_name\":\"Asha\",\"month_name\":\"March\",\"salary_year\":\"2024\",\"file_path\":\"https://school.example/p/3.pdf\"}]}");
        Payslip_report page = Portal.open(Payslip_report.class, new Intent());
        ListView list = page.findViewById(R.id.progresscardHistory);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        // Every recorded payslip request is checked, not just the last, so one sent with any other
        // year value fails the test, even if it went out before the years arrived.
        for (PortalServer.Request request : Portal.requests()) {
            if (request.endpoint().equals("getEmployeePayslips")) {
                String year = new JSONObject(request.body).getString("academic_year");
                // The sent year is the assertion message, so a failure shows what was asked.
                assertTrue(year, year.equals("7") || year.equals("8"));
            }
        }
    }

    /** A payslip that cannot be downloaded closes the waiting dialog and says so. */
    @Test
    public void aFailedDownloadClosesTheDialog() {
        // Unlike aPayslipIsSavedInTheInvoicesFolder, nothing answers the download named "3" here,
        // so the download cannot succeed.
        Portal.answer("getEmployeePayslips", "{\"status\":\"success\",\"payslips_details\":["
                + "{\"staff_name\":\"Asha\",\"month_name\":\"March\",\"salary_year\":\"2024\",\"file_path\":\"https://school.example/p/3.pdf\"}]}");
        Payslip_report page = Portal.open(Payslip_report.class, new Intent());
        ListView list = page.findViewById(R.id.progresscardHistory);
        Portal.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.showcase_image).performClick();
        // The dialog is taken right after the click, so the final check is on the dialog the
        // download opened, not on one shown later.
        Dialog waiting = ShadowDialog.getLatestDialog();
        Portal.await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting.isShowing());
    }

    /** A year without payslips says so. */
    @Test
    public void saysWhenTheYearHasNone() {
        // The list holds one null entry rather than being empty, and the screen must still report
        // that there are no payslips.
        Portal.answer("getEmployeePayslips", "{\"status\":\"success\",\"payslips_details\":[null]}");
        Portal.open(Payslip_report.class, new Intent());
        Portal.await(() -> "No payslips found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A school with a single academic year shows that year and lists its payslips. */
    @Test
    public void aSchoolWithOneYearListsItsPayslips() {
        // Overrides the two-year answer from setUp; with year 8 alone, the spinner is expected to
        // settle on its name "2023-24".
        Portal.answer("get-academic-years", "{\"status\":\"success\",\"academicYears\":[{\"id\":\"8\",\"academic_year\":\"2023-24\"}]}");
        Portal.answer("getEmployeePayslips", "{\"status\":\"success\",\"payslips_details\":["
                + "{\"staff_name\":\"Asha\",\"month_name\":\"March\",\"salary_year\":\"2024\",\"file_path\":\"https://school.example/p/3.pdf\"}]}");
        Payslip_report page = Portal.open(Payslip_report.class, new Intent());
        ListView list = page.findViewById(R.id.progresscardHistory);
        Portal.awaitFrames(() -> list.getChildCount() == 1);
        assertEquals("2023-24", ((Spinner) page.findViewById(R.id.academic_year)).getSelectedItem());
    }

    /** A payslip at a full web address is saved in the Invoices folder itself and opened from there. */
    @Test
    public void aPayslipIsSavedInTheInvoicesFolder() {
        Portal.answer("getEmployeePayslips", "{\"status\":\"success\",\"payslips_details\":["
                + "{\"staff_name\":\"Asha\",\"month_name\":\"March\",\"salary_year\":\"2024\",\"file_path\":\"https://school.example/p/3.pdf\"}]}");
        // Answers the download of the listed file with a small PDF body.
        Portal.answer("3", "%PDF-1.4 payslip");
        Payslip_report page = Portal.open(Payslip_report.class, new Intent());
        ListView list = page.findViewById(R.id.progresscardHistory);
        Portal.await(() -> list.getChildCount() == 1);
        // Drops activities started while opening, so the next started activity read below is the
        // one the click started.
        shadowOf(page).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.showcase_image).performClick();
        Portal.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The viewing intent's data path is the saved file; comparing its parent to
        // externalCacheDir/app_name/Invoices rules out any subfolder.
        File opened = new File(shadowOf(page).getNextStartedActivity().getData().getPath());
        assertEquals(new File(page.getExternalCacheDir(), page.getString(R.string.app_name) + "/Invoices"), opened.getParentFile());
    }
}
