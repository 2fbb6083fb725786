// Stand-in for Play Core's InstallState (com.google.android.play.core.install.InstallState): the progress of an update
// install.
package com.google.android.play.core.install;

public abstract class InstallState {

    public abstract int installStatus();
}
