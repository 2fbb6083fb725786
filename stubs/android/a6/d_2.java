// Stand-in for Play Core's AppUpdateOptions under its shrunk name (a6.d_2): d = newBuilder, a_2.a = build.
package a6;

import com.google.android.play.core.appupdate.AppUpdateOptions;

public class d_2 extends AppUpdateOptions {

    d_2(int appUpdateType) {
        super(appUpdateType);
    }

    public static a_2 d(int appUpdateType) {
        return new a_2(appUpdateType);
    }

    public static class a_2 extends AppUpdateOptions.Builder {

        a_2(int appUpdateType) {
            super(appUpdateType);
        }

        @Override
        public d_2 a() {
            return new d_2(appUpdateType);
        }
    }
}
