/*
 * Shows the signed-in user's support tickets, filtered by status, with a button to open the ticket
 * creation screen. onCreate reads the user's identity once from the local SchoolUser table into
 * fields and then closes the database. loadTickets posts those fields, plus the current
 * statusFilter, to get_tickets.php. TicketsResponseListener turns the returned array into
 * TicketRecord items for the RecyclerView and shows their total. Loads run from onCreate, from
 * onResume and from each spinner selection, so statusFilter must be set before loadTickets is
 * called.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.TicketAdapter;
import model.TicketRecord;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

@SuppressLint("Range")
public class TicketsSupportViewActivity extends BaseActivity2 {
    ActionBar actionBar;
    RecyclerView ticketsRecycler;
    ArrayList<TicketRecord> tickets;
    SQLiteDatabase database;
    String databaseFilePath;
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String teacherName;
    String schoolName;
    String schoolId;
    String userId;
    String userType;
    String teacherId;

    Spinner statusSpinner;
    /**
     * An empty string asks for all statuses; otherwise it holds the selected spinner position as
     * text.
     */
    String statusFilter = "";
    ArrayList<String> statusOptions = new ArrayList();
    TextView totalView;

    /**
     * Chooses owner_id and user_type from the stored user type. Types "1" and "13" send uid with
     * user_type "1", so "13" is reported as "1". Type "10", the technician type written by
     * Technician_Login, and any other type send teacher_id with their own type. If onCreate could
     * not read a row, userType is null, equals throws, the catch below logs it, and no request is
     * sent.
     */
    private void loadTickets() {
        try {
            JSONObject json = new JSONObject();
            if (userType.equals("1") || userType.equals("13")) {
                json.put("owner_id", userId);
                json.put("user_type", "1");
                json.put("status", statusFilter);
            } else if (userType.equals("10")) {
                json.put("owner_id", teacherId);
                json.put("user_type", userType);
                json.put("status", statusFilter);
            } else {
                json.put("owner_id", teacherId);
                json.put("user_type", userType);
                json.put("status", statusFilter);
            }
            // The endpoint is the R.string.Link base plus the fixed script name.
            String url = getString(R.string.Link) + "get_tickets.php";
            Log.e("url", url);
            Log.e("sending", json.toString());
            // The dialog task delivers the reply to a new TicketsResponseListener.
            new JsonRequestDialogTask(this, json, url, new TicketsResponseListener()).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TicketsResponseListener implements ResponseListener {
        TicketsResponseListener() {
        }

        public void onResponse(String response) {
            try {
                Toast toast;
                // A null or empty reply only shows a toast; the list keeps whatever it showed
                // before.
                if (response == null || TextUtils.isEmpty(response)) {
                    toast = Toast.makeText(TicketsSupportViewActivity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);
                } else {
                    Log.e("response", response);
                    JSONObject json = new JSONObject(response);
                    // The key for the result field is read from the R.string.resp resource, not
                    // written inline.
                    String message = json.getString(TicketsSupportViewActivity.this.getString(R.string.resp));
                    // The total is cleared first, so a failed or empty result does not keep
                    // showing the previous count.
                    totalView.setText("");
                    if (message.equals("success")) {
                        try {
                            // Each successful load replaces the list, so tickets from an earlier
                            // filter are dropped.
                            tickets = new ArrayList();

                            JSONArray jsonArray = json.getJSONArray("tickets");
                            totalView.setText("Total : " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ticketDetail = jsonArray.getJSONObject(i);
                                TicketRecord detail = new TicketRecord();


                                // Each JSON key is stored through the setter paired with it here,
                                // even where the names differ: title goes to setTicketId and
                                // ticket_id to setSubject. TicketAdapter receives the records in
                                // this form.
                                detail.setSubject(ticketDetail.getString("ticket_id"));
                                detail.setAssignee(ticketDetail.getString("school_name"));
                                detail.setPriority(ticketDetail.getString("target_date"));
                                detail.setTicketId(ticketDetail.getString("title"));
                                detail.setResolution(ticketDetail.getString("description"));
                                detail.setStatus(ticketDetail.getString("status"));
                                detail.setCategory(ticketDetail.getString("priority"));
                                tickets.add(detail);
                            }
                            TicketAdapter ticketAdapter = new TicketAdapter(TicketsSupportViewActivity.this, tickets);
                            // A new adapter and layout manager are attached on every successful
                            // load.
                            ticketsRecycler.setHasFixedSize(true);
                            ticketsRecycler.setLayoutManager(new LinearLayoutManager(TicketsSupportViewActivity.this, LinearLayoutManager.VERTICAL, false));
                            ticketsRecycler.setAdapter(ticketAdapter);
                            ticketsRecycler.setVisibility(View.VISIBLE);
                            // Returning here skips the "No data found" toast at the end.
                            return;
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(TicketsSupportViewActivity.this, "Unable to load tickets, Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Any result other than "success" hides the list and shows "No data found".
                    ticketsRecycler.setVisibility(View.GONE);
                    toast = Toast.makeText(TicketsSupportViewActivity.this, "No data found", Toast.LENGTH_LONG);
                }
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TicketsSupportViewActivity.this, "Unable to load tickets, Please Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_ticketsview);
        this.actionBar = getSupportActionBar();
        this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        this.actionBar.setTitle("SUPPORT TICKETS");
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(true);
        // Only the first row of SchoolUser is read; with an empty table, getString throws and
        // every identity field stays null.
        Cursor cursor = null;
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select teacher_name,school_name,school_id,uid,utype,teacher_id from " + databaseName, null);
            cursor.moveToFirst();
            teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
            schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed right after the read, because later code uses only the copied
            // fields.
            if (database != null) {
                database.close();
            }
        }
        this.ticketsRecycler = findViewById(R.id.supprcy);
        this.statusSpinner = (Spinner) findViewById(R.id.selectdaytype);
        totalView = findViewById(R.id.textval);

        // The first load runs before the spinner is set up, with the empty filter, meaning all
        // statuses.
        if (new NetworkChecker(this).isConnected()) {
            try {
                loadTickets();
            } catch (Exception e2) {
                Log.e("Exception", e2.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        // The position of each entry is the status code sent to the server, so reordering this
        // list changes the codes. Example: "Pending" sends "2", and "All" sends "".
        this.statusOptions.clear();
        this.statusOptions.add("All");
        this.statusOptions.add("Open");
        this.statusOptions.add("Pending");
        this.statusOptions.add("Resolved");
        this.statusOptions.add("Closed");
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, this.statusOptions) {
            // Draws the closed spinner's text in white and centred; dropdown rows use the default
            // dropdown layout set below.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setTextColor(TicketsSupportViewActivity.this.getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                return v;
            }
        };

        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.statusSpinner.setAdapter(statusAdapter);
        this.statusSpinner.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.statusSpinner.setGravity(Gravity.CENTER);

        this.statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int selItem, long id) {
                TicketsSupportViewActivity.this.statusSpinner.getSelectedItem().toString();
                // The position number becomes the filter, so "Closed" at position 4 sends "4".
                statusFilter = String.valueOf(selItem);
                // "All" sends an empty status filter
                if (selItem == 0) {
                    statusFilter = "";
                }
                loadTickets();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu is cleared and inflated again on each prepare so items are not duplicated. The
     * action view of the "closed" item is relabelled "CREATE TICKET", and tapping it opens
     * SupportModule. Returning true keeps the menu shown.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.closedtickets, menu);
        menu.findItem(R.id.closed);
        LinearLayout markTicketRead = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        ((TextView) markTicketRead.findViewById(R.id.vab_textView1)).setText("CREATE TICKET");
        markTicketRead.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TicketsSupportViewActivity.this.startActivity(new Intent(TicketsSupportViewActivity.this, SupportModule.class));
            }
        });
        return true;
    }

    /**
     * onResume also runs right after onCreate, so the first display requests tickets twice. It
     * also reloads the list when the user returns from SupportModule or any other screen.
     */
    protected void onResume() {
        super.onResume();
        if (new NetworkChecker(this).isConnected()) {
            try {
                loadTickets();
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
    }
}
