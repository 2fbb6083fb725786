/*
 * Combines view creation with two callbacks that report trigger events of a given type at a screen
 * point.
 */
package app.overlay;

import android.graphics.PointF;

public interface TriggerListener extends ViewFactory {

  void onTriggerChanged(TriggerType triggerType, boolean triggered, PointF at);
  void onTrigger(TriggerType triggerType, PointF at);

}
