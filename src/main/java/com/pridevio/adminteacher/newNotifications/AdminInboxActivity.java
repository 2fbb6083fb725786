/*
 * Shows the admin notification inbox fetched from the server and filters it through a search box.
 * onCreate reads the stored user's ids from a local SQLite table, wires the views and requests the
 * inbox, and onResume requests it again, so a first launch fetches it twice and each return to the
 * screen refreshes it. loadInbox posts the school id and, on a success reply, turns each row into
 * an OrderRecord whose setters hold inbox fields, then rebuilds the adapter over the shared
 * notifications list.
 */
package com.pridevio.adminteacher.newNotifications;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import app.adapters.InboxAdapter;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.OrderRecord;
import org.json.JSONArray;
import org.json.JSONObject;

import util.NetworkChecker;

/**
 * Lint's Range check is suppressed because getColumnIndex results, which can be -1, go straight
 * into getString in onCreate.
 */
@SuppressLint("Range")
public class AdminInboxActivity extends AppCompatActivity {

    EditText searchBox;
    TextView noDataView, adminInboxView;
    SQLiteDatabase database;
    /**
     * databasePath is static and reset in onCreate; the database file and the table read from it
     * both use the name "SchoolUser".
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    String databaseFile,uid, schoolId,imagesPath, userType,teacherId;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Cleared and refilled on each load that has rows, and handed to InboxAdapter.
     */
    ArrayList<OrderRecord> notifications = new ArrayList<>();
    OrderRecord currentItem;
    Boolean showList=true;
    InboxAdapter adapter;
    LinearLayout composeLayout;

    ArrayList<String> recipients = new ArrayList<>();

    public void loadInbox(JSONObject jsonObject, String url) {

        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply shows a network toast; a reply whose status is not
                // "success" leaves the screen unchanged.
                if (result != null && !result.equals("")) {

                    try {
                        JSONObject jo = new JSONObject(result);
                        String status = "";
                        Log.e("inboxResult", result);
                        // count is read before status, so a reply without "count" throws to the
                        // catch below even when its status is success; a count of 0 shows only the
                        // empty-state view.
                        int count = jo.getInt("count");
                        status = jo.getString("status");
                        if (status.equals("success")) {
                            if (count == 0) {
                                searchBox.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                searchBox.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                JSONArray rec_array = jo.getJSONArray("notifications");
                                notifications.clear();
                                // A row that fails to parse throws to the catch below, which ends
                                // the loop, keeps the rows added so far and skips the adapter
                                // setup.
                                for (int i = 0; i < rec_array.length(); i++) {
                                    JSONObject c = rec_array.getJSONObject(i);
                                    currentItem = new OrderRecord();
                                    String name = c.getString("first_name");
                                    // time must split on whitespace into at least three parts: a
                                    // yyyy-MM-dd date, a colon-separated clock time and a third
                                    // token such as AM or PM. Seconds are dropped, so 09:07:33
                                    // with PM shows as 09:07 PM after the reformatted date.
                                    String[] temp = c.getString("time").split("\\s+");
                                    String[] temp1 = temp[1].split(":");
                                    currentItem.setItemName(formatDate(temp[0]) + " " + temp1[0] + ":" + temp1[1] + " " + temp[2]);
                                    String subj = c.getString("subject");
                                    currentItem.setSku(subj);
                                    String msgBody = c.getString("message_body");
                                    currentItem.setBrand(msgBody);
                                    String sts = String.valueOf(c.getInt("status"));
                                    currentItem.setCategory(sts);
                                    String regId = c.getString("student_reg_id");
                                    currentItem.setColor(regId);
                                    String senderId = c.getString("sender_id");
                                    currentItem.setSize(senderId);
                                    String className = c.getString("class_name");
                                    currentItem.setMaterial(className);
                                    String receiverId = c.getString("receiver_id");
                                    currentItem.setDimensions(receiverId);
                                    String notificationId = c.getString("id");
                                    currentItem.setPrice(notificationId);
                                    String nsId = c.getString("notification_id");
                                    currentItem.setTaxRate(nsId);
                                    // This local userType shadows the field read in onCreate and
                                    // holds the row's user_type.
                                    String userType = c.getString("user_type");
                                    currentItem.setNote(userType);
                                    // Rows whose user_type is "3" get the registration id and
                                    // class name appended in parentheses, each preceded by two
                                    // spaces.
                                    if (userType.equals("3")) {
                                        currentItem.setOrderId(name + "  (" + regId + ")  (" + className + ")");
                                    } else {
                                        currentItem.setOrderId(name);
                                    }
                                    String file_name = c.getString("upload_file");
                                    currentItem.setTotal(file_name);
                                    // images_path comes from the top-level reply, not the row, so
                                    // every record gets the same value.
                                    imagesPath = jo.getString("images_path");
                                    currentItem.setDiscount(imagesPath);
                                    // Only the first comma-separated entry of upload_file becomes
                                    // the preview URL: for "a.jpg,b.pdf" it is images_path
                                    // followed by "a.jpg", and an empty upload_file leaves the
                                    // currency field empty.
                                    String img = jo.getString("images_path") + c.getString("upload_file").split(",")[0];
                                    if (!c.getString("upload_file").equals(""))
                                        currentItem.setCurrency(img);
                                    else
                                        currentItem.setCurrency("");
                                    notifications.add(currentItem);
                                }

                                // A new layout manager and adapter are created on every load with
                                // rows, replacing whatever the RecyclerView held.
                                layoutManager = new LinearLayoutManager(AdminInboxActivity.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                adapter = new InboxAdapter(AdminInboxActivity.this, notifications);
                                recyclerView.setAdapter(adapter);

                                adapter.setNotifications(notifications);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure an existing adapter is only told to redraw, and no
                        // new adapter is built.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jsonPostTask.execute();
    }

    /**
     * Converts a yyyy-MM-dd string to the day of month and abbreviated month name in the default
     * locale; unparsable input is printed and null is returned, which the caller writes into the
     * item name as the text "null".
     */
    public String formatDate(String d)
    {
        String originalString = d;
        String newString = null;
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM");

        try{
            Date date = originalFormat.parse(originalString);
            newString = targetFormat.format(date);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return newString;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_latest);
        ActionBar actionBarHandle = getSupportActionBar();
        actionBarHandle.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBarHandle.setTitle("Admin Inbox");
        actionBarHandle.setDisplayShowHomeEnabled(true);
        actionBarHandle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBarHandle.setDisplayHomeAsUpEnabled(true);
        actionBarHandle.setDisplayShowTitleEnabled(true);

        recyclerView = findViewById(R.id.rv_notf);
        searchBox = findViewById(R.id.search_box);
        composeLayout = findViewById(R.id.layCompose);
        composeLayout.setVisibility(View.GONE);
        noDataView = findViewById(R.id.no_data);
        adminInboxView = findViewById(R.id.admininbx);
        adminInboxView.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);
        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            // Only the first row is read; an empty table makes getString throw, the exception is
            // printed, and uid, schoolId, userType and teacherId stay null.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor cursor = database.rawQuery("select uid,school_id,utype,teacher_id from " + databaseName, null);
            try {
                cursor.moveToFirst();
                uid = cursor.getString(cursor.getColumnIndex("uid"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userType = cursor.getString(cursor.getColumnIndex("utype"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed right after the read, so later code relies only on the copied
            // field values.
            if (database != null) {
                database.close();
            }
        }
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // schoolId is sent as both school_id and receiver_id; if it is null,
                // JSONObject.put removes the key, so the body has neither field.
                jsonObject.put("receiver_id",schoolId);
                Log.e("inboxSending", jsonObject.toString());
                // The endpoint is notifications-inbox.php under the R.string.Link base; without a
                // connection only a long toast is shown.
                String url = getString(R.string.Link) + "notifications-inbox.php";
                loadInbox(jsonObject, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The search box only becomes visible after a load with count above 0. A first
                // load whose rows fail to parse leaves it visible with no adapter.
                if (adapter != null) {
                    adapter.filterItems(s.toString());
                }
            }
        });
        // composeLayout is set to GONE above, so this click can open the compose screen only while
        // the layout is visible.
        composeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AdminInboxActivity.this, Compose_notif_new_act.class);
                startActivity(i);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers back navigation, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        NetworkChecker networkChecker = new NetworkChecker(this);
        // Repeats the onCreate request with the same fields, so the list reloads each time the
        // activity returns to the front.
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                jsonObject.put("receiver_id",schoolId);
                Log.e("inboxSending", jsonObject.toString());
                String url = getString(R.string.Link) + "notifications-inbox.php";
                loadInbox(jsonObject, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
    }
}
