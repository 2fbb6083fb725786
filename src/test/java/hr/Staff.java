// Test support for the HR and attendance tests: the signed-in state the staff logins store (the SchoolUser
// row and the userDetails preferences), until a shared sign-in helper exists.
package hr;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class Staff {

    private Staff() {
    }

    /** Signs in staff member E7 of school SC1 as user type utype ("10" employee, "2" teacher, "1" admin). */
    public static void signIn(String utype) {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("SchoolUser", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,"
                + "uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,"
                + "upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        ContentValues row = new ContentValues();
        row.put("school_id", "SC1");
        row.put("uid", "5");
        row.put("uemail", "EMP7");
        row.put("upwd", "pw");
        row.put("utype", utype);
        row.put("mute", "1");
        row.put("ulogin", "1");
        row.put("school_name", "Test School");
        row.put("teacher_name", "Asha");
        row.put("teacher_id", "E7");
        row.put("logo", "");
        db.insert("SchoolUser", null, row);
        db.close();
        app.getSharedPreferences("userDetails", Context.MODE_PRIVATE).edit().putString("User_id", "5")
                .putString("school_id", "SC1").putString("userType", utype).putString("teacher_name", "Asha").apply();
    }

    /**
     * Starts the screen as the app does and lets its requests reach the portal only once it is on screen (menu
     * included), as on a device, where the network is slower than the first frame.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        T activity;
        try {
            activity = Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        for (Runnable request : held) new Thread(request).start();
        return activity;
    }
}
