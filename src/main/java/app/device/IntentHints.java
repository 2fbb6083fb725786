/*
 * Turns the extras of an Intent into a map of ZXing decode hints. It checks each hint type by its
 * enum name as a bundle key, skips three types, and keeps a value only when it fits the type the
 * hint declares. It returns null when the Intent has no extras at all.
 */
package app.device;

import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.zxing.DecodeHintType;

public final class IntentHints {

  private static final Pattern commaPattern = Pattern.compile(",");
  private static final String logTag = "d";

  public static Map<DecodeHintType,Object> extractHints(Intent intent) {
    BaseBundle bundle = intent.getExtras();
    if (bundle == null || bundle.isEmpty()) {
      return null;
    }
    Map<DecodeHintType,Object> hints = new EnumMap<>(DecodeHintType.class);

    for (DecodeHintType hintType : DecodeHintType.values()) {

      // These three hint types are never read from the bundle, even when their keys are present.
      if (hintType == DecodeHintType.CHARACTER_SET ||
          hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK ||
          hintType == DecodeHintType.POSSIBLE_FORMATS) {
        continue;
      }

      String key = hintType.name();
      if (bundle.containsKey(key)) {
        Object value;
        if (hintType.getValueType().equals(Void.class)) {
          // Void hints are just flags
          value = Boolean.TRUE;
        } else {
          value = bundle.get(key);
          // A value of the wrong type is logged and dropped, but the other hints are still
          // collected. Extras that name no hint at all give an empty map, not null.
          if (!hintType.getValueType().isInstance(value)) {
            Log.w(logTag, "Ignoring hint " + hintType + " because it is not assignable from " + value);
            continue;
          }
        }
        hints.put(hintType, value);
      }
    }

    Log.i(logTag, "Hints from the Intent: " + hints);
    return hints;
  }

}
