/*
 * Checks the launch chain: the splash screen goes on to the role chooser whether a push token was
 * stored, is fetched, or cannot be fetched at all. The chooser, with no user signed in, shows all
 * five role entries and opens the admin login. Each test starts with fresh app preferences, which
 * is why one test stores a token first and another expects a fetched one. The NoPushToken shadow
 * replaces the token fetch for one test only, through its @Config.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pridevio.adminteacher.LoginAs;
import com.pridevio.adminteacher.MainActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashGoesOnToTheRoleChooserWithTheStoredPushToken() {
        // commit writes synchronously, so the stored token is in place before the splash screen
        // reads it.
        app.getSharedPreferences("Notif", Context.MODE_PRIVATE).edit().putString("Notification", "stored-token").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginAs.class.getName(), SignIn.nextScreen(splash).getComponent().getClassName());
        // A token already stored is kept as it was, not replaced.
        assertEquals("stored-token", app.getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("Notification", ""));
    }

    @Test
    public void splashFetchesAPushTokenWhenNoneIsStored() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginAs.class.getName(), SignIn.nextScreen(splash).getComponent().getClassName());
        // With nothing stored, the splash screen saves a non-empty token from its fetch.
        assertFalse(app.getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("Notification", "").isEmpty());
    }

    @Test
    public void roleChooserShowsWithNoSignedInUserAndOpensTheAdminLogin() {
        Activity chooser = Robolectric.buildActivity(LoginAs.class).setup().get();

        // All five role entries must be visible when no one is signed in.
        for (int id : new int[]{R.id.tvmainadminlog, R.id.tvmainteacherlog, R.id.management, R.id.employee, R.id.driver}) {
            assertEquals(View.VISIBLE, chooser.findViewById(id).getVisibility());
        }
        assertEquals("Admin", ((TextView) chooser.findViewById(R.id.tvmainadminlog)).getText().toString());
        chooser.findViewById(R.id.tvmainadminlog).performClick();
        Intent login = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // The admin entry starts the login screen with type "1".
        assertEquals("1", login.getStringExtra("type"));
    }

    /**
     * The shadow applies to this test alone.
     */
    @Test
    @Config(shadows = StartChainTest.NoPushToken.class)
    public void splashGoesOnToTheRoleChooserWhenNoPushTokenCanBeFetched() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginAs.class.getName(), SignIn.nextScreen(splash).getComponent().getClassName());
    }

    /** The push service as on a first launch offline: the token fetch completes without a token. */
    @Implements(FirebaseMessaging.class)
    public static class NoPushToken {
        /**
         * Returns a task that completed without a result: isSuccessful is false and getResult
         * throws. The complete-listener is posted to the main looper rather than called inline, so
         * it runs on a later idle as a real callback would. Success-listeners are accepted but
         * never called.
         */
        @Implementation
        protected Task<String> getToken() {
            return new Task<String>() {
                @Override
                public boolean isSuccessful() {
                    return false;
                }

                @Override
                public String getResult() {
                    throw new IllegalStateException("no token");
                }

                @Override
                public Task<String> addOnCompleteListener(OnCompleteListener<String> listener) {
                    Task<String> task = this;
                    new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(task));
                    return this;
                }

                @Override
                public Task<String> addOnSuccessListener(OnSuccessListener<? super String> listener) {
                    return this;
                }
            };
        }
    }
}
