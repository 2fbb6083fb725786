/*
 * Drives the older teacher sign-in screen (LoginAsP) against the fake portal under Robolectric.
 * setUp primes the school list, builds the screen and waits until that list is bound. Each test
 * fills the registration id and password and then checks one or more of these: where the screen
 * leads, the JSON body the portal recorded, the SchoolUser row written locally, and the AppId
 * preferences. A portal answer must be set before the action that calls its endpoint, since
 * Portal.last only reports requests already made.
 */
package leftovers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AutoCompleteTextView;

import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.LoginAsP;
import com.pridevio.adminteacher.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import android.content.Context;

/** The teacher sign-in of another version (LoginAsP): school, registration id and password, then the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTeacherLoginTest {

    /**
     * The sign-in screen, built fresh for each test by setUp.
     */
    Activity login;

    @Before
    public void setUp() {
        Portal.reset();
        // The app's start (LoginAs) makes the local user table that the sign-in fills.
        SignIn.build(new Intent().setClassName("com.pridevio.adminteacher", "com.pridevio.adminteacher.LoginAs"));
        Portal.answer("get-schools", SignIn.SCHOOLS);
        // The school reply is registered before the screen is built, so it is in place when the
        // screen asks for the schools.
        login = SignIn.build(new Intent(RuntimeEnvironment.getApplication(), LoginAsP.class));
        AutoCompleteTextView school = login.findViewById(R.id.autteacherSchoolName);
        // Waiting for the school field's adapter means the school reply has been bound before any
        // test fills the form.
        Portal.await(() -> school.getAdapter() != null);
    }

    @Test
    public void aTeacherSignsInAndReachesTheDashboard() throws Exception {
        Portal.answer("teachers-login", SignIn.TEACHER);
        SignIn.fill(login, SignIn.USER, SignIn.PASSWORD);
        Intent next = SignIn.nextScreen(login);
        assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());

        // The recorded request body is parsed as JSON; its school_id, reg_id and password keys
        // must carry exactly what was filled in.
        JSONObject sent = new JSONObject(Portal.last("teachers-login").body);
        assertEquals(SignIn.SCHOOL_ID, sent.getString("school_id"));
        assertEquals(SignIn.USER, sent.getString("reg_id"));
        assertEquals(SignIn.PASSWORD, sent.getString("password"));
        // A successful sign-in writes a row into the SchoolUser database in the app's data
        // directory, so the test opens that file directly and reads the first row's columns.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                new File(login.getApplicationInfo().dataDir, "databases/SchoolUser").getPath(), null);
        Cursor row = db.rawQuery("select uid,utype,teacher_id,teacher_name,school_id from SchoolUser", null);
        row.moveToFirst();
        assertEquals("7", row.getString(0));
        assertEquals("2", row.getString(1));
        assertEquals("Tara", row.getString(3));
        assertEquals(SignIn.SCHOOL_ID, row.getString(4));
        row.close();
        db.close();
        // pkey and utype are also kept in the AppId preferences; the empty default makes a missing
        // key fail the comparison instead of throwing.
        assertEquals("pk1", login.getSharedPreferences("AppId", Context.MODE_PRIVATE).getString("pkey", ""));
        assertEquals("2", login.getSharedPreferences("AppId", Context.MODE_PRIVATE).getString("utype", ""));
    }

    @Test
    public void aTeacherOfTwoSchoolsAlsoReachesTheDashboard() {
        // Takes the text between the first '[' and the last ']' of the TEACHER reply, which is its
        // single array entry. It then appends a renamed copy, so the reply lists two schools for
        // one teacher.
        String entry = SignIn.TEACHER.substring(SignIn.TEACHER.indexOf('[') + 1, SignIn.TEACHER.lastIndexOf(']'));
        Portal.answer("teachers-login", SignIn.TEACHER.replace(entry, entry + "," + entry.replace("Tara", "Tara B")));
        SignIn.fill(login, SignIn.USER, SignIn.PASSWORD);
        assertEquals(GridActivity.class.getName(), SignIn.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldOrARefusalKeepsTheTeacherOnTheLogin() {
        // An empty registration id is refused on the screen with a toast, and the null from
        // Portal.last proves no login request went out.
        SignIn.fill(login, "", SignIn.PASSWORD);
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        assertNull(Portal.last("teachers-login"));

        // A reply with status failed gives a different toast; the wait polls until the reply has
        // been handled, because it arrives after fill returns.
        Portal.answer("teachers-login", "{\"status\":\"failed\"}");
        SignIn.fill(login, SignIn.USER, "wrong");
        Portal.await(() -> "Login Failed, Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
