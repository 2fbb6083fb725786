// Stand-in for PhotoEditor's TextStyleBuilder (ja.burhanrashid52.photoeditor.TextStyleBuilder): the style of an added text.
package ja.burhanrashid52.photoeditor;

import android.graphics.Color;

public class TextStyleBuilder {
    private int textColor = Color.BLACK;

    public TextStyleBuilder withTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }
}
