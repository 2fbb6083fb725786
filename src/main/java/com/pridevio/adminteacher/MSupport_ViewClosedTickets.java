/*
 * Shows the closed support tickets for the signed-in user. It reads that user's ids from the local
 * SchoolUser database and posts the school id, the employee id and status "3" to the
 * support-ticket endpoint. The JSON reply is parsed into SerialStringRecord entries, which a
 * SupportTicketAdapter shows in a RecyclerView. The search box filters through the adapter once
 * the adapter exists. Back navigation always opens the open-tickets screen instead of returning.
 */
package com.pridevio.adminteacher;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.SupportTicketAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialStringRecord;
import util.NetworkChecker;

/**
 * The "Range" suppression lets the getColumnIndex results in onCreate go straight into getString
 * without a -1 check.
 */
@SuppressLint("Range")
public class MSupport_ViewClosedTickets extends AppCompatActivity {
    /**
     * Rebuilt in onCreate from the app's data directory, then joined with tableName to form the
     * database file path.
     */
    private static String dbPath = "";

    /**
     * Serves as the database file name; the query in onCreate names the SchoolUser table directly.
     */
    private static String tableName = "SchoolUser";

    SQLiteDatabase database;

    String dbFilePath;
    /**
     * Filled from the first row of SchoolUser in onCreate; stays null if that read throws.
     */
    String userId;

    String schoolId;

    String teacherId;
    String userType;

    TextView noDataView;

    RecyclerView ticketsRecyclerView;

    LinearLayout composeLayout;

    EditText searchBox;

    /**
     * Given a new instance on each pass of the parse loop, so every list entry is a separate
     * object.
     */
    SerialStringRecord currentQuery;
    SupportTicketAdapter adapter;
    /**
     * Owned by this activity; cleared and refilled on each successful response and handed to the
     * adapter.
     */
    ArrayList<SerialStringRecord> queries = new ArrayList<SerialStringRecord>();

    LinearLayoutManager layoutManager;

    /**
     * Opens the open-tickets screen without calling super, so this activity is not finished and
     * stays below the new one.
     */
    @Override
    public void onBackPressed() {


        startActivity(new Intent(getApplicationContext(), MSupport_ViewOpenTickets.class));


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_view_open_tickets_new);

        ActionBar actionBar = getSupportActionBar();

        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(drawable);
        actionBar.setTitle("CLOSED TICKETS");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);



        composeLayout = (LinearLayout) findViewById(R.id.layCompose);
        searchBox = (EditText) findViewById(R.id.search_box);
        ticketsRecyclerView = (RecyclerView) findViewById(R.id.rv_tickets);
        noDataView = (TextView) findViewById(R.id.no_data);




        // Only the first row is read. On an empty table getString throws, the catch leaves the ids
        // null, and org.json's put with a null value drops that key from the request.
        Cursor res = null;
        try {
            dbPath = this.getApplicationInfo().dataDir + "/databases/";
            dbFilePath = dbPath + tableName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            String columns = "uid,school_id,utype,teacher_id";
            String query = "select " + columns + " from SchoolUser";
            res = database.rawQuery(query, null);
            res.moveToFirst();

            userId = res.getString(res.getColumnIndex("uid"));
            schoolId = res.getString(res.getColumnIndex("school_id"));
            userType = res.getString(res.getColumnIndex("utype"));
            teacherId = res.getString(res.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both are closed in finally because the ids are kept in fields and nothing later
            // reopens the database.
            if (res != null)
                res.close();
            if (database != null)
                database.close();
        }

        Intent intent = getIntent();

        // The extra is compared as the string "true"; any other value hides the compose bar, and
        // with no extra the layout's own visibility stands.
        if (intent.hasExtra("create")) {


            boolean create = (intent.getStringExtra("create").equals("true")) ? true : false;


            if (create)
                composeLayout.setVisibility(View.VISIBLE);
            else
                composeLayout.setVisibility(View.GONE);
        }


        NetworkChecker isNetwork = new NetworkChecker(this);

        if (isNetwork.isConnected()) {

            try {
                JSONObject openTicketsJson = new JSONObject();
                openTicketsJson.put("school_id", schoolId);
                openTicketsJson.put("employee_id", teacherId);
                openTicketsJson.put("status", "3");

                Log.e("closedTicketsJson",openTicketsJson.toString());
                // The URL is the base from the Link string resource plus the endpoint path.
                // Offline, only a toast is shown and the list stays as the layout left it.
                fetchClosedTickets(openTicketsJson,getString(R.string.Link)+ ApiEndpoints.supportTicketsByParents);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }
        else {

            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();

        }


        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first successful response, so text typed before
                // then filters nothing.
                if (adapter != null) adapter.filterTickets(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        composeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(MSupport_ViewClosedTickets.this, ParentSupportCreateTicket.class));
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:

                // The home arrow goes through onBackPressed, so it also opens the open-tickets
                // screen, then falls through to super.
                onBackPressed();

                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the request through JsonRequestDialogTask, and all handling of the result happens in
     * the listener's onResponse callback.
     */
    private void fetchClosedTickets(JSONObject json ,String url)
    {

        JsonRequestDialogTask router=new JsonRequestDialogTask(MSupport_ViewClosedTickets.this, json, url ,new ResponseListener() {
            @Override
            public void onResponse(String response) {

                // A null or empty reply only shows a toast; the list and the no-data view keep
                // their state.
                if(response!=null &&!response.equals(""))
                {
                    try {

                        JSONObject getTicketsJson=new JSONObject(response);

                        Log.e("closedticketsResponse",response);

                        // Any status other than "success" shows the no-data view, and a missing
                        // status key throws into the catch below with the same effect.
                        if(getTicketsJson.getString("status").equals("success"))
                        {
                            searchBox.setVisibility(View.VISIBLE);
                            ticketsRecyclerView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);

                            JSONArray tickets=getTicketsJson.getJSONArray("support_queries");
                            JSONObject currentTicket;

                            // Cleared first so that a repeated fetch does not append duplicates.
                            queries.clear();

                            for (int i = 0; i < tickets.length(); i++) {
                                currentTicket = tickets.getJSONObject(i);

                                currentQuery = new SerialStringRecord();


                                currentQuery.setId(currentTicket.getString("id"));

                                currentQuery.setDescription(currentTicket.getString("description"));

                                currentQuery.setReferenceId(currentTicket.getString("reference_id"));
                                currentQuery.setStatus(currentTicket.getString("status"));

                                currentQuery.setStudentId(currentTicket.getString("student_id"));

                                currentQuery.setSupportCategoryId(currentTicket.getString("support_category_id"));

                                currentQuery.setFeedback(currentTicket.getString("feedback"));

                                currentQuery.setFirstName(currentTicket.getString("first_name"));

                                // Only the first comma-separated entry is kept: "a.pdf,b.jpg"
                                // becomes "a.pdf", and "" stays "".
                                String docImage=currentTicket.getString("upload_file").split(",")[0];

                                currentQuery.setUploadFile(docImage);

                                currentQuery.setClassName(currentTicket.getString("class_name"));
                                currentQuery.setCustomDate(currentTicket.getString("custom_date"));

                                currentQuery.setCreatedDate(currentTicket.getString("created_date"));




                                currentQuery.setCategoryName(currentTicket.getString("category_name"));

                                // Joined before the check: images_path "base" and image "p.png"
                                // give "base/p.png". An empty image stores "" instead of "base/".
                                String image_url=getTicketsJson.getString("images_path")+"/"+currentTicket.getString("image");

                                if(!currentTicket.getString("image").equals(""))
                                    currentQuery.setImage(image_url);
                                else
                                    currentQuery.setImage("");


                                queries.add(currentQuery);

                            }

                            // The layout manager and adapter are rebuilt on each successful
                            // response, replacing any earlier search filter state.
                            layoutManager = new LinearLayoutManager(MSupport_ViewClosedTickets.this, RecyclerView.VERTICAL, false);

                            ticketsRecyclerView.setLayoutManager(layoutManager);

                            ticketsRecyclerView.setHasFixedSize(true);

                            adapter = new SupportTicketAdapter(MSupport_ViewClosedTickets.this, queries,"CLOSED","");

                            ticketsRecyclerView.setAdapter(adapter);

                            adapter.setTickets(queries);
                        }
                        else
                        {
                            searchBox.setVisibility(View.GONE);
                            ticketsRecyclerView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }




                    } catch (Exception e) {
                        // A missing key in any single ticket lands here and hides the whole list,
                        // including tickets already parsed.
                        e.printStackTrace();
                        searchBox.setVisibility(View.GONE);
                        ticketsRecyclerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }

                }
                else
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();


            }
        });
        router.execute();

    }



}
