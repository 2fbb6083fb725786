// Test support: the signed-in state the app's own admin login stores (MainActivity: LoginAs' SchoolUser table, one
// row, uid and school_id the school's), and the "userDetails" preferences his dashboard (GridActivity) keeps. The
// values are support.SignIn's; that helper signs in through LoginAs, which is not built yet.
package communication;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import support.SignIn;

final class SignedIn {

    private SignedIn() {
    }

    static void admin() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getApplicationInfo().dataDir, "databases");
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "SchoolUser").getPath(), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
        ContentValues values = new ContentValues();
        values.put("uid", SignIn.SCHOOL_ID);
        values.put("uemail", SignIn.USER);
        values.put("upwd", SignIn.PASSWORD);
        values.put("utype", "1");
        values.put("mute", "1");
        values.put("ulogin", "1");
        values.put("school_id", SignIn.SCHOOL_ID);
        values.put("school_name", SignIn.SCHOOL);
        db.insert("SchoolUser", null, values);
        db.close();
        app.getSharedPreferences("userDetails", 0).edit().putString("User_id", SignIn.SCHOOL_ID)
                .putString("school_id", SignIn.SCHOOL_ID).putString("userType", "1").commit();
    }
}
