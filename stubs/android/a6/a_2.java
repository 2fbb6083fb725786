// Stand-in for Play Core's AppUpdateInfo under its shrunk name (a6.a_2): b = isUpdateTypeAllowed; d and a inherited.
package a6;

import com.google.android.play.core.appupdate.AppUpdateInfo;

public class a_2 extends AppUpdateInfo {

    public boolean b(int appUpdateType) {
        return isUpdateTypeAllowed(appUpdateType);
    }
}
