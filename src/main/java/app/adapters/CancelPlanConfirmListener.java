/*
 * Sends the cancel request for the plan at the confirming row's position. It copies that plan's
 * school id, id and remark into a JSON body and posts it through the adapter's cancelPlanRequest.
 */
package app.adapters;

import android.content.DialogInterface;

import com.pridevio.adminteacher.R;

import org.json.JSONObject;

class CancelPlanConfirmListener implements DialogInterface.OnClickListener {
    final CancelPlanClickListener clickListener;


    CancelPlanConfirmListener(CancelPlanClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }


    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject dataToSend = new JSONObject();
            dataToSend.put("school_id", clickListener.adapter.plans.get(clickListener.position).getSchoolId());
            dataToSend.put("id", clickListener.adapter.plans.get(clickListener.position).getId());
            dataToSend.put("remark", clickListener.adapter.plans.get(clickListener.position).getRemark());

            // The endpoint is the base URL string resource with "indent-cancel.php" appended
            // directly, so the resource has to end with a slash.
            String link = clickListener.adapter.context.getResources().getString(R.string.Link) + "indent-cancel.php";
            clickListener.adapter.cancelPlanRequest(dataToSend, link);
        } catch (Exception e) {
        }
    }
}
