// Test support: the state the app's own logins and screens store (the SchoolUser row, the chosen student).
package records;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

final class SignedIn {

    static final String SCHOOL = "21";

    private SignedIn() {
    }

    /** The SchoolUser row a login writes: an administrator (utype 1, uid the school) or a teacher/employee. */
    static void as(String utype, String uid, String teacherId) {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("SchoolUser", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        db.delete("SchoolUser", null, null);
        ContentValues cv = new ContentValues();
        cv.put("school_id", SCHOOL);
        cv.put("uid", uid);
        cv.put("teacher_id", teacherId);
        cv.put("school_name", "Hill View School");
        cv.put("uemail", "user1");
        cv.put("upwd", "secret1");
        cv.put("utype", utype);
        cv.put("mute", "1");
        cv.put("ulogin", "1");
        db.insert("SchoolUser", null, cv);
        db.close();
    }

    static void admin() {
        as("1", SCHOOL, null);
    }

    /** What a student row of the class list stores before opening the student (StudentListAdapter). */
    static void student(String studentId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Student_data", Context.MODE_PRIVATE).edit()
                .putString("student_id", studentId).putString("class_id", "5").putString("school_id", SCHOOL)
                .putString("module_id", "77").putString("edit_class", "true").commit();
    }

    /** The student features StudentFullDetails stores for the screens it opens. */
    static void studentFeatures(String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Student_fun_access", Context.MODE_PRIVATE).edit()
                .putString("stu_add_doc", value).putString("stu_dlt_doc", value)
                .putString("stu_trans_sub", value).putString("stu_add_note", value).commit();
    }
}
