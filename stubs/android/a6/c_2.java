// Stand-in for Play Core's AppUpdateManagerFactory under its shrunk name (a6.c_2): a = create. The manager answers as
// AppUpdateManagerFactory's does ("no update"), delegating to it.
package a6;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public class c_2 {

    public static b_2 a(Context context) {
        final AppUpdateManager manager = AppUpdateManagerFactory.create(context);
        return new b_2() {
            @Override
            public Task<a_2> b() {
                return Tasks.forResult(new a_2());
            }

            @Override
            public void a() {
                manager.completeUpdate();
            }

            @Override
            public boolean c(a_2 info, Activity activity, d_2 options, int requestCode) throws IntentSender.SendIntentException {
                return manager.startUpdateFlowForResult(info, activity, options, requestCode);
            }

            @Override
            public void d(d6.b_2 listener) {
                manager.registerListener(listener);
            }

            @Override
            public void e(d6.b_2 listener) {
                manager.unregisterListener(listener);
            }
        };
    }
}
