// Test support for the P10 and P11 tests: the signed-in state the logins store (the SchoolUser row LoginAs creates
// and MainActivity, Teacher_Login and Employee_Login fill), what the dashboards keep for the screens they open (the
// "userDetails" preferences, GridActivity's session values for management), and starting a screen so that its
// requests reach the portal only once it is on screen, as on a device, one answer at a time.
package transport;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.pridevio.adminteacher.BaseActivity2;

import support.Portal;
import util.PrefsHelper;

public final class Session {

    public static final String SCHOOL = "SC7";

    private Session() {
    }

    /** Admin ("1") as MainActivity stores it: uid is the school id, no teacher id. */
    public static void admin() {
        signIn("1", SCHOOL, null);
    }

    /**
     * Management: the admin row plus what MainActivity stores for management ("management" preferences) and what
     * GridActivity keeps from get-user-details and the school list (organization, academic years, the school ids).
     */
    public static void management() {
        admin();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("management", 0).edit().putString("loginStatus", "1").putString("username", "user1")
                .putString("pwd", "secret1").commit();
        BaseActivity2.organizationId = "5";
        BaseActivity2.academicYear = "8";
        PrefsHelper helper = new PrefsHelper(app);
        helper.saveValue("enquiry_academic_year", "9");
        helper.saveList("schoolids", new ArrayList<>(Arrays.asList(SCHOOL, "SC8")));
    }

    /** Teacher ("2") or employee ("10") as Teacher_Login/Employee_Login store it. */
    public static void staff(String userType) {
        staff(userType, "3");
    }

    /** An employee's uid is the role id Employee_Login stores (hostel staff are roles 77 and 78). */
    public static void staff(String userType, String uid) {
        signIn(userType, uid, "E4");
    }

    private static void signIn(String userType, String uid, String teacherId) {
        Portal.reset();
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getApplicationInfo().dataDir, "databases/SchoolUser");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,"
                + "uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,"
                + "upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        ContentValues row = new ContentValues();
        row.put("uid", uid);
        row.put("uemail", "user1");
        row.put("upwd", "secret1");
        row.put("utype", userType);
        row.put("mute", "1");
        row.put("ulogin", "1");
        row.put("school_id", SCHOOL);
        row.put("school_name", "Test School");
        row.put("teacher_id", teacherId);
        row.put("teacher_name", teacherId == null ? null : "Tara");
        db.insert("SchoolUser", null, row);
        db.close();
        app.getSharedPreferences("userDetails", Context.MODE_PRIVATE).edit().putString("school_id", SCHOOL)
                .putString("User_id", uid).putString("userType", userType).putString("teacher_name", "Tara").commit();
    }

    /** Waits for what the screen shows only after R.string.loader_delay (1 s), letting the clock run. */
    public static void awaitShown(BooleanSupplier shown) {
        Portal.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shown.getAsBoolean();
        });
    }

    /** Builds and shows the screen; the requests it starts meanwhile go out once it is up (options menu included). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        T activity;
        try {
            activity = Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // One after another, in the order the screen sent them, each answer handed back before the next goes out.
        for (Runnable request : held) {
            Thread thread = new Thread(request);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }
}
