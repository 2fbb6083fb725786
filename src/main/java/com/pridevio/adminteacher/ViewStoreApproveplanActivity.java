/*
 * Shows a store indent's header details and item table, and lets the user cancel, reject or
 * approve it. onCreate puts a header label at the front of the five column lists, reads teacher_id
 * and uid from the local SchoolUser database and loads school and user details from preferences.
 * It then calls loadIndentDetails, which checks connectivity before fetchIndentItems fills the
 * header views and appends one row per product. The status intent extra decides which action
 * buttons appear. Each action asks for a remark in a dialog and sends a status code through
 * changeIndentStatus, which closes the screen when the server reports success.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ViewStoreAdapter;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Suppresses the Range lint check for the getColumnIndex calls in onCreate. Their results are
 * passed straight to getString without a test for -1.
 */
@SuppressLint("Range")
public class ViewStoreApproveplanActivity extends AppCompatActivity
{
    TextView statusText;
    TextView deliveryStatusText;
    TextView employeeText;
    TextView dateText;
    TextView indentIdText;
    TextView approverText;
    /**
     * The three action buttons are TextViews with click listeners. onCreate shows or hides them
     * according to the status extra.
     */
    TextView approveButton;
    RecyclerView itemsRecycler;
    TextView cancelButton;
    TextView rejectButton;
    String schoolId;
    String userId;
    String userType;
    String teacherName;
    /**
     * Static, and rebuilt in each onCreate from the app's data directory before the database is
     * opened.
     */
    private static String dbPath = "";
    /**
     * Used as both the database file name and the table queried in onCreate.
     */
    private static String dbName = "SchoolUser";
    String dbFullPath;
    /**
     * Opened and closed within onCreate. It is not kept open after the query.
     */
    SQLiteDatabase database;
    String teacherId;
    String uid;
    /**
     * The five lists are parallel columns. Index 0 holds the header labels added in onCreate, and
     * index i holds the i-th product's values, so every list must receive exactly one entry per
     * product.
     */
    ArrayList<String> qtyList = new ArrayList<>();
    ArrayList<String> productNameList = new ArrayList<>();
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> rateList = new ArrayList<>();
    ArrayList<String> amountList = new ArrayList<>();
    androidx.appcompat.app.ActionBar actionBar;

    /**
     * Posts o to url and reports the outcome. On status success it shows message plus "
     * Successfully", for example "Rejected Successfully", and finishes the activity. Any other
     * status is shown as the raw status text, and the screen stays open. A null or empty body is
     * reported as a network problem.
     */
    private void changeIndentStatus(JSONObject o, String url, String message)
    {
        Log.e("cancelPlanRequest", o.toString() + url);
        new JsonRequestSilentTask(this, o, url, new ResponseListener()
        {
            @Override
            public void onResponse(String s)
            {
                if (s != null && !s.equals(""))
                {
                    Log.e("cancelPlanResponse", s);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(s);
                        String st = jsonObject.getString("status");
                        if (st.equals("success"))
                        {
                            Toast.makeText(ViewStoreApproveplanActivity.this, message + " Successfully", Toast.LENGTH_SHORT)
                                .show();
                            finish();
                        }
                        else
                        {
                            Toast.makeText(ViewStoreApproveplanActivity.this, "" + st, Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A body that is not JSON, or that lacks a status key, lands here, and the
                        // screen stays open.
                        Toast.makeText(ViewStoreApproveplanActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT)
                            .show();
                    }
                }
                else
                {
                    Toast.makeText(ViewStoreApproveplanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        })
            .execute(new String[0]);
    }

    /**
     * Builds the view request from school_id plus the indent_id and id extras and hands it to
     * fetchIndentItems. Without a connection it only shows a toast, and nothing is loaded.
     */
    private void loadIndentDetails()
    {
        if (new NetworkChecker(getApplicationContext()).isConnected())
        {
            try
            {
                JSONObject requestJson = new JSONObject();
                requestJson.put("school_id", schoolId);
                // getExtras is called without a null check, so the launching intent must carry
                // extras. A missing key yields null, and JSONObject.put with null removes that key
                // from the request.
                requestJson.put("indent_id", getIntent().getExtras().getString("indent_id"));
                requestJson.put("id", getIntent().getExtras().getString("id"));
                Log.e("Classes_jsonData", requestJson.toString());
                fetchIndentItems(requestJson, getString(R.string.Link) + "store-requested-item-view.php");
            }
            catch (Exception e)
            {
                // Exceptions from building the request are only printed. The screen then keeps its
                // empty views and just the header row in the lists.
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the indent and fills the screen in one pass. The header texts come from indent_data,
     * then one row per entry of indent_product_details is appended after the header row, then a
     * new ViewStoreAdapter is bound. A non-success status, an empty product array, malformed JSON
     * and an empty body each end in a different toast.
     */
    private void fetchIndentItems(JSONObject requestJson, String url)
    {
        new JsonRequestSilentTask(this, requestJson, url, new ResponseListener()
        {
            @Override
            public void onResponse(String response)
            {
                if (response != null && !response.equals(""))
                {
                    Log.e("getstorePlansResponse", response);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("success"))
                        {
                            // The product array's length decides what follows. Zero rows means
                            // indent_data is never read, so the header views stay blank.
                            int len = jsonObject.getJSONArray("indent_product_details").length();
                            if (len == 0)
                            {
                                Toast.makeText(ViewStoreApproveplanActivity.this, "No data Found", Toast.LENGTH_SHORT)
                                    .show();
                            }
                            else
                            {
                                JSONObject object = jsonObject.getJSONObject("indent_data");
                                indentIdText.setText(object.getString("indent_id"));
                                deliveryStatusText.setText(object.getString("delivery_status"));
                                // A literal "null" from the server is blanked, so "null" becomes
                                // "". A name that only contains "null" is kept as it is.
                                approverText.setText(object.getString("Approver")
                                    .replaceAll("^null$", ""));
                                // Status text mapping. Pending is shown in blue and Approved in
                                // green, both as sent. Reject becomes Rejected and Cancel becomes
                                // Cancelled, both in red. Any other value is shown unchanged in
                                // red.
                                if (object.getString("indent_status").equals("Pending"))
                                {
                                    statusText.setText(object.getString("indent_status"));
                                    statusText.setTextColor(getResources().getColor(R.color.blue));
                                }
                                else if (object.getString("indent_status").equals("Approved"))
                                {
                                    statusText.setText(object.getString("indent_status"));
                                    statusText.setTextColor(getResources().getColor(R.color.green));
                                }
                                else if (object.getString("indent_status").equals("Reject"))
                                {
                                    statusText.setText(object.getString("indent_status") + "ed");
                                    statusText.setTextColor(getResources().getColor(R.color.red));
                                }
                                else
                                {
                                    statusText.setTextColor(getResources().getColor(R.color.red));
                                    if (object.getString("indent_status").equals("Cancel"))
                                    {
                                        statusText.setText(object.getString("indent_status") + "led");
                                    }
                                    else
                                    {
                                        statusText.setText(object.getString("indent_status"));
                                    }
                                }
                                // Bold is applied whatever the status.
                                statusText.setTypeface(Typeface.DEFAULT_BOLD);
                                employeeText.setText(object.getString("Employee"));
                                try
                                {
                                    // Converts the server's 24-hour time into day/month/year with
                                    // a 12-hour clock and an AM/PM marker, so an hour of 14 is
                                    // shown as 02 with PM. Both formats use the device's default
                                    // locale and time zone.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                                    // A created_date that is missing or does not parse drops into
                                    // the empty catch. dateText keeps its previous text, and the
                                    // product rows still load.
                                    Date date = simpleDateFormat.parse(object.getString("created_date"));
                                    String displayDate = displayFormat.format(date);
                                    dateText.setText(displayDate);
                                }
                                catch (Exception e)
                                {
                                }
                                // The loop bound len was taken from this same array above, so
                                // every index is within it.
                                JSONArray jsonArray = jsonObject.getJSONArray("indent_product_details");
                                for (int j = 0; j < len; j++)
                                {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                    // A title that is the string "null" or empty falls back to
                                    // product_name_ext for that row's name.
                                    if (jsonObject2.getString("title").equals(null) || jsonObject2.getString("title").equals("null")
                                        || jsonObject2.getString("title").equals(""))
                                    {
                                        productNameList.add(jsonObject2.getString("product_name_ext"));
                                    }
                                    else
                                    {
                                        productNameList.add(jsonObject2.getString("title"));
                                    }
                                    // The remaining columns are read as strings and appended in
                                    // the same iteration, which keeps the five lists aligned. A
                                    // missing key throws into the catch below, after some lists
                                    // may already have grown for that row.
                                    qtyList.add(jsonObject2.getString("quantity"));
                                    categoryList.add(jsonObject2.getString("category_name"));
                                    rateList.add(jsonObject2.getString("rate"));
                                    amountList.add(jsonObject2.getString("amount"));
                                }
                                // The adapter takes the columns in the order names, quantities,
                                // rates, categories, amounts, which differs from the order in
                                // which they are filled.
                                ViewStoreAdapter adapter = new ViewStoreAdapter(ViewStoreApproveplanActivity.this, productNameList, qtyList, rateList, categoryList, amountList);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(ViewStoreApproveplanActivity.this, LinearLayoutManager.VERTICAL, false);
                                itemsRecycler.setLayoutManager(layoutManager);
                                itemsRecycler.setHasFixedSize(false);
                                itemsRecycler.setAdapter(adapter);
                                // The list is made visible only here, after the header row and the
                                // product rows are in place.
                                itemsRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // Any status other than success is reported as the store list not
                            // being found.
                            Toast.makeText(getApplicationContext(), "Store list Not Found", Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(ViewStoreApproveplanActivity.this, "Unable to load store list, Please try again", Toast.LENGTH_SHORT)
                            .show();
                    }
                }
                else
                {
                    Toast.makeText(ViewStoreApproveplanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT)
                        .show();
                }
            }
        })
            .execute(new String[0]);
    }

    /**
     * The toolbar, the header row, the identity data, the asynchronous detail fetch and the three
     * button listeners are all set up here, in that order.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewstoreapproveplan);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("View Requested item");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // header row of the items table
        productNameList.add("Product Name");
        qtyList.add("Qty");
        rateList.add("Rate");
        categoryList.add("Category");
        amountList.add("Amount");
        itemsRecycler = (RecyclerView) findViewById(R.id.itemview);
        deliveryStatusText = (TextView) findViewById(R.id.deliverystate);
        approverText = (TextView) findViewById(R.id.approver);
        statusText = (TextView) findViewById(R.id.tv_status);
        employeeText = (TextView) findViewById(R.id.emplselect);
        dateText = (TextView) findViewById(R.id.datecr);
        indentIdText = (TextView) findViewById(R.id.indentid);
        cancelButton = (TextView) findViewById(R.id.statusval);
        rejectButton = (TextView) findViewById(R.id.statusval_reject);
        approveButton = (TextView) findViewById(R.id.statusval_aprove);
        // The cursor is declared outside the try, so finally can close it even when the query
        // fails.
        Cursor cursor = null;
        try
        {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // The database is opened by file path under the app's databases directory.
            // openOrCreateDatabase creates an empty file if none exists, and the query then fails
            // into the empty catch.
            dbPath = getApplicationInfo().dataDir + "/databases/";
            dbFullPath = dbPath + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(dbFullPath, null);
            cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            // Only the first row is read. With no rows, moveToFirst returns false, getString
            // throws, and teacherId and uid stay null.
            cursor.moveToFirst();
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            uid = cursor.getString(cursor.getColumnIndex("uid"));
        }
        catch (Exception ee)
        {
        }
        finally
        {
            // finally closes both the cursor and the database on every path, so no handle stays
            // open once onCreate moves on.
            if (cursor != null)
            {
                cursor.close();
            }
            if (database != null)
            {
                database.close();
            }
        }
        // Missing preference keys fall back to "", so requests carry an empty school_id rather
        // than omitting the key.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        teacherName = sharedPreferences.getString("teacher_name", "");
        // The fetch runs asynchronously, so the button setup below does not wait for it, and the
        // buttons can be used before the details appear.
        loadIndentDetails();
        // Button rules from the status extra: Pending shows cancel, approve and reject, Approved
        // shows only cancel, and any other status hides all three. The extra must be present,
        // because equals is called on it directly.
        if (getIntent().getExtras().getString("status").equals("Pending") || getIntent().getExtras().getString("status").equals("Approved"))
        {
            cancelButton.setVisibility(View.VISIBLE);
            if (!getIntent().getExtras().getString("status").equals("Approved"))
            {
                approveButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
            }
            else
            {
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
            }
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
            approveButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click creates a fresh EditText, so each dialog has its own remark field.
                // The final local lets the submit listener read it.
                final EditText input = new EditText(ViewStoreApproveplanActivity.this);
                new androidx.appcompat.app.AlertDialog.Builder(ViewStoreApproveplanActivity.this).setTitle("Cancel")
                    .setMessage("Please enter comments for Cancel.").setView(input).setCancelable(true)
                    .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String remark = input.getText().toString();
                            // TextUtils.isEmpty does not trim, so a remark made only of spaces
                            // passes and is sent.
                            if (!TextUtils.isEmpty(remark))
                            {
                                try
                                {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("school_id", schoolId);
                                    // Status code 4 goes with the Cancelled message. The id extra,
                                    // not indent_id, is sent as id. A failed put is dropped in the
                                    // empty catch, and then no request is sent.
                                    jsonObject.put("status", "4");
                                    jsonObject.put("id", getIntent().getExtras().getString("id"));
                                    jsonObject.put("remark", remark);
                                    changeIndentStatus(jsonObject, getResources().getString(R.string.Link) + "indent-change-status.php", "Cancelled");
                                }
                                catch (Exception e)
                                {
                                }
                            }
                            else
                            {
                                Toast.makeText(ViewStoreApproveplanActivity.this, "Reason is Required ", Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }).setNegativeButton("CANCEL", null).show();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final EditText input = new EditText(ViewStoreApproveplanActivity.this);
                new androidx.appcompat.app.AlertDialog.Builder(ViewStoreApproveplanActivity.this).setTitle("Reject")
                    .setMessage("Please enter comments for Rejection.").setView(input).setCancelable(true)
                    .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String remark = input.getText().toString();
                            // Same check as for cancel: only a zero-length remark is refused, with
                            // a toast and no request.
                            if (!TextUtils.isEmpty(remark))
                            {
                                try
                                {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("school_id", schoolId);
                                    // Status code 3 goes with the Rejected message.
                                    jsonObject.put("status", "3");
                                    jsonObject.put("id", getIntent().getExtras().getString("id"));
                                    jsonObject.put("remark", remark);
                                    changeIndentStatus(jsonObject, getResources().getString(R.string.Link) + "indent-change-status.php", "Rejected");
                                }
                                catch (Exception e)
                                {
                                }
                            }
                            else
                            {
                                Toast.makeText(ViewStoreApproveplanActivity.this, "Reason is Required to rejection", Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }).setNegativeButton("CANCEL", null).show();
            }
        });
        approveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final EditText input = new EditText(ViewStoreApproveplanActivity.this);
                new androidx.appcompat.app.AlertDialog.Builder(ViewStoreApproveplanActivity.this).setTitle("Approve")
                    .setMessage("Please enter comments for Approve.").setView(input).setCancelable(true)
                    .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Unlike cancel and reject, approve sends the remark even when it is
                            // empty.
                            String remark = input.getText().toString();
                            try
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("school_id", schoolId);
                                // Status code 2 goes with the Approved message.
                                jsonObject.put("status", "2");
                                jsonObject.put("id", getIntent().getExtras().getString("id"));
                                jsonObject.put("remark", remark);
                                changeIndentStatus(jsonObject, getResources().getString(R.string.Link) + "indent-change-status.php", "Approved");
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }).setNegativeButton("CANCEL", null).show();
            }
        });
    }

    /**
     * The toolbar arrow calls the inherited onBackPressed, which finishes this screen and shows
     * the previous one on the back stack. The superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
