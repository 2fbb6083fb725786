// Test support: the signed-in teacher as the app's own login stores it (Teacher_Login's SchoolUser row, the
// dashboard's "userDetails" preferences and the "AppId" key).
package teaching;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

final class Teacher {
    static final String SCHOOL = "7", ID = "21", TYPE = "2", NAME = "Asha";

    private Teacher() {
    }

    static void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("SchoolUser", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        ContentValues cv = new ContentValues();
        cv.put("school_id", SCHOOL);
        cv.put("uid", ID);
        cv.put("teacher_id", ID);
        cv.put("teacher_name", NAME);
        cv.put("utype", TYPE);
        cv.put("ulogin", "1");
        db.insert("SchoolUser", null, cv);
        db.close();
        app.getSharedPreferences("userDetails", 0).edit().putString("User_id", ID).putString("school_id", SCHOOL)
                .putString("userType", TYPE).putString("teacher_name", NAME).commit();
        app.getSharedPreferences("AppId", 0).edit().putString("pkey", "key-1").commit();
    }
}
