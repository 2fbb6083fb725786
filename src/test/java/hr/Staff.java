// Test support for the HR and attendance tests: a staff member signed in through the app's own login, and the
// screens started as on a device (the network answers after the first frame).
package hr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import support.SignIn;

public final class Staff {

    private Staff() {
    }

    /**
     * Signs in through the app's own login (support.SignIn) as user type utype ("10" employee, "2" teacher, "1"
     * admin), then keeps the userDetails preferences the dashboards write from the stored SchoolUser row.
     */
    public static void signIn(String utype) {
        if (utype.equals("10")) SignIn.employee(null);
        else if (utype.equals("2")) SignIn.teacher(null);
        else SignIn.admin(null);
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("SchoolUser", 0, null);
        Cursor row = db.rawQuery("select uid,school_id,utype,teacher_name from SchoolUser", null);
        row.moveToFirst();
        app.getSharedPreferences("userDetails", Context.MODE_PRIVATE).edit().putString("User_id", row.getString(0))
                .putString("school_id", row.getString(1)).putString("userType", row.getString(2))
                .putString("teacher_name", row.getString(3)).apply();
        row.close();
        db.close();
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
