// Stand-in for Play Core's AppUpdateManagerFactory (com.google.android.play.core.appupdate.AppUpdateManagerFactory):
// the app store is a service that can't be had, so the manager it makes answers "no update" always: the info
// task completes on the main looper with no update available, no update flow starts, and since nothing is ever
// downloaded no install state changes reach the listeners.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Tasks.forResult(new AppUpdateInfo());
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options, int requestCode) {
                return false;
            }

            @Override
            public void completeUpdate() {
            }

            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
            }
        };
    }
}
