// Stand-in for Material TextAppearanceFontCallback (com.google.android.material.resources.TextAppearanceFontCallback): told when a text appearance's font is resolved or not.
package com.google.android.material.resources;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    public abstract void onFontRetrievalFailed(int reason);

    /** fontResolvedSynchronously is true when the font came at once. */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}
