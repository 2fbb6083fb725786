/*
 * Covers the enquiry web dashboard WV and the counsellor sign-in that leads to it. WV first posts
 * enquiry-login-service. On status "1" it loads its dashboard page and posts the account's
 * username and password as a form, which the PostingWebView shadow records; on "0" it moves on to
 * MainActivity_management. That screen sends updatedManagementLogin, stores the counsellor account
 * in AdmissionDbHelper and opens WV with it, and logging out empties that table. Management signs
 * in with loginType "1" and counsellors with "0", and each lands on a different page.
 */
package admissions;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.pridevio.adminteacher.Enquiry.EnquiryActivity;
import com.pridevio.adminteacher.MainActivity_management;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.WV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

import support.Portal;
import support.PostingWebView;
import support.SignIn;
import util.AdmissionDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PostingWebView replaces the WebView shadow, so the body of a posted form can be read back with
 * PostingWebView.form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class EnquiryDashboardTest {

    /** Management opens the enquiry web dashboard signed in with its own credentials. */
    @Test
    public void opensTheDashboardForManagement() throws Exception {
        // Each test signs in on its own, because the counsellor tests start from an admin login
        // instead of management.
        Portal.reset();
        Portal.answer("get-user-details", EnquiryTest.MANAGEMENT_DETAILS);
        SignIn.dashboard(SignIn.management(null));
        Portal.answer("enquiry-login-service", "{\"status\":\"1\"}");
        WV web = Portal.open(WV.class, new Intent());
        Portal.settle();
        // Management reaches mobile-login.php with its own stored username and password, and the
        // logout button is hidden for it.
        assertEquals("https://portal.example/enquiry-dashboard/mobile-login.php",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("username=user1&password=secret1", PostingWebView.form(web.findViewById(R.id.webView)));
        assertEquals(View.GONE, web.findViewById(R.id.logout).getVisibility());
        JSONObject sent = new JSONObject(Portal.last("enquiry-login-service").body);
        assertEquals("user1", sent.getString("username"));
        // loginType "1" marks a management sign-in; the counsellor flow below sends "0".
        assertEquals("1", sent.getString("loginType"));
    }

    /** A photo the dashboard page asks for reaches the page's script whole, on one line. */
    @Test
    public void handsAPickedPhotoToThePage() throws Exception {
        Portal.reset();
        Portal.answer("get-user-details", EnquiryTest.MANAGEMENT_DETAILS);
        SignIn.dashboard(SignIn.management(null));
        Portal.answer("enquiry-login-service", "{\"status\":\"1\"}");
        WV web = Portal.open(WV.class, new Intent());
        // A 300-byte file in the cache directory is the picked photo. The provider registered
        // below resolves the content URI to this file's path through the DATA column.
        File photo = new File(web.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[300]);
        }
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        row.addRow(new Object[]{photo.getPath()});
        ShadowContentResolver.registerProviderInternal("photos.example", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return row; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // A result with request code 1, RESULT_OK and the content URI makes WV load a javascript:
        // URL that calls setFilePath on the page.
        shadowOf(web).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/photo/1")));
        String script = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:setFilePath('"));
        // The whole script travels as one URL, so a line break in the passed data would split the
        // call; the assertion checks there is none.
        assertFalse(script.contains("\n"));
    }

    /**
     * A counsellor whose enquiry sign-in is refused signs in again on the counsellor screen, which keeps the
     * account and opens the web dashboard with it; logging out forgets it.
     */
    @Test
    public void signsInACounsellor() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        // A stored account is inserted first, so the row count at the end shows the table emptied
        // by logout, not merely never filled.
        new AdmissionDbHelper(RuntimeEnvironment.getApplication()).insertAdmission(new util.StaffRecord("1", "old@mail.example", "gone", "0"));
        // Status "0" refuses the enquiry sign-in, and WV moves on to the counsellor sign-in
        // screen.
        Portal.answer("enquiry-login-service", "{\"status\":\"0\"}");
        WV refused = Portal.open(WV.class, new Intent());
        Intent signIn = SignIn.nextScreen(refused);
        assertEquals(MainActivity_management.class.getName(), signIn.getComponent().getClassName());

        MainActivity_management form = Portal.open(MainActivity_management.class, signIn);
        form.findViewById(R.id.btn_signup).performClick();
        // An empty email is caught on the form itself: the field shows an error and no
        // updatedManagementLogin request is sent.
        assertEquals("Please enter Email Id", ((EditText) form.findViewById(R.id.input_email)).getError().toString());
        assertNull(Portal.last("updatedManagementLogin"));
        ((EditText) form.findViewById(R.id.input_email)).setText("counsel@mail.example");
        ((EditText) form.findViewById(R.id.input_password)).setText("pw2");
        Portal.answer("updatedManagementLogin", "{\"status\":\"1\"}");
        form.findViewById(R.id.btn_signup).performClick();
        Intent dashboard = SignIn.nextScreen(form);
        assertEquals(WV.class.getName(), dashboard.getComponent().getClassName());
        // The counsellor sign-in goes out with loginType "0".
        assertEquals("0", new JSONObject(Portal.last("updatedManagementLogin").body).getString("loginType"));

        Portal.answer("enquiry-login-service", "{\"status\":\"1\"}");
        WV web = Portal.open(WV.class, dashboard);
        assertEquals("https://portal.example/new-enquiry-mobile.php",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The form body is URL-encoded, so the @ in the email reaches the page as %40. The
        // counsellor page is new-enquiry-mobile.php, not the management page.
        assertEquals("username=counsel%40mail.example&password=pw2", PostingWebView.form(web.findViewById(R.id.webView)));
        web.findViewById(R.id.logout).performClick();
        assertEquals("com.pridevio.adminteacher.LoginAs", shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Logout starts LoginAs and leaves zero stored accounts.
        assertEquals(0, new AdmissionDbHelper(RuntimeEnvironment.getApplication()).getRowCount());
    }

    /** A counsellor's password typed with a trailing space is kept as it was sent, so the dashboard signs in with it. */
    @Test
    public void keepsTheCounsellorPasswordAsSent() throws Exception {
        Portal.reset();
        SignIn.dashboard(SignIn.admin(null));
        MainActivity_management form = Portal.open(MainActivity_management.class, new Intent());
        ((EditText) form.findViewById(R.id.input_email)).setText("counsel@mail.example");
        ((EditText) form.findViewById(R.id.input_password)).setText("pw2 ");
        Portal.answer("updatedManagementLogin", "{\"status\":\"1\"}");
        form.findViewById(R.id.btn_signup).performClick();
        Intent dashboard = SignIn.nextScreen(form);
        Portal.answer("enquiry-login-service", "{\"status\":\"1\"}");
        Portal.open(WV.class, dashboard);
        Portal.settle();
        assertEquals("pw2", new JSONObject(Portal.last("enquiry-login-service").body).getString("password"));
    }

    /** For a teacher, a features reply that lacks its feature list offers none of the admission screens. */
    @Test
    public void offersNoScreensOnAnUnreadableFeaturesReply() {
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        Portal.answer("getModuleFeaturesbyRole", "{\"status\":\"success\"}");
        // A teacher opens the menu with module_id "86". The features reply reports success but
        // holds no feature list, so the walk-ins and selected-list tiles both stay GONE.
        EnquiryActivity menu = Portal.open(EnquiryActivity.class, new Intent().putExtra("module_id", "86"));
        Portal.settle();
        assertEquals(View.GONE, menu.findViewById(R.id.todaywalkins).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.selectedlist).getVisibility());
    }
}
