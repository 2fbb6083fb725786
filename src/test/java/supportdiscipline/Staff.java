// Test support for the P8 tests: the signed-in state the app's own logins and dashboards store (the SchoolUser row
// and the "userDetails" preferences), and waiting for answers the screens show after R.string.loader_delay.
package supportdiscipline;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import support.Portal;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

final class Staff {

    static final String SCHOOL = "12";

    private Staff() {
    }

    /** Signs in as the logins do: user type 1 admin, 2 teacher, 10 employee; uid and teacher_id as they store them. */
    static void signIn(String userType, String uid, String teacherId) {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getApplicationInfo().dataDir, "databases/SchoolUser");
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
        database.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        ContentValues row = new ContentValues();
        row.put("school_id", SCHOOL);
        row.put("uid", uid);
        row.put("teacher_id", teacherId);
        row.put("teacher_name", "Ravi");
        row.put("school_name", "Green Valley");
        row.put("utype", userType);
        row.put("ulogin", "1");
        database.insert("SchoolUser", null, row);
        database.close();
        app.getSharedPreferences("userDetails", 0).edit().putString("User_id", uid).putString("school_id", SCHOOL)
                .putString("userType", userType).commit();
    }

    /**
     * Holds the requests the app starts until release: on a device the answer comes after the screen has been drawn
     * (and its options menu made), while the portal stand-in answers at once.
     */
    static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void release(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable request : held) new Thread(request).start();
    }

    /**
     * Like support.Portal.await, but lets the main looper's clock run (answers the screens handle after a delay, the
     * layout passes in which spinners report their selection), then until the app has gone quiet: no new request for a
     * while, so that answers to requests a spinner sent on its own have been handled too.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
        }
        int seen = -1;
        for (int quiet = 0; quiet < 3; ) {
            idle();
            int sent = Portal.requests().size();
            quiet = sent == seen ? quiet + 1 : 0;
            seen = sent;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
