/*
 * Runs a callback after a five-minute delay that restarts on each battery broadcast. start
 * registers a battery receiver and stop unregisters it. Each broadcast is handed to the Handler,
 * which updates the flag and reschedules. The registered field keeps register and unregister from
 * running twice.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

public final class PowerStateMonitor {

  private final Context context;
  private final BroadcastReceiver receiver;
  private Handler handler;
  private Runnable callback;
  private boolean plugged;
  private boolean registered = false;

  public PowerStateMonitor(Context context, Runnable callback) {
    this.context = context;
    this.callback = callback;
    this.receiver = new BatteryReceiver();
    this.handler = new Handler();
  }

  public void start() {
    register();
    // At this point the flag still holds its default false, so nothing is queued until the first
    // battery broadcast arrives.
    schedule();
  }

  public void stop() {
    cancelPending();
    unregister();
  }

  private void unregister() {
    if(registered) {
      context.unregisterReceiver(receiver);
      registered = false;
    }
  }

  private void register() {
    if(!registered) {
      context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      registered = true;
    }
  }

  /**
   * Only reschedules while registered, so a state update still in the queue after stop cannot
   * start a new timer.
   */
  private void setPlugged(boolean plugged) {
    this.plugged = plugged;
    if (registered) {
      schedule();
    }
  }

  // Runs the callback after five minutes while the flag is set
  public void schedule() {
    cancelPending();
    if (plugged) {
      // 5 * 60 * 1000 = 300000 ms. Each call cancels the previous post first, so only one delayed
      // callback is ever pending.
      handler.postDelayed(callback, 5 * 60 * 1000);
    }
  }

  private void cancelPending() {
    // A null token removes everything queued on this handler, including battery updates that have
    // been posted but have not run yet.
    handler.removeCallbacksAndMessages(null);
  }

  private final class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // EXTRA_PLUGGED is 0 when no power source is attached, and -1 when the extra is missing.
        // Both give true, and that value becomes the flag that schedule checks.
        final boolean unplugged = plugged <= 0;
        handler.post(new Runnable() {
          @Override
          public void run() {
            setPlugged(unplugged);
          }
        });
      }
    }
  }

}
