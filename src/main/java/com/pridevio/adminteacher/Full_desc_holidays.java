/*
 * Shows one holiday's details and lets permitted users broadcast it. onCreate reads the ids and
 * user type from the intent extras and shows or hides the notification and SMS buttons from
 * "Eventsmodule" shared-preference flags. It then requests the details, which loadHolidayDetails
 * stores in fields and writes into the text views. The buttons call sendHolidayAlert with "2" or
 * "1", and the response opens a success or failure dialog whose navigation button picks a home
 * screen from userType. onPrepareOptionsMenu shows an edit action under another flag and passes
 * whatever details have been loaded to the edit screen.
 */
package com.pridevio.adminteacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

public class Full_desc_holidays extends AppCompatActivity {

    TextView  titleView, startDateView, endDateView;
    com.pridevio.adminteacher.CircularImageView logoView;
    TextView descView;
    /**
     * holidayId, holidayCategory, schoolId, logoUrl and userType come from the intent extras.
     * title through endTime stay null until a details response succeeds.
     */
    String holidayId, holidayCategory, schoolId, title, startDate, endDate, description, logoUrl, userType,startTime,endTime;
    ActionBar actionBar;
    NetworkChecker networkChecker;
    Boolean isConnected = false;
    Button notifButton, smsButton;

    /**
     * Non-cancelable dialog. Its first button leaves for a home screen chosen from userType, and
     * its second button only closes the dialog.
     */
    private void showFailedPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button closeButton = (Button) dialog.findViewById(R.id.button2);

        text.setText("Unable to Sent, Please try again.");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent from = null;
                // "10" or "2" leads to the employee grid and "1" or "13" to GridActivity; any
                // other value goes to SplashActivity. The same rule is repeated in
                // showSuccessPopup, so both copies must change together.
                if (userType.equals("10") || userType.equals("2")) {
                    from = new Intent(Full_desc_holidays.this, GridActivity_employee.class);
                } else {
                    if (userType.equals("1") || userType.equals("13")) {
                        from = new Intent(getApplicationContext(), GridActivity.class);
                    } else {
                        from = new Intent(Full_desc_holidays.this, SplashActivity.class);
                    }
                }
                startActivity(from);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();  //dismiss the dialog
            }
        });
        dialog.show();
    }

    /**
     * type "1" is reported as an SMS and any other value as a notification. The request body
     * carries school_id, holiday_id and type.
     */
    private void sendHolidayAlert(final String type){
        String url = getString(R.string.Link) + "sendHolidayAlerts.php";

        JSONObject para = new JSONObject();
        try {
            para.put("school_id", schoolId);
            para.put("holiday_id", holidayId);
            para.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestSilentTask load = new JsonRequestSilentTask(Full_desc_holidays.this, para, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {

                Log.e("AlertResponse", result);

                String r = result;
                String status;

                if(r != null && !r.equals("")){
                    try {
                        JSONObject obj = new JSONObject(r);
                        status  = obj.getString("status");
                        // Only an exact "success" status counts. Any other status or a parse error
                        // opens the failure dialog, while an empty reply only shows a toast.
                        if(status.equals("success")){

                            if(type.equals("1")) {
                                showSuccessPopup("Sms Sent Successfully");
                            }
                            else {
                                showSuccessPopup("Notification Sent Successfully");
                            }
                        }
                        else{
                            showFailedPopup();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailedPopup();
                    }
                }else{

                    Toast.makeText(Full_desc_holidays.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

                }

            }
        });

        load.execute();
    }

    /**
     * Hides the dialog's "layout" container and shows button3, which navigates by the same
     * userType rule as the failure dialog. The dialog cannot be cancelled with back.
     */
    private void showSuccessPopup(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button closeButton = (Button) dialog.findViewById(R.id.button2);
        Button appreciation = (Button) dialog.findViewById(R.id.button3);

        text.setText(msg);
        LinearLayout linearLayout1 = (LinearLayout)dialog.findViewById(R.id.layout);
        linearLayout1.setVisibility(View.GONE);
        appreciation.setVisibility(View.VISIBLE);

        appreciation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent from = null;
                if(userType.equals("10") || userType.equals("2")){
                    from = new Intent(Full_desc_holidays.this, GridActivity_employee.class);
                }
                else{
                    if(userType.equals("1") || userType.equals("13")){
                        from = new Intent(getApplicationContext(), GridActivity.class);
                    }
                    else{
                        from = new Intent(Full_desc_holidays.this, SplashActivity.class);
                    }
                }
                startActivity(from);
            }
        });
        dialog.show();
    }

    /**
     * Requests one holiday's details and fills the fields and text views. A non-success status is
     * shown as a toast, and any exception shows the load-error toast.
     */
    public void loadHolidayDetails(JSONObject para, String Url){

        JsonRequestSilentTask holidaylistTask = new JsonRequestSilentTask(this, para, Url, new ResponseListener() {
            String errorMessage = "noerror";
            @Override
            public void onResponse(String result) {

                String holidaylistResult = result;
                if(holidaylistResult != null && !holidaylistResult.equals("")) {
                    try
                    {
                        JSONObject obj = new JSONObject(holidaylistResult);

                        Log.e("HolidayDescResult", obj.toString());
                        obj.getString("status");
                        String message= obj.getString("status");
                        if(message.equals("success")) {
                            JSONArray holiday = obj.getJSONArray("holiday");

                            // Each pass overwrites the same fields, so with several entries the
                            // last one is displayed. With zero entries the fields keep their
                            // earlier values, which are null on a first load.
                            for (int i = 0; i < holiday.length(); i++) {
                                JSONObject c = holiday.getJSONObject(i);

                                title = c.getString("title");
                                startDate = c.getString("start_date");
                                endDate = c.getString("end_date");
                                description = c.getString("description");
                               // "start_time" and "end_time" must be present; otherwise getString
                               // throws and the catch shows the load-error toast instead of any
                               // details.
                               startTime= c.getString("start_time");
                               endTime= c.getString("end_time");


                            }
                            titleView.setText(title);
                            titleView.setTextColor(Color.BLACK);
                            startDateView.setTextColor(Color.BLACK);
                            endDateView.setTextColor(Color.BLACK);
                            descView.setTextColor(Color.BLACK);
                            descView.setText(description);
                            // Html.fromHtml renders the bold label, and the date text is inserted
                            // into the markup as received.
                            String st = "<b>Start Date :</b> " + startDate;
                            startDateView.setText(Html.fromHtml(st));
                            String et = "<b>End Date :</b> " + endDate;
                            endDateView.setText(Html.fromHtml(et));

                        }
                        else
                            Toast.makeText(Full_desc_holidays.this, ""+message, Toast.LENGTH_LONG).show();

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(Full_desc_holidays.this, "Unable to load holiday details", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Full_desc_holidays.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holidaylistTask.execute();




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_desc_holidays);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {

            holidayId = bundle.getString("holiday_id");
            holidayCategory = bundle.getString("holiday_category");
            schoolId = bundle.getString("school_id");
            logoUrl = bundle.getString("logo");
            userType = bundle.getString("userType");
        }

        titleView = (TextView) findViewById(R.id.title);
        startDateView = (TextView) findViewById(R.id.startdate);
        endDateView = (TextView) findViewById(R.id.enddate);
        logoView = (com.pridevio.adminteacher.CircularImageView)findViewById(R.id.iv1);
        descView = (TextView) findViewById(R.id.desc);

        notifButton = (Button) findViewById(R.id.notif_btn);
        smsButton = (Button) findViewById(R.id.sms_btn);

        // All three flags ("sendholsms", "sendholnotif", "edithol") come from this preference
        // file. Only the exact value "yes" shows a control, and a missing key reads as "" and
        // hides it.
        SharedPreferences notifsms = getSharedPreferences("Eventsmodule", Context.MODE_PRIVATE);
        String sendholsms = notifsms.getString("sendholsms","");

        String viewholnotif = notifsms.getString("sendholnotif", "");
        if (viewholnotif.equals("yes")) {
            notifButton.setVisibility(View.VISIBLE);

        } else {
            notifButton.setVisibility(View.GONE);
        }
        if (sendholsms.equals("yes")) {
            smsButton.setVisibility(View.VISIBLE);
        } else {
            smsButton.setVisibility(View.GONE);
        }

        actionBar = getSupportActionBar();
        actionBar.setTitle("Holidays Description");
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(cd);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        networkChecker= new NetworkChecker(getApplicationContext());

        isConnected = networkChecker.isConnected();

        try {
            JSONObject para = new JSONObject();
            para.put("school_id", schoolId);
            para.put("holiday_id", holidayId);
            // The details request sends only school_id and holiday_id.
            String url = getString(R.string.Link) + "view-holiday.php?";
            loadHolidayDetails(para, url);
        } catch (Exception e) {
            e.toString();
        }

        notifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" selects the notification message in sendHolidayAlert.
                sendHolidayAlert("2");

            }
        });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" selects the SMS message in sendHolidayAlert.
                sendHolidayAlert("1");


            }
        });



    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Full_desc_holidays.this.onBackPressed();
            // Returning true marks the up-arrow press as handled after going back.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // The menu is cleared and re-inflated on every prepare, so the "edithol" flag is re-read
        // each time the menu is shown.
        menu.clear();
        inflater.inflate(R.menu.edit, menu);

        final MenuItem menuItem = menu.findItem(R.id.edit_btn);
        // The edit item must have an action view whose root is a LinearLayout, or this cast fails.
        View menuActionbarView = (LinearLayout) menu.findItem(R.id.edit_btn).getActionView();
        SharedPreferences edit = getSharedPreferences("Eventsmodule", Context.MODE_PRIVATE);
        String holedit = edit.getString("edithol","");

        if (holedit.equals("yes")) {
            menuActionbarView.setVisibility(View.VISIBLE);
            menuItem.setVisible(true);

        } else {
            menuActionbarView.setVisibility(View.GONE);
            menuItem.setVisible(false);

        }

        // Clicks are handled on the item's action view itself rather than in
        // onOptionsItemSelected.
        menuActionbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently stored details with "type" set to "2". If the details have
                // not loaded yet, title, dates and description are sent as null.
                Intent editactivity = new Intent(Full_desc_holidays.this, Edit_HolidaysAct.class);
                editactivity.putExtra("id", holidayId);
                editactivity.putExtra("holiday_category", holidayCategory);
                editactivity.putExtra("school_id", schoolId);
                editactivity.putExtra("title", title);
                editactivity.putExtra("StartDate", startDate);
                editactivity.putExtra("endDate", endDate);
                editactivity.putExtra("Desc", description);
                editactivity.putExtra("type", "2");

                startActivity(editactivity);

            }
        });

        return true;
    }

}
