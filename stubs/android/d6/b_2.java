// Stand-in for Play Core's InstallStateUpdatedListener under its shrunk name (d6.b_2): a = onStateUpdate.
package d6;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public interface b_2 extends InstallStateUpdatedListener {
    void a(InstallState state);

    @Override
    default void onStateUpdate(InstallState state) {
        a(state);
    }
}
