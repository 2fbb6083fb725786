// Stand-in for AndroidX ChangeBounds (androidx.transition.ChangeBounds) under its shrunk name r0.c_2: the framework ChangeBounds.
package r0;

import android.transition.ChangeBounds;

public class c_2 extends l_2 {
    public c_2() {
        super(new ChangeBounds());
    }
}
