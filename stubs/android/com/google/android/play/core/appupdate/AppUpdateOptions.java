// Stand-in for Play Core's AppUpdateOptions (com.google.android.play.core.appupdate.AppUpdateOptions): the update type
// a flow is asked for. Shrunk spellings: d = newBuilder, Builder.a = build; a6.d_2 extends it.
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {
    private final int appUpdateType;

    protected AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static Builder newBuilder(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    public static Builder d(int appUpdateType) {
        return newBuilder(appUpdateType);
    }

    public static class Builder {
        protected final int appUpdateType;

        protected Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        public AppUpdateOptions build() {
            return a();
        }

        public AppUpdateOptions a() {
            return new AppUpdateOptions(appUpdateType);
        }
    }
}
