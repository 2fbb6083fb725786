package finance;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

/** The signed-in state the app's own logins store: the SchoolUser row and the "userDetails" preferences. */
final class SignIn {

    static final String SCHOOL = "501";

    private SignIn() {
    }

    /** utype "1" is an administrator (uid = school id), "2" a teacher, "10" an employee. */
    static void as(String utype, String teacherId) {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("SchoolUser", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        ContentValues cv = new ContentValues();
        cv.put("school_id", SCHOOL);
        cv.put("uid", teacherId == null ? SCHOOL : teacherId);
        cv.put("teacher_id", teacherId);
        cv.put("teacher_name", teacherId == null ? null : "Asha");
        cv.put("school_name", "Green Valley School");
        cv.put("uemail", "admin");
        cv.put("upwd", "secret");
        cv.put("utype", utype);
        cv.put("mute", "1");
        cv.put("ulogin", "1");
        cv.put("logo", "https://portal.example/uploads/501/logo.png");
        db.insert("SchoolUser", null, cv);
        db.close();
        app.getSharedPreferences("userDetails", Context.MODE_PRIVATE).edit()
                .putString("User_id", teacherId == null ? SCHOOL : teacherId)
                .putString("school_id", SCHOOL)
                .putString("userType", utype)
                .putString("teacher_name", teacherId == null ? "" : "Asha")
                .commit();
    }
}
