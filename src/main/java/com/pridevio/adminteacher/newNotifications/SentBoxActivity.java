/*
 * Shows the notifications the signed-in user has sent, as a searchable list. onCreate reads the
 * school id, user id, teacher id and user type from the first row of the local SchoolUser table,
 * then posts them to the sent-notifications endpoint. onResume posts the same request again
 * whenever the screen comes back to the foreground. The reply handler in sendRequest turns the
 * JSON into OrderRecord items, builds a fresh NotificationSentAdapter over the shared items list
 * and shows it. The search box filters whichever adapter is current. The ids read in onCreate must
 * be set before either request is built.
 */
package com.pridevio.adminteacher.newNotifications;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.NotificationSentAdapter;

import model.OrderRecord;

import util.NetworkChecker;

@SuppressLint("Range")
public class SentBoxActivity extends AppCompatActivity {

    /**
     * Static, and overwritten in every onCreate with the app's data directory plus "/databases/",
     * so all instances share the same value.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    /**
     * Filled from the SchoolUser row in onCreate and reused by every request from onResume; they
     * stay null if that read fails.
     */
    String databasePath,schoolId,userId,teacherId;
    SQLiteDatabase database;
    String userType,imagesPath;
    RecyclerView recyclerView;
    /**
     * Shared with the reply handler, which clears and refills it, and with each new adapter, which
     * is given this same list.
     */
    ArrayList<OrderRecord> items;
    LinearLayoutManager layoutManager;
    NotificationSentAdapter adapter;
    OrderRecord currentItem;
    Boolean loaded=false;
    EditText searchBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_box);

        ActionBar actionBar;
        actionBar=getSupportActionBar();
        ColorDrawable colorDrawable=new ColorDrawable(ContextCompat.getColor(this,R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Sent Notifications");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        recyclerView=findViewById(R.id.rv_notf);
        items=new ArrayList<>();
        searchBox=findViewById(R.id.search_box);
        try {
            // Directory of the app's databases
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            //SQLite database file
            databasePath = databaseDir + databaseName;
            //open database
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only the first row is read. If the table has no rows, getString throws and the outer
            // catch leaves all four ids null.
            String qry="select school_id,uid,utype,teacher_id from SchoolUser";
            Cursor cursor = database.rawQuery(qry, null);
            try {
                cursor.moveToFirst();
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userType=cursor.getString(cursor.getColumnIndex("utype"));
            } finally {
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // The database is closed straight after the read, because later code only uses the
            // strings copied out of the cursor.
            if (database != null) {
                database.close();
            }
        }
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put("school_id", schoolId);
                // A user whose utype is "10" sends as teacherId, and any other as uid. A null
                // userType throws here, and the catch below skips the request.
                requestBody.put("sender_id", userType.equals("10")?teacherId:userId);

                // R.string.Link is used as a prefix, and the endpoint file name is appended to it.
                sendRequest(requestBody, getString(R.string.Link) + "sent-notifications.php");

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Only onTextChanged does any work: it filters the current adapter on each keystroke, and
        // before the first list is built it does nothing.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter only exists once notifications have been loaded
                if (adapter != null) {
                    adapter.filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the request from onCreate. Since onResume also runs after onCreate, first
        // opening the screen sends two requests, and each reply rebuilds the list.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put("school_id", schoolId);
                requestBody.put("sender_id", userType.equals("10")?teacherId:userId);

                sendRequest(requestBody, getString(R.string.Link) + "sent-notifications.php");

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts requestBody to url through JsonRequestSilentTask, and the listener turns the reply
     * into list rows.
     */
    public void sendRequest(JSONObject requestBody,String url){
        JsonRequestSilentTask postTask = new JsonRequestSilentTask(this,requestBody,url,new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("sent_notifResult", response);
                // A null or empty reply only shows the network toast and leaves the current list
                // in place.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // count is read before status is checked, so a reply without a count
                        // throws into the catch even when status is success. Any status other than
                        // "success" leaves the screen unchanged.
                        int count=jObject.getInt("count");
                        if (jObject.getString("status").equals("success")) {

                            // With zero results the list is hidden, but items and the adapter keep
                            // what they held before.
                            if(count==0){
                                Toast.makeText(SentBoxActivity.this, "No Mails", Toast.LENGTH_LONG).show();
                                recyclerView.setVisibility(View.GONE);
                            }else{
                                JSONArray jsonArray=jObject.getJSONArray("notifications");
                                // Cleared first so that each reply, from onCreate or any onResume,
                                // replaces the rows rather than appending to them.
                                items.clear();
                                for (int i=0;i<jsonArray.length();i++){
                                    currentItem=new OrderRecord();
                                    JSONObject improvedOb=jsonArray.getJSONObject(i);
                                    String gsToAddress=improvedOb.getString("to_address");
                                    currentItem.setToAddress(gsToAddress);
                                    String gsTime=improvedOb.getString("time");
                                    // time is expected as three whitespace-separated parts: date,
                                    // clock and a trailing marker. For example, "<yyyy-MM-dd>
                                    // 09:45:30 AM" becomes "<dd MMM> 09:45 AM", and the seconds
                                    // are dropped. A value with fewer parts throws into the catch
                                    // and stops the whole parse.
                                    String[] timeDateSep=gsTime.split("\\s+");
                                    String[] timeSep=timeDateSep[1].split(":");
                                    gsTime=formatDate(timeDateSep[0])+" "+ timeSep[0]+":"+timeSep[1]+" "+timeDateSep[2];
                                    currentItem.setTime(gsTime);
                                    String gsSubject=improvedOb.getString("subject");
                                    currentItem.setSubject(gsSubject);
                                    String gsMessageBody=improvedOb.getString("message_body");
                                    currentItem.setMessageBody(gsMessageBody);
                                    String gsUploadFile=improvedOb.getString("upload_file");
                                    currentItem.setUploadFile(gsUploadFile);
                                    // images_path comes from the top-level reply, so every item
                                    // gets the same prefix.
                                    imagesPath=jObject.getString("images_path");
                                    currentItem.setImagesPath(imagesPath);
                                    String gsPath=improvedOb.getString("notification_id");
                                    currentItem.setNotificationId(gsPath);
                                    // upload_file may hold several names separated by commas, and
                                    // only the first is joined to images_path. For example,
                                    // "a.jpg,b.jpg" gives images_path + "a.jpg". An empty
                                    // upload_file gives an empty image URL instead.
                                    String gsFullPath=jObject.getString("images_path")+improvedOb.getString("upload_file").split(",")[0];
                                    if(!improvedOb.getString("upload_file").equals("")){
                                        currentItem.setImageUrl(gsFullPath);
                                    }else{
                                        currentItem.setImageUrl("");
                                    }
                                    items.add(currentItem);
                                }

                                // A new layout manager and adapter are made on every successful
                                // reply, and from then on the search box filters this newest
                                // adapter.
                                layoutManager=new LinearLayoutManager(SentBoxActivity.this,RecyclerView.VERTICAL,false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                adapter=new NotificationSentAdapter(SentBoxActivity.this,items);
                                recyclerView.setAdapter(adapter);
                                adapter.setItems(items);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // After a parse failure, items may already be cleared and partly refilled,
                        // so an existing adapter is asked to redraw.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    Toast.makeText(SentBoxActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }

        });
        postTask.execute();
    }

    /**
     * Turns a yyyy-MM-dd date into the day and short month name, so day 05 of month 3 gives "05
     * Mar" in an English locale. Both formats use the device's default locale. Text that doesn't
     * parse returns null, which the caller then joins into the time as the string "null".
     */
    public String formatDate(String date){
        String inputFormat="yyyy-MM-dd";
        String outputFormat="dd MMM";
        DateFormat inputDateFormat;
        DateFormat outputDateFormat;
        inputDateFormat=new SimpleDateFormat(inputFormat);
        outputDateFormat=new SimpleDateFormat(outputFormat);
        String output=null;
        try {
            output=outputDateFormat.format(inputDateFormat.parse(date));
        }catch (ParseException pe){
            pe.printStackTrace();
        }
        return output;
    }
}
