/*
 * Lists open support tickets and, based on the user's role, decides whether new tickets can be
 * created. onCreate reads the ids from the local user table first, because both requests and back
 * navigation depend on userType. For userType "10" or "2" with a module_id extra,
 * loadModuleFeatures sets the compose button and createFlag from the returned feature ids.
 * loadOpenTickets fills the list the same way as the closed-tickets screen. The "closed" menu
 * action passes createFlag on to that screen.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.SupportTicketAdapter2;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialStringRecord;
import util.NetworkChecker;

@SuppressLint("Range")
public class PSupport_ViewOpenTickets extends AppCompatActivity {
    private static String databaseDir = "";
    private static String userTableName = "SchoolUser";
    RecyclerView ticketList;
    EditText searchBox;
    TextView noDataView;
    LinearLayout composeLayout;
    /**
     * Feature ids from the latest module-features response, cleared before each fill. They are
     * checked only for "383".
     */
    ArrayList<String> featureIds=new ArrayList<>();
    ArrayList<SerialStringRecord> tickets=new ArrayList<>();
    SerialStringRecord currentTicket;
    SupportTicketAdapter2 ticketAdapter;
    LinearLayoutManager layoutManager;
    //Database declarations
    String databasePath;
    SQLiteDatabase database;
    /**
     * userType starts as "" so the equals checks in onBackPressed and onCreate do not throw when
     * the database read fails before setting it.
     */
    String schoolId,userId,userType="",teacherId;
    /**
     * Defaults to "true" and becomes "false" only through loadModuleFeatures. The closed-tickets
     * screen reads it from the "create" extra, so a tap made before the features response arrives,
     * or for a user who never requests features, still sends "true".
     */
    String createFlag="true";

    /**
     * Recomputes scaledDensity as fontScale times density, then pushes the changed configuration
     * to the base context's resources. With a density of 2.0 and a fontScale of 1, scaledDensity
     * becomes 2.0, so sp sizes equal dp sizes whatever the system text size.
     */
    public void applyFontScale(Configuration configuration, float fontScale)
    {
        configuration.fontScale=fontScale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity=configuration.fontScale*metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration,metrics);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and then a screen chosen by userType is started on top.
        super.onBackPressed();
        Intent i = null;
        // "10" and "2" go to the employee grid, "1" and "13" to the regular grid, and any other
        // value, including "" after a failed read, goes to the splash screen.
        if (userType.equals("10") || userType.equals("2")) {
            i = new Intent(PSupport_ViewOpenTickets.this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")) {
            i = new Intent(PSupport_ViewOpenTickets.this, GridActivity.class);
        }else {
            i = new Intent(PSupport_ViewOpenTickets.this, SplashActivity.class);
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_view_open_tickets_new);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("OPEN TICKETS");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        Configuration configuration=getResources().getConfiguration();
        applyFontScale(configuration,1);
        composeLayout=findViewById(R.id.layCompose);
        searchBox=findViewById(R.id.search_box);
        ticketList=findViewById(R.id.rv_tickets);
        noDataView=findViewById(R.id.no_data);

        Cursor c = null;
        try {
            databaseDir = this.getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + userTableName;
            // The database file is named after the table, and its first row provides all ids. If
            // reading fails, the exception is logged and the ids stay null (userType "").
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            String sql = "select uid,school_id,utype,teacher_id from " + userTableName;
            c = database.rawQuery(sql, null);
            c.moveToFirst();
            userId = c.getString(c.getColumnIndex("uid"));
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userType = c.getString(c.getColumnIndex("utype"));
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            if (database != null) database.close();
        }
        // Module features are requested only for userType "10" or "2", and only when a module_id
        // extra is present. Otherwise the compose button keeps its layout visibility and
        // createFlag stays "true".
        if (userType.equals("10") || userType.equals("2")) {
        Intent intent = getIntent();
        if (intent.hasExtra("module_id")) {
            String module_id = intent.getStringExtra("module_id");
            NetworkChecker networkChecker1 = new NetworkChecker(PSupport_ViewOpenTickets.this);
            if (networkChecker1.isConnected()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("school_id", schoolId);
                    // For userType "2" the role id is the literal "2". For userType "10" it is the
                    // user's uid.
                    if (userType.equals("2"))
                        jsonObject.put("role_id", "2");
                    else
                        jsonObject.put("role_id", userId);
                    jsonObject.put("employee_id", teacherId);
                    jsonObject.put("module_id", module_id);
                    Log.e("getModuleFeaturesJson",jsonObject.toString());
                    String url = getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole;
                    // Both this request and the open-tickets request below start from onCreate
                    // without waiting for each other, so either response may arrive first.
                    loadModuleFeatures(jsonObject, url);
                } catch (Exception e) {
                    Log.e("Exception",e.toString());
                }
            } else
                Toast.makeText(PSupport_ViewOpenTickets.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
        }
        }
        if (new NetworkChecker(PSupport_ViewOpenTickets.this).isConnected()) {
            try {
                JSONObject openTicketsJson = new JSONObject();
                openTicketsJson.put("school_id", schoolId);
                // Only userType "10" sends an employee_id. Every other type asks for the school's
                // open tickets by school_id alone.
                if(userType.equals("10")){
                openTicketsJson.put("employee_id", teacherId);
                }
                // Open tickets are requested with status "2"; the closed-tickets screen uses "3"
                // on the same endpoint.
                openTicketsJson.put("status", "2");
                Log.e("openTicketsJson",openTicketsJson.toString());
                String url = getString(R.string.Link) + ApiEndpoints.supportTicketsByParents;
                loadOpenTickets(openTicketsJson, url);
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
                // Does nothing until the first successful response creates the adapter.
                if (ticketAdapter != null) ticketAdapter.filterTickets(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        composeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PSupport_ViewOpenTickets.this, ParentSupportCreateTicket.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemnId = item.getItemId();
        if (itemnId == android.R.id.home) {
            // The home arrow takes the same role-based route as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the request and turns the "Features" array into featureIds, which decide compose
     * visibility and createFlag. A null or empty reply shows only a toast and leaves both
     * unchanged.
     */
    private void loadModuleFeatures(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if(response!=null&&!response.equals("")){
                Log.e("getModuleFeaturesResult",response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getString("status").equals("success")) {
                        featureIds.clear();
                        JSONArray jsonArray = jObj.getJSONArray("Features");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            featureIds.add(jsonObject.getString("id"));
                        }
                        // Compose is shown only when feature "383" is listed. Any other outcome,
                        // including a non-success status or a JSON error, hides it and sets
                        // createFlag to "false" for the closed-tickets screen.
                        if(featureIds.contains("383")){
                            composeLayout.setVisibility(View.VISIBLE);
                        }else {
                            composeLayout.setVisibility(View.GONE);
                            createFlag="false";
                        }
                    } else {
                        composeLayout.setVisibility(View.GONE);
                        createFlag="false";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    composeLayout.setVisibility(View.GONE);
                    createFlag="false";
                    Toast.makeText(PSupport_ViewOpenTickets.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }else{
                    Toast.makeText(PSupport_ViewOpenTickets.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts the request and replaces the ticket list on a success status. A failure status or any
     * exception while parsing shows the no-data view, and a null or empty reply shows only a
     * toast.
     */
    private void loadOpenTickets(JSONObject jsonObject, String url) {
        new JsonRequestDialogTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if(response!=null&&!response.equals("")){
                    try {
                        JSONObject jObj = new JSONObject(response);
                        Log.e("openticketsResponse",response);
                        if(jObj.getString("status").equals("success")){
                            // The returned value is not used, but a missing or non-integer "count"
                            // throws here and sends the response to the no-data branch.
                            jObj.getInt("count");
                            searchBox.setVisibility(View.VISIBLE);
                            ticketList.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            JSONArray ticketsArry=jObj.getJSONArray("support_queries");
                            // Cleared before the loop, so each response replaces the list instead
                            // of adding to it.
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
                                // The path is built before the image name is checked. An empty
                                // name stores "" instead of a path ending in "/".
                                String path = jObj.getString("images_path") + "/" + jsonObject.getString("image");
                                if (!jsonObject.getString("image").equals("")) {
                                    currentTicket.setImage(path);
                                } else {
                                    currentTicket.setImage("");
                                }
                                tickets.add(currentTicket);
                            }
                            layoutManager = new LinearLayoutManager(PSupport_ViewOpenTickets.this, RecyclerView.VERTICAL, false);
                            ticketList.setLayoutManager(layoutManager);
                            ticketList.setHasFixedSize(true);
                            // "OPENED" is passed where the closed-tickets screen passes "CLOSED".
                            ticketAdapter=new SupportTicketAdapter2(PSupport_ViewOpenTickets.this,tickets,"OPENED");
                            ticketList.setAdapter(ticketAdapter);
                            // Passes the same list the adapter was built with, so its filter
                            // starts from the full set of tickets.
                            ticketAdapter.replaceTickets(tickets);
                        }else {
                            searchBox.setVisibility(View.GONE);
                            ticketList.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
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
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Clears and re-inflates the menu every time it is prepared, so the action view gets a
        // fresh click listener each time.
        menu.clear();
        inflater.inflate(R.menu.closedtickets, menu);
        MenuItem item = menu.findItem(R.id.closed);
        // Taps are handled on the item's LinearLayout action view instead of in
        // onOptionsItemSelected.
        LinearLayout layout = (LinearLayout) item.getActionView();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads createFlag at the moment of the tap, so the closed screen gets whatever
                // value it holds by then.
                startActivity(new Intent(PSupport_ViewOpenTickets.this, PSupport_ViewClosedTickets.class).putExtra("create",createFlag));
            }
        });
        // Returning true keeps the menu shown.
        return true;
    }
}
