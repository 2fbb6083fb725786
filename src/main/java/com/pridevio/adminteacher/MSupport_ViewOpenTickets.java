/*
 * Shows maintenance tickets for the signed-in user and lets them filter the list by status and by
 * typed text. onCreate reads uid, school_id, utype and teacher_id from the first row of a local
 * SQLite table. For a utype other than "10" and "2" it requests tickets directly. For those two it
 * first calls fetchModuleFeatures, whose response handler builds the ticket request. Both routes
 * end in loadOpenTickets, which parses the reply into the shared tickets list and gives it to a
 * SupportTicketAdapter. The status spinner, the options menu and back navigation choose their
 * requests and targets from the same utype, BaseActivity2.maintenanceAssignee flag and technician
 * id.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SupportTicketAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialStringRecord;
import util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class MSupport_ViewOpenTickets extends AppCompatActivity
{
    /**
     * Used as the database file name under the app's databases directory; the query in onCreate
     * names the SchoolUser table itself.
     */
    private static String userTableName = "SchoolUser";
    /**
     * Static and empty until onCreate sets it to the app data directory plus "/databases/".
     */
    private static String databasePath = "";
    LinearLayout composeLayout;
    EditText searchBox;
    RecyclerView ticketList;
    TextView noDataText;
    SQLiteDatabase database;
    String databaseFilePath;
    String schoolId;
    String userId;
    /**
     * Starts as "" so the equals checks in onCreate and later handlers still run if the database
     * read throws before utype is assigned.
     */
    String userType = "";
    String teacherId;
    /**
     * Scratch reference for the ticket being parsed; each loop pass in loadOpenTickets assigns a
     * new record before adding it to tickets.
     */
    SerialStringRecord currentTicket;
    Spinner statusSpinner;
    SupportTicketAdapter ticketAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Status label handed to each new adapter. The request builders set it to "Pending", and a
     * spinner selection sets it to the chosen text.
     */
    String ticketStatus;
    /**
     * Action view of the menu item; it stays null until onPrepareOptionsMenu runs, which is why
     * loadOpenTickets checks it before use.
     */
    LinearLayout createTicketView;
    /**
     * Feature ids from the last successful module-features response. The spinner listener reads
     * it, and it stays empty if that response never succeeded.
     */
    ArrayList<String> featureIds = new ArrayList<>();
    /**
     * Sent as the "create" extra when the menu action view opens the assign screen.
     */
    String createFlag = "true";
    ActionBar actionBar;
    /**
     * Read from the "technicianid" shared preference in onCreate; a non-empty value switches some
     * user_type values to "4" and hides the compose control.
     */
    String technicianId = "";
    /**
     * The order of these labels sets the spinner positions, and their text must match the strings
     * compared in onItemSelected.
     */
    ArrayList<String> statusOptions = new ArrayList<>();
    /**
     * Shared ticket list that loadOpenTickets clears and refills and then passes to the adapter.
     */
    ArrayList<SerialStringRecord> tickets = new ArrayList<>();
    /**
     * Posts jsonObject to url and, in the response, collects the returned feature ids before
     * building the open-tickets request. There are three branches: success with "616" in the ids,
     * success without it, and a non-success status. The last two build the same request, and the
     * first differs only in sending user_type "1".
     */
    private void fetchModuleFeatures(JSONObject jsonObject, String url)
    {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener()
        {
            @Override
            public void onResponse(String response)
            {
                // A null or empty reply shows a toast and sends no ticket request.
                if (response != null && !response.equals(""))
                {
                    Log.e("getModuleFeaturesResult", response);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success"))
                        {
                            // Cleared first so a repeated call does not add the same ids twice.
                            featureIds.clear();
                            JSONArray featuresArray = jsonObject.getJSONArray("Features");
                            for (int i = 0; i < featuresArray.length(); i++)
                            {
                                JSONObject row = featuresArray.getJSONObject(i);
                                String featureId = row.getString("id");
                                featureIds.add(featureId);
                            }
                            if (featureIds.contains("616"))
                            {
                                if (!(new NetworkChecker(MSupport_ViewOpenTickets.this)).isConnected() )
                                {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                else
                                {
                                    try
                                    {
                                        JSONObject openTicketsJson = new JSONObject();
                                        openTicketsJson.put("school_id", schoolId);
                                        openTicketsJson.put("user_id", userId);
                                        // With feature 616 the request is always sent as user type 1
                                        if (!userType.equals("10") && !userType.equals("5"))
                                        {
                                            if (userType.equals("1") || userType.equals("13"))
                                            {
                                                openTicketsJson.put("user_type", "1");
                                            }
                                            else if (userType.equals("2"))
                                            {
                                                openTicketsJson.put("user_type", "1");
                                            }
                                            else
                                            {
                                                openTicketsJson.put("user_type", "1");
                                            }
                                        }
                                        else
                                        {
                                            openTicketsJson.put("user_type", "1");
                                        }
                                        // Status "1" matches the "Pending" label, the same mapping
                                        // the spinner listener uses.
                                        openTicketsJson.put("status", "1");
                                        ticketStatus = "Pending";
                                        Log.e("openTicketsJson", openTicketsJson.toString());
                                        // onCreate calls this method only for utype "10" or "2",
                                        // so the request goes out through the else branch with
                                        // user_id taken from teacherId.
                                        if (!userType.equals("10") && !userType.equals("2"))
                                        {
                                            composeLayout.setVisibility(View.VISIBLE);
                                            actionBar.setTitle("ALL TICKETS");
                                            openTicketsJson.put("user_id", userId);
                                            Log.e("openTicketsJson", openTicketsJson.toString());
                                            loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                                        }
                                        else
                                        {
                                            // JSONObject.put replaces the user_id added earlier,
                                            // so only teacherId is sent.
                                            openTicketsJson.put("user_id", teacherId);
                                            Log.e("openTicketsJson", openTicketsJson.toString());
                                            // Maintenance assignees get the assigned-tickets
                                            // endpoint and no compose control; everyone else gets
                                            // the raised-tickets endpoint.
                                            if (BaseActivity2.maintenanceAssignee.equals("yes"))
                                            {
                                                composeLayout.setVisibility(View.GONE);
                                                actionBar.setTitle("ASSIGNED TICKETS");
                                                loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets);
                                            }
                                            else
                                            {
                                                actionBar.setTitle("MY TICKETS");
                                                composeLayout.setVisibility(View.VISIBLE);
                                                loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else
                            {
                                // Without feature 616, user_type follows the role mapping below
                                // instead of being fixed at "1".
                                if (!(new NetworkChecker(MSupport_ViewOpenTickets.this)).isConnected() )
                                {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                else
                                {
                                    try
                                    {
                                        JSONObject openTicketsJson = new JSONObject();
                                        openTicketsJson.put("school_id", schoolId);
                                        openTicketsJson.put("user_id", userId);
                                        if (!userType.equals("10") && !userType.equals("5"))
                                        {
                                            if (userType.equals("1") || userType.equals("13"))
                                            {
                                                openTicketsJson.put("user_type", "1");
                                            }
                                            else if (userType.equals("2"))
                                            {
                                                openTicketsJson.put("user_type", "2");
                                            }
                                            else
                                            {
                                                // Local copy that shadows the field: with
                                                // technicianId "" it sends the stored utype,
                                                // otherwise "4". For example, utype "7" gives "7"
                                                // without a technician id and "4" with one.
                                                String userType = technicianId.equals("") ? MSupport_ViewOpenTickets.this.userType : "4";
                                                openTicketsJson.put("user_type", userType);
                                            }
                                        }
                                        else
                                        {
                                            // utype "10" or "5" is sent as user_type "3".
                                            openTicketsJson.put("user_type", "3");
                                        }
                                        openTicketsJson.put("status", "1");
                                        ticketStatus = "Pending";
                                        Log.e("openTicketsJson", openTicketsJson.toString());
                                        if (!userType.equals("10") && !userType.equals("2"))
                                        {
                                            composeLayout.setVisibility(View.VISIBLE);
                                            actionBar.setTitle("ALL TICKETS");
                                            openTicketsJson.put("user_id", userId);
                                            Log.e("openTicketsJson", openTicketsJson.toString());
                                            loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                                        }
                                        else
                                        {
                                            openTicketsJson.put("user_id", teacherId);
                                            Log.e("openTicketsJson", openTicketsJson.toString());
                                            if (BaseActivity2.maintenanceAssignee.equals("yes"))
                                            {
                                                composeLayout.setVisibility(View.GONE);
                                                actionBar.setTitle("ASSIGNED TICKETS");
                                                loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets);
                                            }
                                            else
                                            {
                                                actionBar.setTitle("MY TICKETS");
                                                // Unlike the feature-616 branch, the compose control
                                                // is shown here only when there is no technician id.
                                                composeLayout.setVisibility(technicianId.equals("") ? View.VISIBLE : View.GONE);
                                                loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // A non-success status still sends a ticket request, built the same
                            // way as the branch without feature 616.
                            if (!(new NetworkChecker(MSupport_ViewOpenTickets.this)).isConnected() )
                            {
                                Toast toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                                toast.show();
                            }
                            else
                            {
                                try
                                {
                                    JSONObject openTicketsJson = new JSONObject();
                                    openTicketsJson.put("school_id", schoolId);
                                    openTicketsJson.put("user_id", userId);
                                    if (!userType.equals("10") && !userType.equals("5"))
                                    {
                                        if (userType.equals("1") || userType.equals("13"))
                                        {
                                            openTicketsJson.put("user_type", "1");
                                        }
                                        else if (userType.equals("2"))
                                        {
                                            openTicketsJson.put("user_type", "2");
                                        }
                                        else
                                        {
                                            String userType = technicianId.equals("") ? MSupport_ViewOpenTickets.this.userType : "4";
                                            openTicketsJson.put("user_type", userType);
                                        }
                                    }
                                    else
                                    {
                                        openTicketsJson.put("user_type", "3");
                                    }
                                    openTicketsJson.put("status", "1");
                                    ticketStatus = "Pending";
                                    Log.e("openTicketsJson", openTicketsJson.toString());
                                    if (!userType.equals("10") && !userType.equals("2"))
                                    {
                                        composeLayout.setVisibility(View.VISIBLE);
                                        actionBar.setTitle("ALL TICKETS");
                                        openTicketsJson.put("user_id", userId);
                                        Log.e("openTicketsJson", openTicketsJson.toString());
                                        loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                                    }
                                    else
                                    {
                                        openTicketsJson.put("user_id", teacherId);
                                        Log.e("openTicketsJson", openTicketsJson.toString());
                                        if (BaseActivity2.maintenanceAssignee.equals("yes"))
                                        {
                                            composeLayout.setVisibility(View.GONE);
                                            actionBar.setTitle("ASSIGNED TICKETS");
                                            loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets);
                                        }
                                        else
                                        {
                                            actionBar.setTitle("MY TICKETS");
                                            composeLayout.setVisibility(technicianId.equals("") ? View.VISIBLE : View.GONE);
                                            loadOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(MSupport_ViewOpenTickets.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Posts the ticket request and, on a success reply with a non-zero count, rebuilds the shared
     * list and a new adapter from the maintenance_queries array.
     */
    private void loadOpenTickets(JSONObject jsonObject, String url)
    {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener()
        {
            @Override
            public void onResponse(String response)
            {
                // The "Created Tickets" action shows only for utype "10" or "2" users who are
                // maintenance assignees and have no technician id. It is set before the response
                // is checked, so it changes even when the request fails. createTicketView is
                // assigned in onPrepareOptionsMenu, which applies the same rule when it runs.
                if (!userType.equals("10") && !userType.equals("2"))
                {
                    if (createTicketView != null) createTicketView.setVisibility(View.GONE);
                }
                else if (BaseActivity2.maintenanceAssignee.equals("yes") && technicianId.equals(""))
                {
                    if (createTicketView != null) createTicketView.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (createTicketView != null) createTicketView.setVisibility(View.GONE);
                }
                // An empty or null reply leaves the current list and views untouched and only
                // shows a toast.
                if (response != null && !response.equals(""))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("openticketsResponse", response);
                        if (jsonObject.getString("status").equals("success"))
                        {
                            // Uses the server's count field to choose between list and empty
                            // views, while the loop below walks the array's own length.
                            int count = jsonObject.getInt("count");
                            if (count != 0)
                            {
                                searchBox.setVisibility(View.VISIBLE);
                                ticketList.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                JSONArray ticketArray = jsonObject.getJSONArray("maintenance_queries");
                                // Cleared before refilling so the list holds only this reply's
                                // tickets.
                                tickets.clear();
                                for (int position = 0; position < ticketArray.length(); position++)
                                {
                                    JSONObject ticketObject = ticketArray.getJSONObject(position);
                                    currentTicket = new SerialStringRecord();
                                    currentTicket.setId(ticketObject.getString("id"));
                                    currentTicket.setDescription(ticketObject.getString("description"));
                                    currentTicket.setReferenceId(ticketObject.getString("reference_id"));
                                    currentTicket.setStatus(ticketObject.getString("status"));
                                    currentTicket.setUserId(ticketObject.getString("user_id"));
                                    currentTicket.setCategoryId(ticketObject.getString("category_id"));
                                    currentTicket.setFeedback(ticketObject.getString("feedback"));
                                    // When a role is present it is appended in brackets, so
                                    // first_name "X" with role "Y" becomes "X (Y)".
                                    if (ticketObject.has("role"))
                                    {
                                        currentTicket.setName(ticketObject.getString("first_name") + " (" + ticketObject.getString("role") + ")");
                                    }
                                    else
                                    {
                                        currentTicket.setName(ticketObject.getString("first_name"));
                                    }
                                    // Keeps only the first comma-separated entry: "a.jpg,b.jpg"
                                    // gives "a.jpg", and an empty upload_file gives "".
                                    currentTicket.setUploadFile(ticketObject.getString("upload_file").split(",")[0]);
                                    // The JSON text "null" for room_name drops the room, giving
                                    // "B, F" instead of "B, F, R".
                                    if (!ticketObject.getString("room_name").equals("null") && !ticketObject.getString("room_name").equals(null))
                                    {
                                        currentTicket.setLocation(ticketObject.getString("block_name") + ", " + ticketObject.getString("floor_name") + ", " + ticketObject.getString("room_name"));
                                    }
                                    else
                                    {
                                        currentTicket.setLocation(ticketObject.getString("block_name") + ", " + ticketObject.getString("floor_name"));
                                    }
                                    currentTicket.setCustomDate(ticketObject.getString("custom_date"));
                                    currentTicket.setCreatedDate(ticketObject.getString("created_date"));
                                    currentTicket.setCategoryName(ticketObject.getString("category_name"));
                                    // The path is built before the check; an empty image name
                                    // stores "" instead of a path ending in "/".
                                    String imagePath = jsonObject.getString("images_path") + "/" + ticketObject.getString("image");
                                    if (!ticketObject.getString("image").equals(""))
                                    {
                                        currentTicket.setImagePath(imagePath);
                                    }
                                    else
                                    {
                                        currentTicket.setImagePath("");
                                    }
                                    tickets.add(currentTicket);
                                }
                                // Each successful reply gets a new layout manager and a new
                                // adapter, created with the status label and module_id that are
                                // current at that moment.
                                layoutManager = new LinearLayoutManager(MSupport_ViewOpenTickets.this, LinearLayoutManager.VERTICAL, false);
                                ticketList.setLayoutManager(layoutManager);
                                ticketList.setHasFixedSize(true);
                                ticketAdapter = new SupportTicketAdapter(MSupport_ViewOpenTickets.this, tickets, ticketStatus, getIntent().getStringExtra("module_id"));
                                ticketList.setAdapter(ticketAdapter);
                                ticketAdapter.setTickets(tickets);
                            }
                            else
                            {
                                searchBox.setVisibility(View.GONE);
                                ticketList.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            searchBox.setVisibility(View.GONE);
                            ticketList.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any missing key aborts parsing partway through, and the existing
                        // adapter, if any, is asked to redraw.
                        e.printStackTrace();
                        if (ticketAdapter != null) ticketAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Sets up the views and spinner, reads the stored user, starts the first ticket load for the
     * user's role, then wires the spinner, search box and compose control.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_view_open_tickets_new);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("MAINTENANCE TICKETS");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Pins the font scale to 1 so ticket text ignores the system font-size setting.
        setFontScale(getResources().getConfiguration(), 1f);
        composeLayout = findViewById(R.id.layCompose);
        searchBox = findViewById(R.id.search_box);
        ticketList = findViewById(R.id.rv_tickets);
        noDataText = findViewById(R.id.no_data);
        statusSpinner = findViewById(R.id.maintenancestatus_select);
        statusOptions.clear();
        statusOptions.add("Pending");
        statusOptions.add("InProgress");
        statusOptions.add("Resolved");
        statusOptions.add("Closed");
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        technicianId = sharedPreferences.getString("technicianid", "");
        // Overrides only the closed spinner view to show white, centred text; dropdown rows keep
        // the standard layout set below.
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, statusOptions)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER);
                return v;
            }
        };
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        JSONObject jsonObject;
        Cursor cursor = null;
        try
        {
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFilePath = databasePath + userTableName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            // Only the first row is read. If the query or read throws, the error is logged,
            // userId, schoolId and teacherId stay null and userType stays "".
            cursor = database.rawQuery("select uid,school_id,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing both in finally releases the cursor and database whether or not the read
            // succeeded.
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        // Roles other than "10" and "2" skip the feature lookup and request tickets directly.
        if (!userType.equals("10") && !userType.equals("2"))
        {
            if (!(new NetworkChecker(MSupport_ViewOpenTickets.this)).isConnected() )
            {
                Toast toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {
                try
                {
                    jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    jsonObject.put("user_id", userId);
                    // Role mapping: "1" and "13" send "1", "2" sends "2", "10" and "5" send "3",
                    // and any other utype is sent as is; for example "5" sends "3" and "7" sends
                    // "7".
                    if (!userType.equals("10") && !userType.equals("5"))
                    {
                        if (userType.equals("1") || userType.equals("13"))
                        {
                            jsonObject.put("user_type", "1");
                        }
                        else if (userType.equals("2"))
                        {
                            jsonObject.put("user_type", "2");
                        }
                        else
                        {
                            jsonObject.put("user_type", userType);
                        }
                    }
                    else
                    {
                        jsonObject.put("user_type", "3");
                    }
                    jsonObject.put("status", "1");
                    ticketStatus = "Pending";
                    Log.e("openTicketsJson", jsonObject.toString());
                    if (!userType.equals("10") && !userType.equals("2"))
                    {
                        composeLayout.setVisibility(View.VISIBLE);
                        actionBar.setTitle("ALL TICKETS");
                        jsonObject.put("user_id", userId);
                        Log.e("openTicketsJson", jsonObject.toString());
                        loadOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                    }
                    else
                    {
                        jsonObject.put("user_id", teacherId);
                        Log.e("openTicketsJson", jsonObject.toString());
                        if (BaseActivity2.maintenanceAssignee.equals("yes"))
                        {
                            composeLayout.setVisibility(View.GONE);
                            actionBar.setTitle("ASSIGNED TICKETS");
                            loadOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets);
                        }
                        else
                        {
                            actionBar.setTitle("MY TICKETS");
                            composeLayout.setVisibility(View.VISIBLE);
                            loadOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // For utype "10" or "2" a module_id extra is required; without it no request is made
            // and the views stay as the layout defines them.
            String moduleId;
            Intent intent = getIntent();
            if (intent.hasExtra("module_id"))
            {
                moduleId = intent.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(MSupport_ViewOpenTickets.this);
                if (networkChecker.isConnected())
                {
                    try
                    {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("school_id", schoolId);
                        // role_id is "2" for utype "2"; otherwise the user's uid is sent in that
                        // field.
                        if (userType.equals("2"))
                        {
                            jsonObject1.put("role_id", "2");
                        }
                        else
                        {
                            jsonObject1.put("role_id", userId);
                        }
                        jsonObject1.put("employee_id", teacherId);
                        jsonObject1.put("module_id", moduleId);
                        Log.e("getModuleFeaturesJson", jsonObject1.toString());
                        String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                        fetchModuleFeatures(jsonObject1, url);
                    }
                    catch (Exception e)
                    {
                        Log.e("Exception", e.toString());
                    }
                }
                else
                {
                    Toast toast = Toast.makeText(MSupport_ViewOpenTickets.this, "Your not connected to internet", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        // Each selection rebuilds the request from scratch with the chosen status and sends it
        // again. The title and compose control are left as the first load set them.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ticketStatus = parent.getItemAtPosition(position).toString();
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    // For utype "2", and for "10" or "5", user_type depends on featureIds: "2"
                    // with "616" sends "1" and without it "2", while "10" without "616" sends "3".
                    if (!userType.equals("10") && !userType.equals("5"))
                    {
                        if (userType.equals("1") || userType.equals("13"))
                        {
                            jsonObject.put("user_type", "1");
                        }
                        else if (!userType.equals("2"))
                        {
                            if (technicianId.equals(""))
                            {
                                jsonObject.put("user_type", userType);
                            }
                            else
                            {
                                jsonObject.put("user_type", "4");
                            }
                        }
                        else if (!featureIds.contains("616"))
                        {
                            jsonObject.put("user_type", "2");
                        }
                        else
                        {
                            jsonObject.put("user_type", "1");
                        }
                    }
                    else if (!featureIds.contains("616"))
                    {
                        jsonObject.put("user_type", "3");
                    }
                    else
                    {
                        jsonObject.put("user_type", "1");
                    }
                    // Label-to-code mapping: Pending 1, InProgress 2, Closed 3, Resolved 4, so the
                    // codes do not follow the spinner order.
                    if (ticketStatus.equals("Pending"))
                    {
                        jsonObject.put("status", "1");
                    }
                    else if (ticketStatus.equals("InProgress"))
                    {
                        jsonObject.put("status", "2");
                    }
                    else if (ticketStatus.equals("Closed"))
                    {
                        jsonObject.put("status", "3");
                    }
                    else if (ticketStatus.equals("Resolved"))
                    {
                        jsonObject.put("status", "4");
                    }
                    if (!userType.equals("10") && !userType.equals("2"))
                    {
                        jsonObject.put("user_id", userId);
                        Log.e("openTicketsJson", jsonObject.toString());
                        loadOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                    }
                    else
                    {
                        jsonObject.put("user_id", teacherId);
                        Log.e("openTicketsJson", jsonObject.toString());
                        if (BaseActivity2.maintenanceAssignee.equals("yes"))
                        {
                            loadOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets);
                        }
                        else
                        {
                            loadOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Filters on every keystroke through the adapter; before the first successful load there
        // is no adapter and typing does nothing.
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                if (ticketAdapter != null)
                    ticketAdapter.filterTickets(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Opens the create-ticket screen and passes on the module_id this screen was started with.
        composeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MSupport_ViewOpenTickets.this, MaintenanceSupportCreateTicket.class)
                        .putExtra("module_id", getIntent().getStringExtra("module_id")));
            }
        });
        // Hides the compose control for technicians, overriding the VISIBLE set by the
        // direct-request branch above. A later fetchModuleFeatures reply sets visibility again by
        // its own rules.
        if (!TextUtils.isEmpty(technicianId))
        {
            composeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Clears and re-inflates the menu on each call, so createTicketView always points at the
     * current action view that loadOpenTickets toggles.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        menu.clear();
        this.getMenuInflater().inflate(R.menu.closedtickets, menu);
        menu.findItem(R.id.closed);
        createTicketView = (LinearLayout) menu.findItem(R.id.closed).getActionView();
        // Visible only for utype "10" or "2" users who are maintenance assignees and have no
        // technician id.
        menu.findItem(R.id.closed).setVisible((userType.equals("10") || userType.equals("2")) && BaseActivity2.maintenanceAssignee.equals("yes") && technicianId.equals(""));
        TextView tvImageLabel = (TextView) createTicketView.findViewById(R.id.vab_textView1);
        tvImageLabel.setText("Created Tickets");
        createTicketView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the assign screen with the "create" flag and the same module_id.
                startActivity(new Intent(MSupport_ViewOpenTickets.this, MSupport_ViewOpenTickets_Assign.class)
                        .putExtra("create", createFlag)
                        .putExtra("module_id", getIntent().getStringExtra("module_id")));
            }
        });
        return true;
    }
    /**
     * Sets config.fontScale to scale and recomputes scaledDensity as scale times density. For
     * example, a density of 2.0 with scale 1 gives 2.0, so sp sizes equal dp sizes. The result is
     * applied to the base context's resources.
     */
    public void setFontScale(Configuration config, float scale)
    {
        DisplayMetrics metrics;
        WindowManager wm;
        config.fontScale = scale;
        metrics = getResources().getDisplayMetrics();
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = config.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(config, metrics);
    }
    /**
     * After the default back handling, starts a home screen chosen by role. "1" and "13" go to
     * GridActivity and other roles outside "10" and "2" go to SplashActivity. "10" and "2" go to
     * the technician or the employee grid.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent;
        if (!userType.equals("10") && !userType.equals("2"))
        {
            if (userType.equals("1") || userType.equals("13"))
            {
                intent = new Intent(this, GridActivity.class);
            }
            else
            {
                intent = new Intent(this, SplashActivity.class);
            }
        }
        else
        {
            // Reads the technician id from shared preferences again, so this choice follows the
            // stored value at the time back is pressed.
            if (!TextUtils.isEmpty(getSharedPreferences("userDetails", Context.MODE_PRIVATE).getString("technicianid", "")))
            {
                intent = new Intent(this, GridActivity_technician.class);
            }
            else
            {
                intent = new Intent(this, GridActivity_employee.class);
            }
        }
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow goes through onBackPressed, so it leads to the same home screen as the back
        // button.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
