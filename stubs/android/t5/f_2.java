// Stand-in for Material TextAppearanceFontCallback under its shrunk name (com.google.android.material.resources.TextAppearanceFontCallback): told when a text appearance's font is resolved or not.
package t5;

import android.graphics.Typeface;

public abstract class f_2 {
    /** Shrunk name of onFontRetrievalFailed(int). */
    public abstract void a(int reason);

    /** Shrunk name of onFontRetrieved(Typeface, boolean): fontResolvedSynchronously is true when the font came at once. */
    public abstract void b(Typeface typeface, boolean fontResolvedSynchronously);
}
