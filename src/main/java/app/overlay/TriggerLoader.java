/*
 * Builds a trigger listener from a class name read out of a styled attribute. It creates the
 * listener by reflection through the class's no-argument constructor.
 */
package app.overlay;

import android.content.res.TypedArray;

import res.StyleableAttrs;

public class TriggerLoader {

  private TriggerListener listener = null;

  public TriggerLoader(TypedArray attributes) {
    String triggerClass = attributes.getString(StyleableAttrs.triggerClass);
    if (triggerClass != null) {
      try {
        // A missing class, a class without a usable no-argument constructor, or one that is not a
        // TriggerListener all end in the catch, which leaves listener null.
        listener = (TriggerListener) Class.forName(triggerClass).newInstance();
      } catch (Exception e) {
        // Default to null listener
      }
    }
  }

  public TriggerListener getListener() {
    return listener;
  }

}
