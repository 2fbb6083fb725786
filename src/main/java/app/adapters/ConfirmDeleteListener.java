/*
 * Handles the OK button of the delete confirmation dialog. It builds a JSON body naming the
 * showcase item and the school. It then passes that body to ShowcaseAdapter.deleteShowcase, with
 * the URL formed from the Link string resource plus the delete endpoint.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;

import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import org.json.JSONObject;

class ConfirmDeleteListener implements OnClickListener
{
    final DeleteClickListener listener;

    ConfirmDeleteListener(DeleteClickListener _listener) {
        listener = _listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            // The item is looked up by the position captured when the row was bound, read from
            // whatever visibleItems holds at the moment OK is pressed.
            jsonObject.put("showcase_id", listener.adapter.visibleItems.get(listener.position).getId());
            jsonObject.put("school_id", listener.adapter.schoolId);
            Log.e("JsonObject", jsonObject.toString());
            listener.adapter.deleteShowcase(jsonObject, listener.adapter.context.getResources().getString(R.string.Link) + ApiEndpoints.deleteShowcase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
