// Test support: the signed-in state the app's own logins store (LoginAs' SchoolUser table, one row) and the
// dashboards' "userDetails" preferences.
package communication;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

final class SignedIn {

    private SignedIn() {
    }

    /** An administrator of school 9 (MainActivity's login: uid and school_id are the school id, utype 1). */
    static void admin() {
        row("9", "1", null);
    }

    /** A teacher (Teacher_Login: utype 2, uid and teacher_id the teacher's). */
    static void teacher() {
        row("31", "2", "31");
    }

    private static void row(String uid, String utype, String teacherId) {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getApplicationInfo().dataDir, "databases");
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "SchoolUser").getPath(), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        db.delete("SchoolUser", null, null);
        ContentValues values = new ContentValues();
        values.put("school_id", "9");
        values.put("uid", uid);
        values.put("utype", utype);
        values.put("teacher_id", teacherId);
        values.put("school_name", "Green Valley School");
        values.put("mute", "1");
        values.put("ulogin", "1");
        db.insert("SchoolUser", null, values);
        db.close();
        // the dashboards keep the user in "userDetails" too
        app.getSharedPreferences("userDetails", 0).edit().putString("User_id", uid).putString("school_id", "9")
                .putString("userType", utype).commit();
    }
}
