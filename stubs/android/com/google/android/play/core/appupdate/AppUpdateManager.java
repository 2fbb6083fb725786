// Stand-in for Play Core's AppUpdateManager (com.google.android.play.core.appupdate.AppUpdateManager). Shrunk
// spellings: b = getAppUpdateInfo, a = completeUpdate, d = registerListener, e = unregisterListener.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options, int requestCode)
            throws IntentSender.SendIntentException;

    void completeUpdate();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    default Task<AppUpdateInfo> b() {
        return getAppUpdateInfo();
    }

    default void a() {
        completeUpdate();
    }

    default void d(InstallStateUpdatedListener listener) {
        registerListener(listener);
    }

    default void e(InstallStateUpdatedListener listener) {
        unregisterListener(listener);
    }
}
