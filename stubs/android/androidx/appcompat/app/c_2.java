// Stand-in for AndroidX AlertDialog under its shrunk name androidx.appcompat.app.c_2, with its Builder as c_2.a_2.
package androidx.appcompat.app;

import android.content.Context;

public class c_2 extends AlertDialog {
    c_2(android.app.AlertDialog dialog) {
        super(dialog);
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
