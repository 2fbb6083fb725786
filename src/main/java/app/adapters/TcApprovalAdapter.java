/*
 * Lists tc approval requests from SerialCountRecord entries. Each row shows class and subject,
 * chapter fields, a status label and a formatted create date. Only rows with status 1 show the
 * approve control, whose ApproveClickListener opens a comment dialog. ApproveDialogListener then
 * builds the JSON body and calls submitRequest here. submitRequest posts that body and, when the
 * reply's status is success, starts TcapprovalActivity again and finishes the current screen; any
 * other outcome only shows a toast.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.TcapprovalActivity;

import model.SerialCountRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TcApprovalAdapter extends RecyclerView.Adapter<TcApprovalAdapter.TcApprovalViewHolder> {

    /**
     * These package-private fields are read directly by the two approve listeners. context serves
     * dialogs, toasts and resources, teacherName is sent as first_name, and requests is indexed by
     * row position.
     */
    Context context;
    String  teacherName;
    ArrayList<SerialCountRecord> requests;

    /**
     * The constructor accepts only a TcapprovalActivity, which is what the Activity cast in
     * submitRequest relies on.
     */
    public TcApprovalAdapter(TcapprovalActivity context, ArrayList<SerialCountRecord> requests, String teacherName) {
        this.context = context;
        this.requests =requests;
        this.teacherName = teacherName;
    }


    public class TcApprovalViewHolder extends RecyclerView.ViewHolder{


        /**
         * endDateView carries the status word rather than an end date, and statusValueView is the
         * approve control.
         */
        public TextView classSubjectView,chapterView,objectiveView,chapterNameView,startDateView,endDateView,statusView,statusValueView,createDateView;

        public TcApprovalViewHolder(View itemView) {
            super(itemView);

            classSubjectView = itemView.findViewById(R.id.tv_clas_sub);
            chapterView = itemView.findViewById(R.id.tv_chapter);
            objectiveView = itemView.findViewById(R.id.tv_objective);
            chapterNameView = itemView.findViewById(R.id.tv_chaptername);
            startDateView = itemView.findViewById(R.id.tv_startdate);
            endDateView = itemView.findViewById(R.id.tv_enddate);
            statusView = itemView.findViewById(R.id.tv_status);
            statusValueView = itemView.findViewById(R.id.statusval);
            createDateView = itemView.findViewById(R.id.tv_createdate);

        }
    }
    @Override
    public TcApprovalViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tcapproval_item, parent, false);
        return new TcApprovalViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(TcApprovalViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        requests.get(position).getStatus();
        requests.get(position).getTeacherId();
        String tcChapter = requests.get(position).getChapter();
        String tcClassSubject = requests.get(position).getClassSubject();
        String tcChapterName = requests.get(position).getChapterName();
        String startDate = requests.get(position).getStartDate();
        String tcObject = requests.get(position).getObjective();

        // Prefixing "" makes a null field show as the text "null" instead of throwing.
        holder.classSubjectView.setText(""+tcClassSubject);
        holder.chapterView.setText(""+tcChapter);
        holder.chapterNameView.setText(""+tcChapterName);
        // Only a whole-value "null" is cleared; text containing those letters is kept.
        holder.objectiveView.setText(""+tcObject.replaceAll("^null$",""));
        holder.startDateView.setText( ""+startDate.replaceAll("^null$",""));

        // Status 1 shows Pending in blue with the approve control visible, 2 shows Approved in
        // green, and 4 shows Payment Pending in red. Any other value shows Cancelled in red. Every
        // branch sets visibility so a recycled row never keeps another row's approve control.
        if(requests.get(position).getStatus() ==1){
            holder.endDateView.setText("Pending");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.blue));
            holder.statusValueView.setVisibility(View.VISIBLE);
        }else if (requests.get(position).getStatus() ==2){
            holder.endDateView.setText("Approved");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.green));
            holder.statusValueView.setVisibility(View.GONE);
        }else if (requests.get(position).getStatus() ==4){
            holder.endDateView.setText("Payment Pending");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusValueView.setVisibility(View.GONE);
        }else{
            holder.endDateView.setText("Cancelled");
            holder.endDateView.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusValueView.setVisibility(View.GONE);
        }
        holder.endDateView.setTypeface(Typeface.DEFAULT_BOLD);


        // The create date is converted from "yyyy-MM-dd HH:mm:ss" to day, short month name and
        // year. If parsing fails, the view is cleared.
        String inputFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);

        // Both formats use the default locale, so the short month name follows the device
        // language.
        String outputFormat = "dd MMM yyyy";
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);


        try {
            Date datePlannedDepute = inputDateFormat.parse(requests.get(position).getCreateDate());
            String convertedDatePlannedDepute = outputDateFormat.format(datePlannedDepute);
            holder.createDateView.setText(""+convertedDatePlannedDepute);
        } catch (ParseException e) {
            e.printStackTrace();
            // Clearing the view on failure keeps a recycled row from showing another request's
            // date.
            holder.createDateView.setText("");
        }


        // A new listener is made on each bind, carrying this adapter and the row position to the
        // dialog.
        holder.statusValueView.setOnClickListener(new ApproveClickListener(this,position));
    }

    /**
     * Called by ApproveDialogListener with the request body and the full endpoint URL. It runs the
     * request through JsonRequestSilentTask and handles the reply in the callback.
     */
    final void submitRequest(JSONObject paramJSONObject, String link) {
        Log.e("tcappPlanRequest",paramJSONObject.toString()+link);
        new JsonRequestSilentTask( context,   paramJSONObject,   link,  new ResponseListener() {
            @Override
            public void onResponse(String output) {
                // A null or empty reply is reported as a network problem.
                if (output != null && !output.equals("")) {
                    Log.e("tcappPlanResponse",output);
                    try {
                        JSONObject obj = new JSONObject(output);
                        // getString throws JSONException when status is missing, which lands in
                        // the same catch as malformed JSON.
                        String status = obj.getString("status");

                        if(status.equals("success")){
                            Toast.makeText(context,"Approved Successfully",Toast.LENGTH_SHORT).show();
                            // On success a new TcapprovalActivity is started and the current one
                            // finished, so the screen is replaced by a fresh instance.
                            context.startActivity(new Intent(context,TcapprovalActivity.class));
                            ((Activity)context).finish();
                        }
                        else {
                            // Any other status text is shown to the user as it came back.
                            Toast.makeText(context,""+status,Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();


                }
            }
        }).execute();
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }


}
