// Test support of the finance tests: signs a role in through the app's own login (support.SignIn) and opens
// the dashboard it lands on, which stores the "userDetails" preferences the finance screens read.
package finance;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import support.Portal;
import support.SignIn;

import static org.robolectric.Shadows.shadowOf;

final class Staff {

    private Staff() {
    }

    static Activity admin() {
        Portal.reset();
        return settled(SignIn.build(SignIn.admin(null)));
    }

    static Activity teacher() {
        Portal.reset();
        return settled(SignIn.build(SignIn.teacher(null)));
    }

    /** Management: the login stores the organisation's id (5 in support.SignIn.MANAGEMENT). */
    static Activity management() {
        Portal.reset();
        return settled(SignIn.build(SignIn.management(null)));
    }

    /** Drops the screens the dashboard itself started, so that a test sees only the ones its own taps start. */
    private static Activity settled(Activity dashboard) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the dashboard's permission requests
        }
        return dashboard;
    }
}
