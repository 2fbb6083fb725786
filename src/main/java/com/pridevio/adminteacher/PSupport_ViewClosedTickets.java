/*
 * Lists closed support tickets. onCreate reads the user's ids from the first row of a local SQLite
 * table and decides whether to show the compose button from the "create" extra. It then posts a
 * status "3" request, and loadClosedTickets turns the response into SerialStringRecord entries for
 * SupportTicketAdapter2. Typing in the search box filters through that adapter once it exists.
 * Back, including the action-bar arrow, returns to the open-tickets screen and finishes this one.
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

import app.adapters.SupportTicketAdapter2;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialStringRecord;
import util.NetworkChecker;

@SuppressLint("Range")
public class PSupport_ViewClosedTickets extends AppCompatActivity {
    RecyclerView ticketList;
    EditText searchBox;
    TextView noDataView;
    LinearLayout composeLayout;
    /**
     * Filled only by loadClosedTickets, which clears it first, so each response replaces the list
     * instead of adding to it.
     */
    ArrayList<SerialStringRecord> tickets=new ArrayList<>();
    SerialStringRecord currentTicket;
    SupportTicketAdapter2 ticketAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Ids read from the local user table in onCreate. They stay null if that read fails and are
     * then sent as-is in the request.
     */
    String schoolId,userId,userType,teacherId;
    //Database declarations
    private static String databaseDir = "";
    private static String userTableName = "SchoolUser";
    String databasePath;
    SQLiteDatabase database;

    @Override
    public void onBackPressed() {
        // Opens the open-tickets screen and finishes this one, so this screen does not stay on the
        // back stack.
        Intent i = new Intent(getApplicationContext(), PSupport_ViewOpenTickets.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_view_open_tickets_new);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("CLOSED TICKETS");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        composeLayout=findViewById(R.id.layCompose);
        searchBox=findViewById(R.id.search_box);
        ticketList=findViewById(R.id.rv_tickets);
        noDataView=findViewById(R.id.no_data);

        Cursor c = null;
        try {
            databaseDir = this.getApplicationInfo().dataDir + "/databases/";
            // The database file has the same name as the table it is read from.
            databasePath = databaseDir + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            String sql = "select uid,school_id,utype,teacher_id from " + userTableName;
            c = database.rawQuery(sql, null);
            // Only the first row is used. On an empty table the getString calls throw, the
            // exception is caught and logged, and the ids stay null.
            c.moveToFirst();
            userId = c.getString(c.getColumnIndex("uid"));
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userType = c.getString(c.getColumnIndex("utype"));
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            // Cursor and database are both closed in finally, whether or not the read succeeded.
            if (database != null) database.close();
        }
        Intent intent=getIntent();
        // With no "create" extra, the compose button keeps the visibility set in the layout. Only
        // the exact value "true" shows it.
        if(intent.hasExtra("create")){
            if(intent.getStringExtra("create").equals("true")){
                composeLayout.setVisibility(View.VISIBLE);
            }else {
                composeLayout.setVisibility(View.GONE);
            }
        }
        // Tickets are requested only when the network check passes; otherwise a toast is shown and
        // the list is left untouched.
        if (new NetworkChecker(PSupport_ViewClosedTickets.this).isConnected()) {
            try {
                JSONObject closedTicketsJson = new JSONObject();
                closedTicketsJson.put("school_id", schoolId);
                closedTicketsJson.put("employee_id", teacherId);
                // This screen asks for status "3", while the open-tickets screen sends "2" to the
                // same endpoint.
                closedTicketsJson.put("status", "3");
                Log.e("closedTicketsJson",closedTicketsJson.toString());
                String url = getString(R.string.Link) + ApiEndpoints.supportTicketsByParents;
                loadClosedTickets(closedTicketsJson, url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter exists only after the first successful response, so text typed
                // before then filters nothing.
                if (ticketAdapter != null) ticketAdapter.filterTickets(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        composeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PSupport_ViewClosedTickets.this, ParentSupportCreateTicket.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemnId = item.getItemId();
        if (itemnId == android.R.id.home) {
            // The home arrow takes the same route as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the request through JsonRequestDialogTask and handles the reply in onResponse. A
     * success status fills the list. A failure status or a parse error shows the no-data view. A
     * null or empty reply only shows a toast.
     */
    private void loadClosedTickets(JSONObject jsonObject, String url) {
    new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if(response!=null&&!response.equals("")){
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("closedticketsResponse",response);
                    // Any status other than "success" hides the search box and list and shows the
                    // no-data view.
                    if(jObj.getString("status").equals("success")){
                        searchBox.setVisibility(View.VISIBLE);
                        ticketList.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        JSONArray ticketsArry=jObj.getJSONArray("support_queries");
                        // Cleared before the loop, so a reload does not duplicate tickets.
                        tickets.clear();
                        for(int i=0;i<ticketsArry.length();i++){
                            JSONObject jsonObject=ticketsArry.getJSONObject(i);
                            currentTicket=new SerialStringRecord();
                            currentTicket.setId(jsonObject.getString("id"));
                            currentTicket.setDescription(jsonObject.getString("description"));
                            currentTicket.setReferenceId(jsonObject.getString("reference_id"));
                            currentTicket.setStatus(jsonObject.getString("status"));
                            currentTicket.setStudentId(jsonObject.getString("student_id"));
                            currentTicket.setSupportCategoryId(jsonObject.getString("support_category_id"));
                            currentTicket.setFeedback(jsonObject.getString("feedback"));
                            currentTicket.setFirstName(jsonObject.getString("first_name"));
                            // Keeps only the first comma-separated name. For example,
                            // "a.pdf,b.jpg" stores "a.pdf".
                            currentTicket.setUploadFile(jsonObject.getString("upload_file").split(",")[0]);
                            currentTicket.setClassName(jsonObject.getString("class_name"));
                            currentTicket.setCustomDate(jsonObject.getString("custom_date"));
                            currentTicket.setCreatedDate(jsonObject.getString("created_date"));
                            currentTicket.setCategoryName(jsonObject.getString("category_name"));
                            // The full image path is images_path, then "/", then the image name.
                            // An empty image name stores "" instead of a path ending in "/".
                            String path = jObj.getString("images_path") + "/" + jsonObject.getString("image");
                            if (!jsonObject.getString("image").equals("")) {
                                currentTicket.setImage(path);
                            } else {
                                currentTicket.setImage("");
                            }
                            tickets.add(currentTicket);
                        }
                        // A new layout manager and adapter are created on every successful
                        // response, replacing the previous ones.
                        layoutManager = new LinearLayoutManager(PSupport_ViewClosedTickets.this, RecyclerView.VERTICAL, false);
                        ticketList.setLayoutManager(layoutManager);
                        ticketList.setHasFixedSize(true);
                        ticketAdapter=new SupportTicketAdapter2(PSupport_ViewClosedTickets.this,tickets,"CLOSED");
                        ticketList.setAdapter(ticketAdapter);
                        // Passes the same list the adapter was just built with, so its filter
                        // starts from the full set of tickets.
                        ticketAdapter.replaceTickets(tickets);
                    }else {
                        searchBox.setVisibility(View.GONE);
                        ticketList.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A missing key or a response that isn't JSON ends here and shows the no-data
                    // view, as a failed status does.
                    e.printStackTrace();
                    searchBox.setVisibility(View.GONE);
                    ticketList.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }else {
                Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
            }
        }
    }).execute(new String[0]);
}
}
