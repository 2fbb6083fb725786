// Stand-in for Play Core's InstallStateUpdatedListener (com.google.android.play.core.install.InstallStateUpdatedListener);
// d6.b_2 extends it.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
