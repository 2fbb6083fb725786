// Test support: a teacher signed in through the app's own login (support.SignIn), with the "userDetails"
// preferences the teacher dashboard writes from the stored user row.
package teaching;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import support.SignIn;

final class Teacher {
    /** The teacher_id and school of SignIn's teachers-login answer. */
    static final String ID = "7", SCHOOL = SignIn.SCHOOL_ID;

    private Teacher() {
    }

    static void signIn() {
        SignIn.teacher(null);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userDetails", 0).edit().putString("User_id", ID).putString("school_id", SCHOOL)
                .putString("userType", "2").putString("teacher_name", "Tara").commit();
    }
}
