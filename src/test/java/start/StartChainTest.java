package start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridevio.adminteacher.LoginAs;
import com.pridevio.adminteacher.MainActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashGoesOnToTheRoleChooserWithTheStoredPushToken() {
        app.getSharedPreferences("Notif", Context.MODE_PRIVATE).edit().putString("Notification", "stored-token").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginAs.class.getName(), SignIn.nextScreen(splash).getComponent().getClassName());
        assertEquals("stored-token", app.getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("Notification", ""));
    }

    @Test
    public void splashFetchesAPushTokenWhenNoneIsStored() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginAs.class.getName(), SignIn.nextScreen(splash).getComponent().getClassName());
        assertFalse(app.getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("Notification", "").isEmpty());
    }

    @Test
    public void roleChooserShowsWithNoSignedInUserAndOpensTheAdminLogin() {
        Activity chooser = Robolectric.buildActivity(LoginAs.class).setup().get();

        for (int id : new int[]{R.id.tvmainadminlog, R.id.tvmainteacherlog, R.id.management, R.id.employee, R.id.driver}) {
            assertEquals(View.VISIBLE, chooser.findViewById(id).getVisibility());
        }
        assertEquals("Admin", ((TextView) chooser.findViewById(R.id.tvmainadminlog)).getText().toString());
        chooser.findViewById(R.id.tvmainadminlog).performClick();
        Intent login = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("type"));
    }
}
