// Test support for the legacy screens' tests: reading what a screen shows.
package leftovers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

final class Legacy {

    private Legacy() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
