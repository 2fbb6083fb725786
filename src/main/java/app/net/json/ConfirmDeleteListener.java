/*
 * Runs when the delete dialog's OK button is tapped: it reads the circular id of the row at the
 * stored position, builds a JSON body with the circular, school, user type and user ids, and sends
 * it to the delete endpoint through the adapter's deleteCircular.
 */
package app.net.json;

import android.content.DialogInterface;
import android.util.Log;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import org.json.JSONObject;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

  final DeleteClickListener outer;

  ConfirmDeleteListener(DeleteClickListener outer) {
    this.outer = outer;
  }

  public void onClick(DialogInterface dialog, int which) {
    try {
      JSONObject requestObject = new JSONObject();
      String circularId = outer.adapter.items.get(outer.position).getCircularId();
      // A non-numeric id throws here, and the catch drops the request.
      Integer.parseInt(circularId);
      Log.e("selected CircularId", circularId);

      requestObject.put("circular_id", circularId);
      requestObject.put("school_id", outer.adapter.schoolId);
      requestObject.put("user_type", outer.adapter.userType);
      requestObject.put("user_id", outer.adapter.userId);

      Log.e("JsonObject", requestObject.toString());
      String Link = outer.adapter.context.getResources().getString(R.string.Link);
      String url = Link + ApiEndpoints.deleteCircular;
      outer.adapter.deleteCircular(requestObject, url);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
