/*
 * Lists the two kinds of trigger passed to TriggerListener.
 */
package app.overlay;

public enum TriggerType {

  GESTURE,
  METHOD

}
