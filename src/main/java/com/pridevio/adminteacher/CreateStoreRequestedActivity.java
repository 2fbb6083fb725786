/*
 * Builds and sends a store indent request. onCreate reads the teacher id and uid from a local
 * SQLite table and the school and user ids from shared preferences, then starts two network calls:
 * one fills the product-name autocomplete from the store catalogue and one fills the approver
 * spinner. The add-item button appends one row to five parallel lists (names, quantities,
 * categories, rates, amounts), whose index 0 holds column headers, and rebinds them to the
 * RecyclerView. Submit walks those lists, matches each name against the catalogue to build the
 * product JSON, and posts it with the description and approver; a "success" status closes the
 * activity.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.StoreItemAdapter;
import model.ProductItem;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Applies to the whole class, so the Cursor getColumnIndex results passed straight into getString
 * in onCreate are not flagged by lint.
 */
@SuppressLint("Range")
public class CreateStoreRequestedActivity extends AppCompatActivity {
    /**
     * descriptionInput must be non-empty before submit and is sent as "description"; detailInput
     * is only cleared when the catalogue arrives. quantityInput is reset to "1" after each add,
     * and expectedOutputInput holds the typed name while the autocomplete shows the "add product"
     * placeholder.
     */
    EditText descriptionInput, detailInput, quantityInput, expectedOutputInput;
    AutoCompleteTextView productNameInput;
    androidx.appcompat.app.ActionBar actionBar;
    /**
     * Static, so databasePath is shared by all instances; onCreate rebuilds it from the app's data
     * directory each time before use.
     */
    private static String databaseName = "SchoolUser", databasePath = "";
    SQLiteDatabase database;
    /**
     * selectedApprover stays empty until the approver response arrives. It then holds schoolId
     * when there are no approvers, or the first_name of the spinner's selection otherwise. Submit
     * tests it both for emptiness and for equality with schoolId.
     */
    String databaseFile, selectedApprover = "";
    Button submitButton, addItemButton, addProductButton;
    String schoolId, teacherId, userId, userType, userUid, pendingText1 = "", pendingText2 = "", pendingText3 = "", pendingText4 = "";
    Spinner approverSpinner;
    RecyclerView recyclerView;
    HashMap<String, String> approverIdByName = new HashMap<>();
    /**
     * Filled in the same loop, so position i in the spinner's name list matches approval_id i
     * here, which is how submit picks the id.
     */
    ArrayList<String> approverNames = new ArrayList<>();
    ArrayList<String> approverIds = new ArrayList<>();
    /**
     * Rebuilt together with productList on each successful catalogue response; these titles are
     * the autocomplete suggestions.
     */
    ArrayList<String> productTitles = new ArrayList<>();
    /**
     * Parallel lists backing the item table. onCreate puts a header label at index 0 of each, and
     * every successful add appends to all five, so index i is the same row in each list.
     */
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> productNames = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> rates = new ArrayList<>();
    ArrayList<String> amounts = new ArrayList<>();
    /**
     * Only ever cleared, when a catalogue response arrives.
     */
    ArrayList<String> pendingList = new ArrayList<>();
    ArrayList<ProductItem> productList = new ArrayList<>();
    /**
     * Scratch reference reused while parsing the catalogue; each loop pass creates a new
     * ProductItem and stores it in productList.
     */
    ProductItem currentProduct;


    /**
     * Sends the assembled indent. The listener shows a toast in every case: success closes the
     * activity, any other status is shown followed by ",Not Created", and a null or empty response
     * is reported as a network problem.
     */
    private void submitRequest(final JSONObject jsonobject, final String url) {
        JsonRequestSilentTask accessWebService = new JsonRequestSilentTask(this, jsonobject, url, new ResponseListener() {
            String defaultStatus = "0";

            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject resultobject = new JSONObject(response);
                        Log.e("StorePlanResponse", resultobject.toString());
                        String status = resultobject.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(CreateStoreRequestedActivity.this.getApplicationContext(), "Created Successfully", Toast.LENGTH_SHORT).show();
                            // Closing the activity discards the item lists, so a later indent
                            // starts from an empty table.
                            finish();
                        } else {
                            // A response without "status" or with invalid JSON throws and is
                            // reported to the user as not created.
                            Toast.makeText(CreateStoreRequestedActivity.this.getApplicationContext(), status + ",Not Created", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(CreateStoreRequestedActivity.this.getApplicationContext(), "Not Created", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreateStoreRequestedActivity.this.getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        });
        accessWebService.execute();

    }

    /**
     * Fetches the store catalogue for the school. Every response clears the description and detail
     * inputs and pendingList first. On "success" it rebuilds productList and productTitles from
     * product_list and attaches the titles to the product-name autocomplete.
     */
    private void loadStoreProducts(final JSONObject jsonobject, final String url) {
        JsonRequestSilentTask accessWebService = new JsonRequestSilentTask(this, jsonobject, url, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                Log.e("getstorelistresponse", response.toString() + url);
                // These inputs are cleared before the response is checked, so text typed before
                // the catalogue arrives is wiped even when the response is empty.
                descriptionInput.setText("");
                detailInput.setText("");
                pendingList.clear();
                if (response.equals("")) {
                    Toast.makeText(CreateStoreRequestedActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Both lists are cleared only when a response body is present, so an empty
                        // response keeps what was parsed before.
                        productList.clear();
                        productTitles.clear();
                        JSONObject resultobject = new JSONObject(response);
                        String status = resultobject.getString("status");
                        if (status.equals("success")) {
                            JSONArray productArray = resultobject.getJSONArray("product_list");
                            // Iterate through the array elements
                            for (int i = 0; i < productArray.length(); i++) {
                                // Each entry must carry title, category_name, rate, unit_name,
                                // percentage, product_id and unit_id. A missing key throws, and
                                // the catch below ends the loop with the products read so far.
                                // rate is later parsed as a double and percentage as an int.
                                JSONObject productobj = productArray.getJSONObject(i);
                                currentProduct = new ProductItem();
                                currentProduct.setTitle(productobj.getString("title"));
                                productTitles.add(productobj.getString("title"));
                                currentProduct.setCategory(productobj.getString("category_name"));
                                currentProduct.setRate(productobj.getString("rate"));
                                currentProduct.setUnitName(productobj.getString("unit_name"));
                                currentProduct.setPercentage(productobj.getString("percentage"));
                                currentProduct.setId(productobj.getString("product_id"));
                                currentProduct.setUnitId(productobj.getString("unit_id"));
                                productList.add(currentProduct);
                            }

                            // Suggestions use the custom row layout R.layout.act with its text
                            // view ac_textView1. The threshold of 1 shows them after the first
                            // typed character.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                                    R.layout.act, R.id.ac_textView1, productTitles);
                            productNameInput.setAdapter(adapter);
                            productNameInput.setThreshold(1);


                        } else if (status.equals("failed")) {


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        accessWebService.execute();

    }


    /**
     * Fetches the approvers for this school and teacher. Whenever the approver count is 0, or the
     * list is empty, the spinner is hidden and selectedApprover becomes schoolId, which submit
     * then sends as approval_staff_id. Otherwise the names go into the spinner.
     */
    private void loadApprovers(final JSONObject jsonobject, final String url) {
        JsonRequestSilentTask accessWebService = new JsonRequestSilentTask(this, jsonobject, url, new ResponseListener() {
            String defaultStatus = "0";

            @Override
            public void onResponse(String response) {
                Log.e("approverResponse", response.toString() + url + jsonobject.toString());
                if (response.equals("")) {
                    Toast.makeText(CreateStoreRequestedActivity.this.getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject resultobject = new JSONObject(response);
                        // count is read before status, so a response without "count" throws and is
                        // only logged, leaving selectedApprover empty and blocking submit.
                        int approverCount = resultobject.getInt("count");
                        String status = resultobject.getString("status");
                        if (status.equals("success")) {

                            if (approverCount == 0) {
                                approverSpinner.setVisibility(View.GONE);
                                selectedApprover = schoolId;
                            } else {

                                // The name and id lists are appended to and never cleared;
                                // onCreate calls this method once per activity.
                                JSONArray approversList = resultobject.getJSONArray("approver_list");
                                for (int i = 0; i < approversList.length(); i++) {
                                    JSONObject approverObj = approversList.getJSONObject(i);
                                    String approverName = approverObj.getString("first_name");
                                    String approverId = approverObj.getString("approval_id");
                                    // Names are the map keys, so two approvers with the same
                                    // first_name keep only the last approval_id there. Submit
                                    // reads the id by spinner position from approverIds instead.
                                    approverIdByName.put(approverName, approverId);
                                    approverNames.add(approverName);
                                    approverIds.add(approverId);
                                }
                                Log.e("classlist", approverNames.toString());
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateStoreRequestedActivity.this.getApplicationContext(), android.R.layout.simple_spinner_item, approverNames);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                approverSpinner.setAdapter(dataAdapter);
                                // Reached when count is non-zero. If approver_list turned out
                                // empty, the else branch below applies the same schoolId fallback
                                // as a zero count.
                                if (approverNames.size() > 0) {
                                    approverSpinner.setVisibility(View.VISIBLE);
                                    approverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // A Spinner also reports its initial selection once
                                            // the adapter is set, so the first name usually lands
                                            // here without a user tap. That lets the empty check
                                            // on submit pass.
                                            selectedApprover = parent.getSelectedItem().toString();
                                            Log.e("classid", selectedApprover);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                } else {
                                    approverSpinner.setVisibility(View.GONE);
                                    selectedApprover = schoolId;
                                }
                            }

                        }

                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }

            }
        });
        accessWebService.execute();

    }

    /**
     * Leaves without a prompt; items added so far are lost.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view id looked up below.
        setContentView(R.layout.activity_create_store_plan);
        actionBar = getSupportActionBar();
        // Define ColorDrawable object and parse color using parseColor method
        // with color hash code as its parameter.
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        // Set BackgroundDrawable
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Raise Indent");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Header row: index 0 of each parallel list holds a column label, so the adapter shows it
        // as the table's first row. Because of it, a table with only the header has size 1, and
        // submit skips the "Product Name" entry.
        productNames.add("Product Name");
        quantities.add("Qty");
        categories.add("Category");
        rates.add("Rate");
        amounts.add("Amount\n+tax");
        descriptionInput = findViewById(R.id.obj);
        detailInput = findViewById(R.id.desc);
        approverSpinner = findViewById(R.id.sp_class);
        expectedOutputInput = findViewById(R.id.exp_output);
        quantityInput = findViewById(R.id.assessment);
        // Quantity starts at "1" so an item can be added without typing a count.
        quantityInput.setText("1");
        recyclerView = findViewById(R.id.recycle_createstore);
        addItemButton = findViewById(R.id.additemval);
        addProductButton = findViewById(R.id.addproduct);
        productNameInput = findViewById(R.id.autteacherproductName);
        submitButton = findViewById(R.id.submit);
        submitButton.setText("SUBMIT");
        // Reads teacher_id and uid from the first row of the table that shares the database's
        // name. An empty table makes getString throw; the empty catch then leaves teacherId and
        // userUid null.
        Cursor c = null;
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            // Built from the app's data directory plus "/databases/", the folder Android uses for
            // the app's SQLite files. Both the file and the table are named SchoolUser.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, (SQLiteDatabase.CursorFactory) null);
            final String selectTableQuery = "select teacher_id,uid from " + databaseName;
            c = database.rawQuery(selectTableQuery, null);
            c.moveToFirst();
            teacherId = c.getString(c.getColumnIndex("teacher_id"));
            userUid = c.getString(c.getColumnIndex("uid"));
            c.close();

        } catch (Exception e) {

        } finally {
            // Runs whether or not the read succeeded. The database is closed here, and nothing
            // later in this class reopens it.
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Keys missing from "userDetails" come back as "", so schoolId can be empty in every
        // request below.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails",
                Context.MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        // The catalogue and approver calls are each gated by their own connectivity check and run
        // independently, so their responses may arrive in either order.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("school_id", schoolId);
                String url = getString(R.string.Link) + "get-store-products.php";
                loadStoreProducts(jsonObject, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("school_id", schoolId);
                // user_id is the teacher id read from SQLite, not the User_id from shared
                // preferences.
                jsonObject.put("user_id", teacherId);
                String url = getString(R.string.Link) + "get-store-approverlist.php";
                loadApprovers(jsonObject, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Adds one row. It checks, in order, a non-empty quantity, a positive quantity and a
        // non-empty name, then takes one of two branches. A catalogue or typed name gets priced
        // from the catalogue; the "add product" placeholder uses the free text in
        // expectedOutputInput.
        addItemButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(quantityInput.getText())) {
                    // For example, quantity "0" is refused with the "greater than zero" toast and
                    // nothing is added.
                    if (Integer.parseInt(quantityInput.getText().toString()) > 0) {

                        if (!TextUtils.isEmpty(productNameInput.getText())) {
                            String test = productNameInput.getText().toString();
                            // "add product" is the placeholder that addProductButton puts into the
                            // autocomplete; while it is there, the real name sits in
                            // expectedOutputInput.
                            if (!test.equals("add product")) {
                                String finalName;
                                int found = 0;
                                // The expected-output text wins when it is non-empty. For example,
                                // name "Chalk" with an empty expected output gives finalName
                                // "Chalk".
                                if (TextUtils.isEmpty(expectedOutputInput.getText().toString())) {
                                    finalName = productNameInput.getText().toString();
                                } else {
                                    finalName = expectedOutputInput.getText().toString();
                                }
                                // The match is exact and case-sensitive, so "chalk" and "Chalk"
                                // can both be added. The header label "Product Name" also counts
                                // as already added.
                                if (!productNames.isEmpty()) {
                                    for (String name : productNames) {
                                        if (name.equals(finalName)) {
                                            found = 1;
                                        }
                                    }
                                }
                                if (found == 1) {
                                    Toast toast = Toast.makeText(CreateStoreRequestedActivity.this, "Product item already added", Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    productNames.add(finalName);
                                    quantities.add(quantityInput.getText().toString());
                                    // categories, rates and amounts get one entry per catalogue
                                    // product whose title equals finalName, or empty entries
                                    // when none matches. That keeps them aligned with
                                    // productNames unless several titles match.
                                    for (int i = 0; i < productList.size(); i++) {
                                        if (finalName.equals(productList.get(i).getTitle())) {
                                            // For example, quantity "2", rate "50" and percentage
                                            // "18" give price 100.0, tax 18.0 and amount "118.00".
                                            // A percentage of 0 or less adds no tax.
                                            int percent = Integer.parseInt(productList.get(i).getPercentage());
                                            Double price = Double.parseDouble(quantityInput.getText().toString()) * Double.parseDouble(productList.get(i).getRate());
                                            if (percent > 0) {
                                                Double amountPercent = price * percent / 100;
                                                price = price + amountPercent;
                                            }
                                            // The "0.00" pattern always prints two decimals, so
                                            // amounts like 118 appear as "118.00".
                                            DecimalFormat df = new DecimalFormat("0.00");
                                            categories.add(productList.get(i).getCategory());
                                            rates.add(productList.get(i).getRate());
                                            amounts.add(df.format(price).toString());

                                        }
                                    }
                                    // Pads a row with no catalogue match so the five lists stay
                                    // the same length.
                                    if (categories.size() < productNames.size()) {
                                        categories.add("");
                                        rates.add("");
                                        amounts.add("");
                                    }
                                    // Clearing the name fires the TextWatcher with length 0, which
                                    // hides the add-product button and the expected-output field
                                    // and shows add-item again. Quantity is then reset to "1".
                                    expectedOutputInput.setText("");
                                    quantityInput.setText("");
                                    productNameInput.setText("");
                                    quantityInput.setText("1");
                                    productNameInput.setClickable(true);
                                    productNameInput.setEnabled(true);
                                    addProductButton.setVisibility(View.GONE);
                                    expectedOutputInput.setVisibility(View.GONE);
                                    // A new adapter and layout manager are made on each add. The
                                    // adapter is handed the same list objects, so it shows every
                                    // row including the header.
                                    StoreItemAdapter storeItemAdapter = new StoreItemAdapter(CreateStoreRequestedActivity.this, productNames, quantities, categories, rates, amounts);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CreateStoreRequestedActivity.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setHasFixedSize(false);
                                    recyclerView.setAdapter(storeItemAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Placeholder branch: a name is required in expectedOutputInput,
                                // and that text becomes finalName. The row is stored without
                                // catalogue data.
                                String finalName;
                                int found = 0;
                                if (!TextUtils.isEmpty(expectedOutputInput.getText().toString())) {
                                    if (TextUtils.isEmpty(expectedOutputInput.getText().toString())) {
                                        finalName = productNameInput.getText().toString();
                                    } else {
                                        finalName = expectedOutputInput.getText().toString();
                                    }
                                    if (productNames.isEmpty()) {

                                    } else {
                                        for (String name : productNames) {
                                            if (name.equals(finalName)) {
                                                found = 1;
                                            }
                                        }
                                    }
                                    if (found == 1) {
                                        Toast toast = Toast.makeText(CreateStoreRequestedActivity.this, "Product item already added", Toast.LENGTH_SHORT);
                                        toast.show();
                                    } else {
                                        productNames.add(finalName);
                                        quantities.add(quantityInput.getText().toString());
                                        expectedOutputInput.setText("");
                                        quantityInput.setText("");
                                        productNameInput.setText("");
                                        quantityInput.setText("1");
                                        productNameInput.setClickable(true);
                                        productNameInput.setEnabled(true);
                                        addProductButton.setVisibility(View.GONE);
                                        expectedOutputInput.setVisibility(View.GONE);
                                        // Free-text items carry no category, rate or amount, and
                                        // the empty strings keep the five lists aligned.
                                        categories.add("");
                                        rates.add("");
                                        amounts.add("");
                                        StoreItemAdapter storeItemAdapter = new StoreItemAdapter(CreateStoreRequestedActivity.this, productNames, quantities, categories, rates, amounts);
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CreateStoreRequestedActivity.this, LinearLayoutManager.VERTICAL, false);
                                        recyclerView.setLayoutManager(mLayoutManager);
                                        recyclerView.setHasFixedSize(false);
                                        recyclerView.setAdapter(storeItemAdapter);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Reached when the placeholder is shown but
                                    // expectedOutputInput is empty.
                                    Toast toast = Toast.makeText(CreateStoreRequestedActivity.this, "Enter Product name", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        } else {
                            Toast toast = Toast.makeText(CreateStoreRequestedActivity.this, "Enter Product name", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(CreateStoreRequestedActivity.this, "Quantity must be greater than zero", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    quantityInput.setError("Enter Quantity");
                }
            }
        });
        // Switches to free-text entry. The typed text moves into expectedOutputInput, and the
        // autocomplete is set to the "add product" placeholder and disabled, so the next add-item
        // click takes the placeholder branch.
        addProductButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                expectedOutputInput.setVisibility(View.VISIBLE);
                expectedOutputInput.setText(productNameInput.getText().toString());
                // This setText fires the TextWatcher (length 11). The watcher may show the
                // add-product button and hide add-item, so the two visibility calls below must
                // come after it to win.
                productNameInput.setText("add product");
                productNameInput.setClickable(false);
                productNameInput.setEnabled(false);
                expectedOutputInput.setFocusable(true);
                addProductButton.setVisibility(View.GONE);
                addItemButton.setVisibility(View.VISIBLE);

            }
        });

        // With more than one character and no suggestion popup showing, the text matches nothing,
        // so the user is offered add-product instead of add-item. With the popup showing, or once
        // the field is emptied, add-item comes back. A single character changes nothing.
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 1) {
                    if (!productNameInput.isPopupShowing()) {
                        addProductButton.setVisibility(View.VISIBLE);
                        addItemButton.setVisibility(View.GONE);
                    } else {
                        addProductButton.setVisibility(View.GONE);
                        expectedOutputInput.setVisibility(View.GONE);
                        addItemButton.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    addProductButton.setVisibility(View.GONE);
                    expectedOutputInput.setVisibility(View.GONE);
                    addItemButton.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }

        };
        productNameInput.addTextChangedListener(tw);
        productNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the free-text field only when the tapped suggestion is the "add product"
                // text itself; picking any other suggestion hides it.
                if (productNameInput.getAdapter().getItem(position).toString().equals("add product")) {
                    expectedOutputInput.setVisibility(View.VISIBLE);

                } else {
                    expectedOutputInput.setVisibility(View.GONE);
                }
            }
        });


        // Submit requires, in order, connectivity, an approver, at least one row beyond the
        // header, and a description. Then it builds the request body with school_id, requested_by,
        // approval_staff_id, description and a product array, and posts it.
        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Toast toast;
                if (new NetworkChecker(getApplicationContext()).isConnected()) {

                    // selectedApprover is empty until the approver response has set it, so
                    // submitting before that shows this toast.
                    if (selectedApprover == "") {
                        toast = Toast.makeText(getApplicationContext(), "Please Select Approver", Toast.LENGTH_SHORT);
                    } else if (productNames.size() <= 1) {
                        toast = Toast.makeText(getApplicationContext(), "Please Select Products", Toast.LENGTH_SHORT);
                    } else {

                        if (!TextUtils.isEmpty(descriptionInput.getText().toString())) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("requested_by", teacherId);
                                String approvalStaffId;
                                // When no approvers were returned, selectedApprover was set to
                                // schoolId, and that id is sent as is. Otherwise the
                                // approval_id at the spinner's selected position is sent.
                                if(selectedApprover.equals(schoolId)){
                                    approvalStaffId = selectedApprover;
                                }
                                else{
                                    // The spinner's position indexes approverIds, because that
                                    // list parallels the approverNames list shown in the spinner.
                                    approvalStaffId = approverIds.get(approverSpinner.getSelectedItemPosition());
                                }
                                jsonObject.put("approval_staff_id", approvalStaffId);
                                jsonObject.put("description", descriptionInput.getText().toString());
                                JSONArray productArray = new JSONArray();
                                // index counts only real items, because the header at i = 0 is
                                // skipped. The first added item therefore goes to productArray
                                // position 0, and so on.
                                int index = 0;
                                JSONObject productObject;
                                for (int i = 0; i < productNames.size(); i++) {
                                    productObject = new JSONObject();
                                    if (!productNames.get(i).equals("Product Name")) {
                                        int newProduct = 0;
                                        // productTitles and productList are filled in the same
                                        // loop of loadStoreProducts, so their sizes match and j
                                        // indexes both. A name that matches no catalogue title is
                                        // written once, on the last pass or after the loop
                                        // when the catalogue is empty, as a free-text item
                                        // whose id is the typed name and whose rate, unit_id and
                                        // amount are empty.
                                        for (int j = 0; j < productTitles.size(); j++) {
                                            Log.e("outstr", productNames.get(i) + " : " + productList.get(j).getTitle());
                                            // For a catalogue match the amount is recomputed from
                                            // the row's quantity with the same formula as
                                            // add-item. For example, quantity "3", rate "10" and
                                            // percentage "5" give "31.50".
                                            if (productNames.get(i).equals(productList.get(j).getTitle())) {
                                                productObject.put("id", productList.get(j).getId());
                                                productObject.put("rate", productList.get(j).getRate());
                                                productObject.put("quantity", quantities.get(i));
                                                productObject.put("unit_id", productList.get(j).getUnitId());
                                                int percent = Integer.parseInt(productList.get(j).getPercentage());
                                                Double price = Double.parseDouble(quantities.get(i)) * Double.parseDouble(productList.get(j).getRate());
                                                if(percent>0) {
                                                    Double amountPercent = price * percent / 100;
                                                    price = price + amountPercent;
                                                }
                                                DecimalFormat df = new DecimalFormat("0.00");
                                                productObject.put("amount", df.format(price).toString());
                                                // JSONArray.put at an index sets that slot, so a
                                                // later write to the same index replaces the object
                                                // instead of appending.
                                                productArray.put(index, productObject);
                                                newProduct = 1;
                                            } else {
                                                // Runs only on the last catalogue entry, and only if
                                                // no earlier entry matched.
                                                if ((j + 1) == productTitles.size() && newProduct == 0) {
                                                    productObject.put("id", productNames.get(i));
                                                    productObject.put("rate", "");
                                                    productObject.put("quantity", quantities.get(i));
                                                    productObject.put("unit_id", "");
                                                    productObject.put("amount", "");
                                                    productArray.put(index, productObject);
                                                }
                                            }
                                        }
                                        // With no catalogue loaded, the inner loop never runs, so
                                        // every item is sent as free text here.
                                        if (productTitles.isEmpty()) {
                                            productObject.put("id", productNames.get(i));
                                            productObject.put("rate", "");
                                            productObject.put("quantity", quantities.get(i));
                                            productObject.put("unit_id", "");
                                            productObject.put("amount", "");
                                            productArray.put(index, productObject);
                                        }
                                        // Incremented for every real item, so each one occupies
                                        // its own slot in productArray.
                                        index++;
                                    }
                                }
                                jsonObject.put("product", productArray);
                                String url = getString(R.string.Link) + "add-indent-request.php";
                                Log.e("createstoreJSON", url + " " + jsonObject.toString());
                                submitRequest(jsonObject, url);
                                // The returns skip the toast.show() at the end. On this path no
                                // toast was assigned, and the request's own listener reports the
                                // outcome.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            toast = Toast.makeText(getApplicationContext(), "Please Enter description", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                }
                // Every path that reaches here has assigned a toast: approver missing, no
                // products, no description, or no connection.
                toast.show();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it also just finishes the
            // activity.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The superclass is still called after the home case is handled, and its result is
        // returned for every item.
        return super.onOptionsItemSelected(item);
    }
}
