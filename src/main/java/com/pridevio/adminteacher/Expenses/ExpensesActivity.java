/*
 * Lets a user record an expense. It reads the signed-in user's ids from a local SQLite table,
 * loads expense heads from the server and, for each chosen payment mode, the matching accounts. It
 * then sends title, amount, date, payee, an optional image and a drawn signature as one JSON
 * request. onCreate wires the views and listeners. Spinner listeners turn visible labels into
 * server ids through name-to-id maps, and submitExpense later reads those ids along with shared
 * string fields such as paymentMode, paymentDateYMD and sigString. On success the user is sent to
 * one of two grid screens, chosen by the stored user type.
 */
package com.pridevio.adminteacher.Expenses;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.kyanogen.signatureview.SignatureView;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.UriPathResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's range check for the class, since cursor.getString is fed straight from
 * getColumnIndex, which can return -1 when a column is absent.
 */
@SuppressLint("Range")
public class ExpensesActivity extends AppCompatActivity {

    String pdfFileName = null;
    private Uri selectedFileUri;
    /**
     * Static, so the resolved directory path is shared by every instance; onCreate rebuilds it
     * from the app's data directory on each start.
     */
    private static String databaseName = "SchoolUser", databaseDirPath = "";
    SQLiteDatabase sql;
    /**
     * Form state shared across listeners and submitExpense: paymentMode holds a code "1" to "5" or
     * "" for none, paymentDateYMD is what gets sent, and sigString stays "" until a signature is
     * saved.
     */
    String fileUriString, userId, schoolId, userType,teacherId, paymentDate, paymentDateYMD, filePath = " ", sigString = "", paymentMode = "", referenceNum = "";
    EditText title, amount, msEt, commentsET, refNumET, paidToET;
    TextView payDate, attachmentTV;
    Spinner expHeadSp, paySp, bankSp;
    ImageView sigIV;
    Button signatureBtn, submitBtn;
    String databasefilePath;
    File file;
    Bitmap signatureBitmap;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat sdf, sdf2;

    /**
     * Maps each expense head name to its server id, while the list feeds the spinner with a
     * placeholder at index 0; a repeated head name keeps only the last id seen, and the map is
     * never cleared, so names from earlier loads stay in it.
     */
    HashMap<String, String> headsHashmap = new HashMap<>();
    List<String> headsStringlist = new ArrayList<>();
    /**
     * Same pairing for accounts; the list is rebuilt for each payment mode, but the map keeps
     * names from earlier modes, so a name reused across modes resolves to the id loaded most
     * recently.
     */
    HashMap<String, String> bankHashmap = new HashMap<>();
    List<String> bankStringlist = new ArrayList<>();

    /**
     * Opens a date dialog starting at today and writes the chosen day into two shared fields:
     * paymentDate for display and paymentDateYMD for the request.
     */
    private void showDatePicker(final TextView textView) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dateDialog;

        // The listener zero-pads month and day so both strings have fixed widths; the month from
        // the picker is zero-based.
        dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String sDay, sMonth;
                String month1 = String.valueOf(monthOfYear + 1);
                String day1 = String.valueOf(dayOfMonth);
                // Worked example: day 5 with monthOfYear 2 gives mon 3, so sMonth is "03" and sDay
                // is "05", and paymentDate reads 05/03/ followed by the year.
                int mon = monthOfYear + 1;
                if (mon < 10) {
                    sMonth = "0" + mon;
                } else {
                    sMonth = month1;
                }

                if (dayOfMonth < 10) {
                    sDay = "0" + dayOfMonth;
                } else {
                    sDay = day1;
                }
                // Both formats are updated together, so the text shown and the value submitted
                // always describe the same day.
                paymentDate = sDay + "/" + sMonth + "/" + year;
                paymentDateYMD = year + "-" + sMonth + "-" + sDay;
                textView.setText(paymentDate);
            }
        }, year, month, day);

        // Caps the picker at the current moment, so no future payment date can be chosen.
        dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dateDialog.show();
    }

    /**
     * Builds the expense request from the passed strings plus the shared fields (expenseHeadId,
     * bankDetailsId, paymentMode, sigString, paymentDateYMD, schoolId) and posts it without
     * waiting; the response callback decides where to go next.
     */
    private void submitExpense(String title, String amount, String paid_to) {
        JSONObject jsonObject = new JSONObject();
        // The endpoint is the base link from string resources joined with the petty-expense path.
        String Link = getString(R.string.Link);
        String addExpensesLink = Link + ApiEndpoints.addPettyExpense;
        // Only non-cash modes read the reference field. For cash ("1"), referenceNum is cleared.
        if(!paymentMode.equals("1")){
            referenceNum = refNumET.getText().toString();
        } else {
            referenceNum = "";
        }

        // A JSON or image-read failure is only printed, so the request still goes with whatever
        // keys were put before the failure.
        try {
            jsonObject.put("title", title);
            jsonObject.put("expense_head_id", expenseHeadId);
            jsonObject.put("amount", amount);
            jsonObject.put("m_s", msEt.getText().toString());
            jsonObject.put("bank_details_id", bankDetailsId);
            jsonObject.put("comments", commentsET.getText().toString());
            jsonObject.put("payment_mode", paymentMode);
            jsonObject.put("reference_number", referenceNum);
            jsonObject.put("paid_to", paid_to);
            jsonObject.put("payment_date", paymentDateYMD);
            jsonObject.put("school_id", schoolId);
            jsonObject.put("signature", sigString);
            // A picked bill goes as its image, Base64 JPEG like the signature; with none, filePath's " " goes.
            jsonObject.put("file", selectedFileUri == null ? filePath : encodeBitmapToBase64(MediaStore.Images.Media.getBitmap(getContentResolver(), selectedFileUri)));

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // Runs the request in the background; onResponse then runs once with the raw body.
        JsonRequestSilentTask jt = new JsonRequestSilentTask(ExpensesActivity.this, jsonObject, addExpensesLink, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("AddExpensesResult", jsonObject + "  " + response);
                // A null or empty body is ignored silently: no toast and no navigation.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        if (status.equals("success")) {
                            Toast.makeText(ExpensesActivity.this, "Expenses Added Successfully", Toast.LENGTH_SHORT).show();
                            // User types "10" and "2" go to the employee grid; every other type
                            // goes to the general grid.
                            if (userType.equals("10") || userType.equals("2")) {
                                startActivity(new Intent(ExpensesActivity.this, GridActivity_employee.class));
                            }else{
                                startActivity(new Intent(ExpensesActivity.this, GridActivity.class));
                            }
                        }else{
                            // Any status other than "success" is reported as missing mandatory
                            // fields, whatever the server's reason.
                            Toast.makeText(ExpensesActivity.this, "Please Fill Mandatory Fields", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ExpensesActivity.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        jt.execute();
    }

    /**
     * Ids set by the spinner listeners; "" means the placeholder or nothing is selected, and
     * submitExpense sends them as they are.
     */
    String expenseHeadId = "";
    String bankDetailsId = "";

    /**
     * Posts jsonObject to Link and, on a "success" status, fills the heads spinner from the
     * "expense_heads" array.
     */
    private void fetchExpenseHeads(String Link, JSONObject jsonObject) {
        JsonRequestSilentTask jt = new JsonRequestSilentTask(ExpensesActivity.this, jsonObject, Link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("ExpensesHeadsResult", response);
                // The list is reset and the placeholder re-added before parsing, so it starts
                // clean on every response, even a failed one.
                headsStringlist.clear();
                headsStringlist.add("Select Expenses Head");
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = json.getJSONArray("expense_heads");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String headName = jsonObject.getString("head_name");
                                String id = jsonObject.getString("id");
                                // Each entry's head_name becomes the spinner label and its id is
                                // kept in the map for the listener to resolve later.
                                headsHashmap.put(headName, id);
                                headsStringlist.add(headName);
                            }
                            Log.e("heads_list", headsStringlist.toString());
                            // The adapter is replaced only on success, so after a failure the
                            // spinner keeps its old adapter over a list now holding just the
                            // placeholder.
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, headsStringlist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            expHeadSp.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        jt.execute();
    }

    /**
     * Posts the account query and rebuilds the account spinner for paymentModeValue, which also
     * decides whether the reference field shows and what hint it gets.
     */
    private void fetchBankAccounts(String Link, JSONObject jsonObject, String paymentModeValue) {
        JsonRequestSilentTask jt = new JsonRequestSilentTask(ExpensesActivity.this, jsonObject, Link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("BanksResult", jsonObject + "  " + response);
                // The list is cleared before the mode checks, so stale accounts never mix with the
                // new mode's results.
                bankStringlist.clear();
                // Codes follow the payment-mode spinner: "1" cash hides the reference field, and
                // "2" to "5" show it with a reference or cheque hint. A code outside these adds no
                // placeholder and leaves the field as it was.
                if (paymentModeValue.equals("1")) {
                    bankStringlist.add("Select Cash Account");
                    refNumET.setVisibility(View.GONE);

                } else if (paymentModeValue.equals("2")) {
                    bankStringlist.add("Select Bank Account");
                    refNumET.setVisibility(View.VISIBLE);
                    refNumET.setHint("Enter Reference No.");

                } else if (paymentModeValue.equals("3")) {
                    bankStringlist.add("Select Bank Account");
                    refNumET.setVisibility(View.VISIBLE);
                    refNumET.setHint("Enter Cheque No.");

                } else if (paymentModeValue.equals("4")) {
                    bankStringlist.add("Select Wallet Account");
                    refNumET.setVisibility(View.VISIBLE);
                    refNumET.setHint("Enter Reference No.");

                } else if (paymentModeValue.equals("5")) {
                    bankStringlist.add("Select UPI Account");
                    refNumET.setVisibility(View.VISIBLE);
                    refNumET.setHint("Enter Reference No.");
                }
                // The spinner shown may still hold the previous mode's accounts over this list.
                if (bankSp.getAdapter() instanceof ArrayAdapter) {
                    ((ArrayAdapter<?>) bankSp.getAdapter()).notifyDataSetChanged();
                }
                // The response is parsed only after the placeholder and field state are set, so an
                // empty body still leaves the placeholder-only list.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = json.getJSONArray("bank_details");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String bankOrWalletName = jsonObject.getString("bank_or_wallet_name");
                                String id = jsonObject.getString("id");
                                // Account names are both the labels and the map keys, so two
                                // accounts with the same name keep only the later id.
                                bankHashmap.put(bankOrWalletName, id);
                                bankStringlist.add(bankOrWalletName);
                            }
                            Log.e("banks_list", bankStringlist.toString());
                            // A new adapter is set on each successful response, which also resets
                            // the spinner to position 0.
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, bankStringlist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            bankSp.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        jt.execute();
    }

    /**
     * Delegates the permission check and request to BaseActivity2; the caller does not wait for
     * the result before opening the picker.
     */
    private void prepareFilePicker() {
        BaseActivity2.checkAndRequestPermissions(this);
    }

    /***** FONTS SIZE *****/
    public void setFontScale(Configuration configuration, float scale) {
        // Forces the given font scale onto the configuration and display metrics, so text sizes
        // ignore the device's font setting; onCreate calls it with 1.
        configuration.fontScale = scale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity drives sp text sizing, so it is recomputed from the forced scale: a scale
        // of 1 makes it equal to density.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Compresses the bitmap to JPEG and returns the bytes as one Base64 string; the signature and
     * the attached image are both sent this way.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 90 of 100 trades some image detail for a smaller request body.
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] b = baos.toByteArray();
        // NO_WRAP leaves out line breaks, so the string can be stored as a single JSON value.
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Handles the image chooser result whatever its requestCode. It stores the URI for
     * submitExpense, resolves a path and shows a display name in attachmentTV.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            selectedFileUri = data.getData();
            // The URI is resolved through UriPathResolver on every version.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                filePath = UriPathResolver.getPathFromUri(getApplicationContext(), selectedFileUri);
            } else {
                filePath = UriPathResolver.getPathFromUri(getApplicationContext(), selectedFileUri);
            }
            // The assignment inside the log call is what sets fileUriString, which the scheme
            // checks below depend on.
            Log.e("FileName", fileUriString = selectedFileUri.toString());
            file = new File(fileUriString);
            attachmentTV.setText("");
            // For content URIs the name comes from the provider's DISPLAY_NAME column; the cursor
            // is closed in finally even if reading fails.
            if (fileUriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getApplicationContext().getContentResolver().query(selectedFileUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        pdfFileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", pdfFileName);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (fileUriString.startsWith("file://")) {
                // For file URIs the name is the last path segment, so a URI ending in /bill.jpg
                // shows bill.jpg.
                pdfFileName = file.getName();
                Log.d("pdfFilenameeeee>>>>  ", pdfFileName);
            }

            // Set after the earlier clear, so a scheme that matches neither branch shows the
            // previous name, or nothing on the first pick.
            attachmentTV.setText(pdfFileName);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds nothing to the default back handling; the home arrow in onOptionsItemSelected routes
     * here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Sets up the action bar and views, loads the user's ids from the local database, then starts
     * the expense-heads request and attaches every listener. The ids must be loaded first, since
     * the requests and the submit step read schoolId and userType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("EXPENSES");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Font scale is fixed before the views are looked up and used.
        Configuration configuration = getResources().getConfiguration();
        setFontScale(configuration, 1);
        title = findViewById(R.id.title);
        amount = findViewById(R.id.amount);
        refNumET = findViewById(R.id.ref_num);
        paidToET = findViewById(R.id.paid_to);
        msEt = findViewById(R.id.et_ms);
        commentsET = findViewById(R.id.et_comments);
        payDate = findViewById(R.id.pay_date);
        attachmentTV = findViewById(R.id.attachment);
        signatureBtn = findViewById(R.id.btn_signature);
        sigIV = findViewById(R.id.sig_view);
        submitBtn = findViewById(R.id.submit);
        expHeadSp = findViewById(R.id.sp_exp_head);
        paySp = findViewById(R.id.sp_pay_mode);
        bankSp = findViewById(R.id.sp_type);
        Cursor resultSet = null;
        try {
            // The database file sits in the app's standard databases directory under the name held
            // in databaseName.
            databaseDirPath = getApplicationInfo().dataDir + "/databases/";
            databasefilePath = databaseDirPath + databaseName;
            sql = SQLiteDatabase.openOrCreateDatabase(databasefilePath, null);

                // Only the first row of SchoolUser is read. If the query or cursor fails, the
                // exception is printed and userId, schoolId, userType and teacherId stay null.
                resultSet = sql.rawQuery("select uid,school_id,utype,teacher_id from SchoolUser", null);
                resultSet.moveToFirst();

                userId = resultSet.getString(resultSet.getColumnIndex("uid"));
                schoolId = resultSet.getString(resultSet.getColumnIndex("school_id"));
                userType = resultSet.getString(resultSet.getColumnIndex("utype"));
                teacherId = resultSet.getString(resultSet.getColumnIndex("teacher_id"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (sql != null) {
                sql.close();
            }
        }

        Intent intent = getIntent();
        if (intent.hasExtra("module_id")) {
            String moduleId = intent.getStringExtra("module_id");
            boolean isConnected = new NetworkChecker(this).isConnected();
            if (isConnected) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("school_id", schoolId);
                    json.put("role_id", userType.equals("2") ? "2" : userId);
                    json.put("employee_id", teacherId);
                    json.put("module_id", moduleId);
                    Log.e("getModuleFeaturesJson", json.toString());


                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else {
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
        }


        // Expense heads are requested once, at creation, and only when a connection is present;
        // with no connection the spinner stays empty.
        boolean isConnected = new NetworkChecker(ExpensesActivity.this).isConnected();
        if (isConnected) {
            try {
                JSONObject jsonObject = new JSONObject();
                String Link = getString(R.string.Link);
                String expensesLink = Link + ApiEndpoints.expenseHeads;

                jsonObject.put("school_id", schoolId);

                fetchExpenseHeads(expensesLink, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Defaults the payment date to today in both formats, matching what showDatePicker would
        // produce; only the request format pins Locale.US, so its digits do not depend on the
        // device locale.
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        paymentDate = sdf.format(new Date());
        paymentDateYMD = sdf2.format(new Date());
        payDate.setText(paymentDate);


        // Index 0 is a placeholder; labels at indexes 1 to 5 are matched to codes "1" to "5" in
        // the listener below.
        List<String> payModesList = new ArrayList<>();
        payModesList.add("Select Payment Mode");
        payModesList.add("Cash");
        payModesList.add("NEFT/RTGS");
        payModesList.add("Cheque");
        payModesList.add("Online Wallet");
        payModesList.add("UPI/Others");
        ArrayAdapter<String> payModesAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, payModesList);
        payModesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paySp.setAdapter(payModesAdapter);
        // Also fires for the initial selection once the adapter is set, so an account request goes
        // out at creation with the placeholder selected.
        paySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder matches no label, so paymentMode keeps its previous value
                // (initially "") and that value is still sent to the server.
                String paymentModesString = paySp.getSelectedItem().toString();
                if (paymentModesString.equals("Cash")) {
                    paymentMode = "1";
                } else if (paymentModesString.equals("NEFT/RTGS")) {
                    paymentMode = "2";
                } else if (paymentModesString.equals("Cheque")) {
                    paymentMode = "3";
                } else if (paymentModesString.equals("Online Wallet")) {
                    paymentMode = "4";
                } else if (paymentModesString.equals("UPI/Others")) {
                    paymentMode = "5";

                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    String Link = getString(R.string.Link);
                    String banksLink = Link + ApiEndpoints.bankDetails;

                    jsonObject.put("school_id", schoolId);
                    jsonObject.put("payment_mode", paymentMode);

                    // Each mode change triggers a new request; responses arrive asynchronously and
                    // each one rebuilds the account list when it lands.
                    fetchBankAccounts(banksLink, jsonObject, paymentMode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When nothing is selected the mode resets to "", which the submit step reports as
            // missing.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                paymentMode = "";
            }
        });


        // Position 0 is the placeholder and clears the id; any other label is resolved through
        // bankHashmap.
        bankSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    bankDetailsId = "";
                } else {
                    String key = bankSp.getSelectedItem().toString();
                    bankDetailsId = bankHashmap.get(key);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                bankDetailsId = "";
            }
        });

        // Same scheme for heads: position 0 clears expenseHeadId, and other positions look up the
        // id by label.
        expHeadSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    expenseHeadId = "";
                } else {
                    String key = expHeadSp.getSelectedItem().toString();
                    expenseHeadId = headsHashmap.get(key);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                expenseHeadId = "";
            }
        });

        // The picker opens only when online. The permission request and the chooser launch back to
        // back, so a permission prompt and the chooser may both appear.
        attachmentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = new NetworkChecker(getApplicationContext()).isConnected();
                if (isConnected) {
                    prepareFilePicker();
                    // Restricts the picker to openable images on the device; request code 1 is
                    // sent, though onActivityResult does not check it.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens a cancelable dialog to draw a signature; Clear wipes the canvas, and Save encodes
        // the drawing into sigString and previews it in sigIV.
        signatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog_signature = new Dialog(ExpensesActivity.this);
                dialog_signature.setContentView(R.layout.signature_popup);
                dialog_signature.setCancelable(true);

                final SignatureView signatureView = dialog_signature.findViewById(R.id.signature_view);
                Button clearButton = dialog_signature.findViewById(R.id.button1);
                Button saveButton = dialog_signature.findViewById(R.id.button2);

                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        signatureView.clearCanvas();
                    }
                });
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // sigString is overwritten on each save, so the last saved drawing is the
                        // one submitted; cancelling the dialog leaves the previous value.
                        signatureBitmap = signatureView.getSignatureBitmap();
                        sigString = encodeBitmapToBase64(signatureBitmap);
                        if (!filePath.equals("")) {
                            sigIV.setVisibility(View.VISIBLE);
                            sigIV.setImageBitmap(signatureBitmap);
                        }
                        Log.e("Sig_String", sigString);
                        dialog_signature.dismiss();
                    }
                });
                dialog_signature.show();
            }
        });

        payDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(payDate);
            }
        });

        //----------------SUBMIT--------------
        submitBtn.setOnClickListener(new View.OnClickListener() {
            // Each check only marks its field or shows a toast; none returns early, so
            // submitExpense is called every time, with "" for title, amount or payee when they
            // were left blank.
            @Override
            public void onClick(View view) {
                // These start empty and take the field text only when it is non-empty, which is
                // what gets passed on.
                String titleString = "", amtString = "", paidToString = "";

                if (title.getText().toString().equals("")) {
                    title.setError("Please Enter Title");
                } else {
                    titleString = title.getText().toString();
                }


                if (expenseHeadId.equals("")) {
                    Toast.makeText(ExpensesActivity.this, "Please Select Expenses Head", Toast.LENGTH_SHORT).show();
                }

                if (amount.getText().toString().equals("")) {
                    amount.setError("Please Enter Amount");
                } else {
                    amtString = amount.getText().toString();
                }


                if (bankDetailsId.equals("")) {
                    Toast.makeText(ExpensesActivity.this, "Please Select Bank/Wallet/Account", Toast.LENGTH_SHORT).show();
                }

                if (paymentMode.equals("")) {
                    Toast.makeText(ExpensesActivity.this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                }


                if (paidToET.getText().toString().equals("")) {
                    paidToET.setError("Please Enter Whom to Paid");
                } else {
                    paidToString = paidToET.getText().toString();
                }

                submitExpense(titleString, amtString, paidToString);
            }
        });
    }

    /**
     * The home arrow calls onBackPressed, and the event still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first grant result is read, so a request for several permissions is reported by its
     * first entry alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the storage request's, is handled, and only the first grant result
        // is checked.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
