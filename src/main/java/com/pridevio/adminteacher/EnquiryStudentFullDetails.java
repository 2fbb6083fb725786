/*
 * Shows one admission enquiry: the student's and parents' details, their photos, contact buttons
 * and a list of enquiry tabs. onCreate reads school id, user type, user id and teacher id from the
 * first row of the local SchoolUser SQLite table, and takes the enquiry id, source, outcome, class
 * and student photo URL from the launching Intent. When the network check passes, it starts two
 * JSON requests, one after the other. loadStudentDetails fills the views and sets fatherMobile,
 * motherMobile, probability and studentData. loadEnquiryTabs filters the tabs by probability and
 * hands studentData to EnquiryAdapter3, so the tab list depends on the details response having
 * been handled first. Tapping a photo downloads it with ImageDownloadTask and shows it through
 * showFullScreenImage.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.adapters.EnquiryAdapter3;

import model.SerialPrivateRecord;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import target.BitmapImageTarget;

import util.NetworkChecker;
import util.PrefsHelper;

/**
 * Lint's Range check is suppressed because getColumnIndex can return -1, and lint flags passing
 * that result to getString; each column read here is named in the select.
 */
@SuppressLint("Range")
public class EnquiryStudentFullDetails extends BaseActivity2 {

    /**
     * Opened and closed within onCreate only; no other method touches the database.
     */
    SQLiteDatabase database;
    ListView enquiryItemsList;
    ImageButton motherCallButton;
    ImageButton fatherCallButton;
    /**
     * Static, so it is shared by every instance; onCreate overwrites it with the app data
     * directory plus "/databases/" before the path is built.
     */
    private static String databaseDirPath = "";
    private static String databaseName = "SchoolUser";
    /**
     * These stay null if the SchoolUser read fails, because that exception is swallowed. A null
     * userType then throws at the type lookup inside the request try, so the details request is
     * logged as an exception and never sent.
     */
    String databasePath, schoolId, userType, userId, teacherId;
    /**
     * Null until a successful details response sets them; the call, message and chat buttons read
     * them at click time.
     */
    String fatherMobile, motherMobile;
    TextView sourceNameView,studentNameView,classNameView,fatherNameView,fatherMobileView,fatherEmailView,motherNameView,motherMobileView,motherEmailView,outcomeView;
    CircularImageView studentImageView,fatherImageView,motherImageView;
    Button fatherWhatsappButton,motherWhatsappButton,fatherMessageButton,motherMessageButton;
    String enquiryId;
    /**
     * Set from the "list" object of the details response and passed to EnquiryAdapter3; it is
     * still null if the tabs response is handled first.
     */
    JSONObject studentData;
    ArrayList<SerialPrivateRecord> studentRecords=new ArrayList<>() ;
    /**
     * Filled by loadEnquiryTabs, cleared on each successful tabs response, and handed to the
     * adapter as its data.
     */
    ArrayList<SerialPrivateRecord> enquiryTabs=new ArrayList<>() ;
    String blankTextOne="";
    String blankTextTwo="";
    String blankTextThree="";
    /**
     * Starts as "" and holds the raw probability string from the details response; the tab filter
     * in loadEnquiryTabs compares it against fixed codes.
     */
    String probability="";

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_student_full_details);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                this, R.color.colorAccent_primary)));
        actionBar.setTitle("ENQUIRY STUDENT INFORMATION");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Any failure here (missing file, missing table or column) is caught by the empty catch,
        // and onCreate continues with null ids.
        try{
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);
            databaseDirPath=getApplicationInfo().dataDir+"/databases/";
            databasePath=databaseDirPath+databaseName;
            database=SQLiteDatabase.openOrCreateDatabase(databasePath,null);
            // Only the first row is used. If the table is empty, moveToFirst returns false,
            // getString throws, and the outer catch takes over.
            Cursor cursor=database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            try{
                cursor.moveToFirst();
                schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
                userType=cursor.getString(cursor.getColumnIndex("utype"));
                userId=cursor.getString(cursor.getColumnIndex("uid"));
                teacherId=cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e){
        } finally {
            // Runs whether or not the query succeeded, so no connection stays open past onCreate.
            if(database!=null) database.close();
        }
        // Kept for the adapter; the request body below reads the same extra again from the Intent.
        enquiryId=getIntent().getStringExtra("enquiry_id");

        studentImageView=findViewById(R.id.stu_image);
        fatherImageView=findViewById(R.id.father_image);
        motherImageView=findViewById(R.id.mother_image);

        fatherCallButton=findViewById(R.id.f_call);
        motherCallButton=findViewById(R.id.m_call);
        outcomeView=findViewById(R.id.prob_name);
        sourceNameView=findViewById(R.id.source_name);

        // The source line is shown only for a non-empty value that is not the literal text "null";
        // otherwise it is hidden.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("source_name")) && !getIntent().getStringExtra("source_name").equals("null")){
            sourceNameView.setVisibility(View.VISIBLE);
            sourceNameView.setText(""+getIntent().getStringExtra("source_name"));
        } else {
            sourceNameView.setVisibility(View.GONE);
        }

        // The four statuses are matched exactly, and any other non-empty value gets the full-blue
        // badge. Text is white except on the orange "Online/Phone Enquiry" badge, where it is
        // black. An empty or "null" outcome leaves the badge as the layout defines it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("outCome")) && !getIntent().getStringExtra("outCome").equals("null")){
            String status=getIntent().getStringExtra("outCome");
            outcomeView.setText(status);
            outcomeView.setTextColor(getResources().getColor(R.color.white));
            if(status.equals("Online/Phone Enquiry")){
                outcomeView.setBackgroundResource(R.drawable.border2_new_orange);
                outcomeView.setTextColor(getResources().getColor(R.color.black));
            } else if(status.equals("Confirm")){
                outcomeView.setBackgroundResource(R.drawable.border2_new);
            } else if(status.equals("Rejected By School")){
                outcomeView.setBackgroundResource(R.drawable.border2_new_red);
            } else if(status.equals("Application Form")){
                outcomeView.setBackgroundResource(R.drawable.border2_new_blue);
            } else {
                outcomeView.setBackgroundResource(R.drawable.border2_new_fullblue);
            }
        }

        enquiryItemsList=findViewById(R.id.listenquiry_items);

        studentNameView=findViewById(R.id.tv_stu_name);
        classNameView=findViewById(R.id.tv_class);
        fatherNameView=findViewById(R.id.tv_father_name);
        fatherMobileView=findViewById(R.id.tv_father_mblNo);
        fatherEmailView=findViewById(R.id.tv_father_name_mail);
        motherNameView=findViewById(R.id.tv_mother_name);
        motherMobileView=findViewById(R.id.tv_mother_mblNo);
        motherEmailView=findViewById(R.id.tv_mother_name_mail);
        fatherMessageButton=findViewById(R.id.f_message);
        motherMessageButton=findViewById(R.id.m_message);
        fatherWhatsappButton=findViewById(R.id.f_whatsapp);
        motherWhatsappButton=findViewById(R.id.m_whatsapp);

        NetworkChecker checker=new NetworkChecker(this);

        // Without a connection, neither request is sent. The views keep their layout contents, but
        // the click listeners below are still attached.
        if(checker.isConnected()){
            // The default is one more than BaseActivity2.academicYear, and a stored enquiry_academic_year
            // preference overrides it. Both parses run outside the try, so a non-numeric value
            // ends onCreate with an exception.
            int academicYear=Integer.parseInt(BaseActivity2.academicYear)+1;
            if(!TextUtils.isEmpty(PrefsHelper.getPref("enquiry_academic_year")) && !PrefsHelper.getPref("enquiry_academic_year").equals("null")){
                academicYear=Integer.parseInt(PrefsHelper.getPref("enquiry_academic_year"));
            }
            try{
                JSONObject jsonObj=new JSONObject();
                jsonObj.put("school_id",schoolId);
                jsonObj.put("enquiry_id",getIntent().getStringExtra("enquiry_id"));
                // User type "10" is sent as "5", and any other type goes unchanged; for example,
                // utype "10" sends type "5" and utype "3" sends "3".
                jsonObj.put("type",(userType.equals("10") ? "5" : userType));
                jsonObj.put("academic_year",String.valueOf(academicYear));
                loadStudentDetails(jsonObj,"https://portal.example/enquiry_ang_api/getEnquiryStudentData.php");
            } catch (Exception e){
                Log.e("Exception",e.toString());
            }

            // A separate try, so a failure while building or starting the details request does not
            // stop the tabs request.
            try{
                JSONObject jsonObj=new JSONObject();
                jsonObj.put("school_id",schoolId);
                loadEnquiryTabs(jsonObj,"https://portal.example/enquiry_ang_api/getEnquiryTabs.php");
            } catch (Exception e){
                Log.e("Exception",e.toString());
            }
        }

        // The four message buttons pass the stored mobile numbers to the inherited helpers
        // openWhatsApp and openSms. Those helpers declare JSONException, which is printed and
        // otherwise ignored.
        fatherWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openWhatsApp(fatherMobile,EnquiryStudentFullDetails.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        motherWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openWhatsApp(motherMobile,EnquiryStudentFullDetails.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        fatherMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openSms(fatherMobile, EnquiryStudentFullDetails.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        motherMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openSms(motherMobile, EnquiryStudentFullDetails.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        fatherCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",fatherMobile, null));
                startActivity(dial);
            }
        });
        motherCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",motherMobile, null));
                startActivity(dial);
            }
        });
    }

    /**
     * Posts requestParams to url with JsonRequestSilentTask. The listener parses the reply, fills
     * the student and parent views, loads the three photos with Glide and makes each photo open
     * full screen when tapped.
     */
    private void loadStudentDetails(JSONObject requestParams, String url){
        JsonRequestSilentTask jsonPostTask=new JsonRequestSilentTask(this, requestParams, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("GetResult",""+url+"  "+requestParams+"  \n"+response);
                // A null or empty reply is treated as a network problem and only a toast is shown.
                if(response !=null && !response.equals("")){
                    try{
                        JSONObject jsonObj=new JSONObject(response);
                        // Any status other than "success" is shown as the toast text, and nothing
                        // is updated.
                        String status=jsonObj.getString("status");
                        if(status.equals("success")){
                            studentRecords.clear();
                            JSONObject jsonObject=jsonObj.getJSONObject("list");
                            // jsonObject and studentData refer to the same parsed "list" object,
                            // read twice from jsonObj.
                            studentData=jsonObj.getJSONObject("list");
                            // replaceAll("^null$","") clears only a value that is the literal
                            // text null (a JSON null); "annulled" stays as it is.
                            studentNameView.setText(""+jsonObject.getString("ward_name").replaceAll("^null$",""));
                            // The class comes from the Intent rather than the response. If the
                            // "class" extra is missing, this throws, the catch below logs it, and
                            // the remaining fields, mobiles and photos are left unset.
                            classNameView.setText(""+getIntent().getStringExtra("class").replaceAll("^null$",""));
                            fatherNameView.setText(""+jsonObject.getString("father_name").replaceAll("^null$",""));
                            fatherMobileView.setText(""+jsonObject.getString("mobile").replaceAll("^null$",""));
                            fatherEmailView.setText(""+jsonObject.getString("email").replaceAll("^null$",""));
                            motherNameView.setText(""+jsonObject.getString("mother_name").replaceAll("^null$",""));
                            motherMobileView.setText(""+jsonObject.getString("mother_mobile").replaceAll("^null$",""));
                            motherEmailView.setText(""+jsonObject.getString("mother_email").replaceAll("^null$",""));
                            // Stored raw, without the "^null$" cleanup, so a JSON null becomes the
                            // text "null", which matches none of the codes in the tab filter.
                            probability=jsonObject.getString("probability");
                            fatherMobile=jsonObject.getString("mobile").replaceAll("^null$","");
                            motherMobile=jsonObject.getString("mother_mobile").replaceAll("^null$","");

                            // The student photo uses the full URL passed in the "file" extra. The
                            // parent photos are built as Image_url + schoolId + "/" + file name,
                            // for example Image_url + "12" + "/" + "f.jpg".
                            Glide.with(EnquiryStudentFullDetails.this)
                                    .asBitmap()
                                    .load(getIntent().getStringExtra("file"))
                                    .placeholder(R.drawable.duser)
                                    .into((new BitmapImageTarget(studentImageView) {
                                        @Override
                                        protected void onResourceReady(Bitmap resource) {
                                            super.onResourceReady(resource);
                                        }

                                    }));

                            // The tap downloads the image again with ImageDownloadTask rather than
                            // reusing the bitmap Glide has loaded.
                            studentImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ImageDownloadTask().execute(getIntent().getStringExtra("file"));
                                }
                            });

                            Glide.with(EnquiryStudentFullDetails.this)
                                    .asBitmap()
                                    .load(getResources().getString(R.string.Image_url)+schoolId+"/"+jsonObject.getString("father_image"))
                                    .placeholder(R.drawable.duser)
                                    .into((new BitmapImageTarget(fatherImageView) {
                                        @Override
                                        protected void onResourceReady(Bitmap resource) {
                                            super.onResourceReady(resource);
                                        }

                                    }));

                            fatherImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The file name is read from jsonObject at click time; a
                                        // JSONException is printed and no download starts.
                                        new ImageDownloadTask().execute(getResources().getString(R.string.Image_url)+schoolId+"/"+jsonObject.getString("father_image"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            Glide.with(EnquiryStudentFullDetails.this)
                                    .asBitmap()
                                    .load(getResources().getString(R.string.Image_url)+schoolId+"/"+jsonObject.getString("mother_image"))
                                    .placeholder(R.drawable.duser)
                                    .into((new BitmapImageTarget(motherImageView) {
                                        @Override
                                        protected void onResourceReady(Bitmap resource) {
                                            super.onResourceReady(resource);
                                        }

                                    }));

                            motherImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        new ImageDownloadTask().execute(getResources().getString(R.string.Image_url)+schoolId+"/"+jsonObject.getString("mother_image"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // The server's status string is shown as is, for example "failed".
                            Toast.makeText(EnquiryStudentFullDetails.this,""+status,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Log.e("Exception",e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EnquiryStudentFullDetails.this, "Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * Posts requestParams to url and turns each entry of the reply's "list" array into a
     * SerialPrivateRecord with a title and id. It keeps the entries that pass the status and
     * probability filter and binds the result to enquiryItemsList through EnquiryAdapter3.
     */
    private void loadEnquiryTabs(JSONObject requestParams, String url){
        JsonRequestSilentTask jsonPostTask=new JsonRequestSilentTask(this, requestParams, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("GetResult",""+url+"  "+requestParams+"  \n"+response);
                if(response !=null && !response.equals("")){
                    try{
                        JSONObject jsonObj=new JSONObject(response);
                        String status=jsonObj.getString("status");
                        if(status.equals("success")){
                            enquiryTabs.clear();
                            JSONArray jsonArray=jsonObj.getJSONArray("list");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                SerialPrivateRecord record=new SerialPrivateRecord();
                                // A title that is exactly "null" becomes the "tabs" value. A
                                // title that merely contains "null" is kept as it is.
                                record.setTitle(jsonObject.getString("title").equals("null") ? jsonObject.getString("tabs") : jsonObject.getString("title"));
                                record.setId(jsonObject.getString("id"));
                                Log.e("prob",probability);
                                // An entry is considered only when its raw title is not "Fee
                                // Structure" and its status is exactly "1".
                                if(!jsonObject.getString("title").equals("Fee Structure") && jsonObject.getString("status").equals("1")) {
                                    // Because && binds tighter than ||, the index only matters in
                                    // the (i == n && ...) pairs. Probabilities 5, 8, 7, 3, 12 or
                                    // 15 pass this branch for every index, 4 and 6 pass the next
                                    // one for every index, and so any of 3, 4, 5, 6, 7, 8, 12 or
                                    // 15 keeps all eligible entries. Any other value, for example
                                    // "1", "" or "null", falls to the last branch. The index i
                                    // counts positions in the server array, not in the filtered
                                    // list.
                                    if ((i == 6 && probability.equals("4")) || probability.equals("5") || probability.equals("8") || probability.equals("7") || probability.equals("3") || probability.equals("12") || probability.equals("15")) {
                                        enquiryTabs.add(record);
                                    } else if ((i == 9 && probability.equals("3")) || probability.equals("4") || probability.equals("8") ||probability.equals("6")) {
                                        enquiryTabs.add(record);
                                    } else if ((i == 7 && probability.equals("4")) || probability.equals("8") || probability.equals("6")) {
                                        enquiryTabs.add(record);
                                    } else {
                                        // Here the entries at server positions 6, 7 and 9 are
                                        // dropped and all others are kept; for probability "1" and
                                        // ten eligible entries, seven reach the adapter.
                                        if(i==6 || i==7 || i==9){

                                        } else {
                                            enquiryTabs.add(record);
                                        }
                                    }
                                }
                            }
                            // Logs the count and contents of the filtered list.
                            Log.e("eqstudtags",""+enquiryTabs.size()+"\n"+enquiryTabs);

                            // The class is passed with the "^null$" cleanup and source_name is
                            // passed raw. A missing "class" extra throws here, so the adapter is
                            // never set and the exception is only logged.
                            EnquiryAdapter3 adapter=new EnquiryAdapter3(EnquiryStudentFullDetails.this, enquiryTabs, studentData, enquiryId,getIntent().getStringExtra("class").replaceAll("^null$",""),getIntent().getStringExtra("source_name"));
                            enquiryItemsList.setAdapter(adapter);
                        } else {
                            Toast.makeText(EnquiryStudentFullDetails.this,""+status,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Log.e("Exception",e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EnquiryStudentFullDetails.this, "Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home triggers onBackPressed, and the item is still passed on to the superclass
        // afterwards.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows bitmap in a title-less dialog with a transparent background, with a cancel icon laid
     * over the top-right corner that dismisses it. A null bitmap, from a failed download, still
     * opens the dialog with an empty image view.
     */
    public void showFullScreenImage(Bitmap bitmap) {
        //Create a new dialog object
        final Dialog dialog = new Dialog(this);
        //Get rid of the title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Make the background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog2) {
                dialog.dismiss();
            }
        });

        //Create an image view and set a bitmap to it
        ImageView iv = new ImageView(EnquiryStudentFullDetails.this);
        iv.setImageBitmap(bitmap);
        //Add the image view to the dialog
        dialog.addContentView(iv, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT

        ));

        ImageView img=new ImageView(EnquiryStudentFullDetails.this);
        img.setBackgroundResource(R.drawable.ic_baseline_cancel_red);
        // The cancel icon is 100 by 100 pixels, not density-independent units, so it looks smaller
        // on denser screens.
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(100,100);
        lp.gravity=Gravity.RIGHT|Gravity.TOP;
        // The icon is added after the image, so it is drawn over it.
        dialog.addContentView(img, lp);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Downloads a single image from urls[0] and shows it full screen. onPreExecute shows progress
     * through the inherited showProgress, doInBackground decodes the stream, and onPostExecute
     * hides the progress and opens the dialog.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {

                // A null or malformed URL throws MalformedURLException, an IOException, so it is
                // caught below and the task returns null.
                URL url = new URL(urls[0]);
                // try-with-resources closes the stream whether or not decoding succeeds.
                try (InputStream inputStream = url.openStream()) {

                    // decodeStream returns null when the data is not a decodable image, and that
                    // null is passed on to the dialog.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                // On failure the progress is dismissed here, and onPostExecute still runs with a
                // null bitmap.
                dismissDialog();
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The progress is hidden before the dialog opens, so both are never shown at once.
            dismissDialog();
            showFullScreenImage(bitmap);

        }

        @Override
        protected void onPreExecute() {
            // The progress appears before doInBackground starts, on the UI thread.
            showProgress("");
            super.onPreExecute();
        }
    }

}
