/*
 * Lists the support tickets the server returns for the stored school, user type and user id, and
 * offers a button to raise a new one. onCreate copies the first row of the local SchoolUser
 * database into the db fields and takes school id, user id, user type and teacher name from the
 * userDetails preferences. If NetworkChecker reports a connection, it calls fetchTickets with
 * those preference values. fetchTickets fills the tickets list and attaches a TicketListAdapter.
 * Back and the up arrow both close this screen and start Settings.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.TicketListAdapter;
import config.ApiEndpoints;
import model.SerialMixedRecord;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("Range")
public class ViewSupportModule extends AppCompatActivity {
    ActionBar actionBar;
    RecyclerView ticketsList;
    String schoolId, userId, userType, teacherName;
    TextView emptyView;
    /**
     * Set to a new record for each reply entry. tickets holds every one of them, so after the loop
     * this field points at the last entry added.
     */
    SerialMixedRecord ticket;
    ArrayList<SerialMixedRecord> tickets;
    LinearLayoutManager layoutManager;
    TicketListAdapter adapter;
    FloatingActionButton addButton;

    String flag = "true";
    ArrayList<String> items = new ArrayList<>();

    SQLiteDatabase database;
    String databaseFile;
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    /**
     * Filled from the first SchoolUser row in onCreate. If the database, table or row can't be
     * read, the empty catch leaves them null.
     */
    String dbSchoolId,dbUserType,dbUid,dbTeacherId;


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // super.onBackPressed finishes this activity, and then Settings is started as a new
        // screen. The up arrow takes the same route.
        startActivity(new Intent(ViewSupportModule.this, Settings.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_support_module_new);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("ViewSupport");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        tickets = new ArrayList<>();
        ticketsList = (RecyclerView) findViewById(R.id.rv_tickets);
        emptyView = (TextView) findViewById(R.id.data);
        addButton = (FloatingActionButton) findViewById(R.id.fab);

        // Read the stored user from the local SchoolUser database
        Cursor cursor1 = null;
        try{
            Log.e("TheVesion","68     "+Build.VERSION.SDK_INT);

            // Opens <dataDir>/databases/SchoolUser by path. When no file exists,
            // openOrCreateDatabase creates an empty one, and the query then throws into the empty
            // catch.
            databasePath = getApplicationInfo().dataDir + "/databases/";

            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            cursor1 = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            // On an empty table the first getString below throws, so none of the db fields gets
            // set.
            cursor1.moveToFirst();

            dbSchoolId = cursor1.getString(cursor1.getColumnIndex("school_id"));
            dbUserType = cursor1.getString(cursor1.getColumnIndex("utype"));
            dbUid = cursor1.getString(cursor1.getColumnIndex("uid"));
            dbTeacherId = cursor1.getString(cursor1.getColumnIndex("teacher_id"));

        }catch(Exception ww){
        } finally {
            // finally closes the cursor and the database whether or not the read succeeded.
            if (cursor1 != null) {
                cursor1.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // The request and the adapter use these preference values, not the db fields.
        SharedPreferences preferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = preferences.getString("school_id", "");
        userId = preferences.getString("User_id", "");
        userType = preferences.getString("userType","");
        teacherName = preferences.getString("teacher_name","");

        // With no connection only a toast appears, no request is sent, and the list stays empty.
        if (new NetworkChecker(getApplicationContext()).isConnected())
        {
            try {
                JSONObject params = new JSONObject();
                params.put("school_id", schoolId);
                params.put("user_type", userType);
                params.put("user_id", userId);
                Log.e("getTickets_jsonData", params.toString());
                String supportTickets = getString(R.string.Link) + ApiEndpoints.raisedTicketsByStaff;
                fetchTickets(params,supportTickets);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SupportModule on top of this screen. This activity is not finished, so it
                // stays in the back stack.
                startActivity(new Intent(ViewSupportModule.this, SupportModule.class));
            }
        });
    }


    /**
     * Posts params with JsonRequestSilentTask. A null or empty reply shows a network message, and
     * a status other than "success" changes nothing on screen. With count 0 the empty view
     * replaces the list. Otherwise each support_queries entry becomes a SerialMixedRecord appended
     * to tickets, and a new adapter is attached.
     */
    private void fetchTickets(JSONObject params, String url) {
        JsonRequestSilentTask task = new JsonRequestSilentTask(ViewSupportModule.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String data) {
                if (data != null && !data.equals("")) {
                    Log.e("RaisedTicketsResponse",data);
                    try {
                        JSONObject dataSet = new JSONObject(data);
                        String hlist_status = dataSet.getString("status");
                        if (hlist_status.equals("success")) {
                            int count = dataSet.getInt("count");
                            // The branch follows the count sent in the reply, so with count 0
                            // support_queries is not read.
                            if(count == 0){
                                emptyView.setVisibility(View.VISIBLE);
                                ticketsList.setVisibility(View.GONE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                                ticketsList.setVisibility(View.VISIBLE);

                                JSONArray support_queries = dataSet.getJSONArray("support_queries");
                                for (int i = 0; i < support_queries.length(); i++) {

                                    JSONObject contactData = support_queries.getJSONObject(i);
                                    ticket = new SerialMixedRecord();
                                    ticket.setId(contactData.getInt("id"));
                                    // id and status must be integers. A missing field or a
                                    // non-numeric value throws, the catch shows a message, and no
                                    // adapter is attached.
                                    ticket.setStatus(contactData.getInt("status"));
                                    ticket.setIssueType(contactData.getString("issue_type"));
                                    ticket.setLoginType(contactData.getString("login_type"));
                                    ticket.setDeviceType(contactData.getString("device_type"));
                                    ticket.setDescription(contactData.getString("description"));
                                    ticket.setScreenshot(contactData.getString("screenshot"));
                                    ticket.setIssueTitle(contactData.getString("issue_title"));
                                    ticket.setCreated(contactData.getString("created"));
                                    tickets.add(ticket);

                                }
                                // The layout manager and adapter are set only here, after the
                                // whole array has been read. The adapter gets the tickets list
                                // plus schoolId, userType, userId and teacherName.
                                layoutManager = new LinearLayoutManager(ViewSupportModule.this, LinearLayoutManager.VERTICAL, false);
                                ticketsList.setLayoutManager(layoutManager);
                                ticketsList.setHasFixedSize(true);
                                adapter = new TicketListAdapter(ViewSupportModule.this, tickets,schoolId,userType,userId,teacherName);
                                ticketsList.setAdapter(adapter);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(ViewSupportModule.this, "Unable to load tickets, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewSupportModule.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        task.execute();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
