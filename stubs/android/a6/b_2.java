// Stand-in for Play Core's AppUpdateManager under its shrunk name (a6.b_2): b = getAppUpdateInfo, a = completeUpdate,
// c = startUpdateFlowForResult, d = registerListener, e = unregisterListener.
package a6;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

public interface b_2 {
    Task<a_2> b();

    void a();

    boolean c(a_2 info, Activity activity, d_2 options, int requestCode) throws IntentSender.SendIntentException;

    void d(d6.b_2 listener);

    void e(d6.b_2 listener);
}
