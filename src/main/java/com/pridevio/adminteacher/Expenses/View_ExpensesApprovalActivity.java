/*
 * Shows one expense record passed in through the launching Intent and lets the user approve or
 * reject it while it is pending. onCreate reads the teacher id and uid from the first row of the
 * app's local SchoolUser SQLite table and reads school and user details from the "userDetails"
 * shared preferences. It then fills labelled text views from Intent extras, hiding any row whose
 * extra is empty or the literal text "null". The approve and reject triggers each open a comment
 * dialog; a non-blank comment becomes a JSON body that submitApproval posts, and a "success" reply
 * closes the screen.
 */
package com.pridevio.adminteacher.Expenses;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import config.ApiEndpoints;

import model.SerialIntRecord;

@SuppressLint("Range")
public class View_ExpensesApprovalActivity extends AppCompatActivity {
    ActionBar actionBar;
    /**
     * All of these are TextViews, including actionButton and cancelButton, which act as the
     * approve and reject triggers; actionStatusView is the coloured status badge.
     */
    TextView dataView, paidToView, expenseHeadView, amountPaidView, referenceNumberView, approverNameView,
            approvalDateView, paymentDateView, typeView, cancelButton, actionButton, actionStatusView,
            approvalCommentsView, remarksView;
    LinearLayout statusLayout;
    /**
     * uid and teacherId come from SQLite in onCreate, and the rest come from shared preferences,
     * defaulting to "" when a key is absent; schoolId or teacherId later becomes the updated_by
     * value.
     */
    String uid, teacherId, teacherName, schoolId, userId, userType;
    String unusedText1="", unusedText2="", unusedText3="", unusedText4="", unusedText5="";
    ArrayList<SerialIntRecord> expenses = new ArrayList<>();
    ArrayList<String> expenseNames = new ArrayList<>();

    /**
     * Overwritten in onCreate with the app data directory plus "/databases/", so the file opened
     * is this app's own SchoolUser database.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    String databaseFile;
    /**
     * Opened and closed inside onCreate only; it is not kept open for the dialogs or the network
     * call.
     */
    SQLiteDatabase database;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expensesapproval_view);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Expenses Approval View");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        dataView = findViewById(R.id.data);
        dataView.setVisibility(View.GONE);
        statusLayout = findViewById(R.id.statushadlell);
        paidToView = findViewById(R.id.paidpp);
        expenseHeadView = findViewById(R.id.expensehead);
        amountPaidView = findViewById(R.id.amtpaid);
        referenceNumberView = findViewById(R.id.refnumber);
        approverNameView = findViewById(R.id.approvername);
        approvalDateView = findViewById(R.id.approvaldate);
        paymentDateView = findViewById(R.id.paymentdate);
        typeView = findViewById(R.id.typehead);
        actionStatusView = findViewById(R.id.actionbtn_status);
        actionButton = findViewById(R.id.actionbtn);
        cancelButton = findViewById(R.id.actionbtncancel);
        approvalCommentsView = findViewById(R.id.approvalcomments);
        remarksView = findViewById(R.id.remarksexpenses);

        Cursor myresult = null;
        // Any failure here is swallowed, such as a missing table or an empty table where getString
        // throws after moveToFirst returns false, and teacherId and uid then stay null.
        try {
            Log.e("TheVesion", 68+"     "+Build.VERSION.SDK_INT);
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            // openOrCreateDatabase creates an empty file if none exists, so the query that follows
            // is what fails when the table is absent.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            myresult = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            // Only the first row is read; any further rows in SchoolUser are ignored.
            myresult.moveToFirst();
            teacherId = myresult.getString(myresult.getColumnIndex("teacher_id"));
            uid = myresult.getString(myresult.getColumnIndex("uid"));
            myresult.close();
        } catch (Exception e) {
        } finally {
            if (myresult != null) myresult.close();
            if (database != null) database.close();
        }
        SharedPreferences sp = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sp.getString("school_id", "");
        userId = sp.getString("User_id", "");
        userType = sp.getString("userType", "");
        teacherName = sp.getString("teacher_name", "");

        // String concatenation turns a missing extra into the text "null", so these three labels
        // always show, even without data.
        paidToView.setText("PAID TO : " + getIntent().getStringExtra("paidto"));
        expenseHeadView.setText("Expense Head : " + getIntent().getStringExtra("expense_head"));
        amountPaidView.setText("Amount Paid : " + getIntent().getStringExtra("amtpaid"));
        // The server's JSON null arrives as the string "null", so both that value and an empty or
        // missing extra hide the row.
        if (TextUtils.isEmpty(getIntent().getStringExtra("referencenumber")) || getIntent().getStringExtra("referencenumber").equals("null"))
            referenceNumberView.setVisibility(View.GONE);
        else referenceNumberView.setText("Reference Number : #" + getIntent().getStringExtra("referencenumber"));

        // HH keeps the 24-hour hour from modified_date, so an hour of 14 is shown as 14.
        SimpleDateFormat sdF1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat sdF2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Both extras must be the literal "null" to hide the approver rows. If only approvername
        // is "null" while updatedby is set, the approver is shown as ADMIN.
        if (getIntent().getStringExtra("updatedby").equals("null") && getIntent().getStringExtra("approvername").equals("null")) {
            approverNameView.setVisibility(View.GONE);
            approvalDateView.setVisibility(View.GONE);
        } else {
            if (getIntent().getStringExtra("approvername").equals("null")) {
                approverNameView.setText("Approver Name : ADMIN");
                try {
                    // modified_date is expected as yyyy-MM-dd HH:mm:ss and is re-rendered through
                    // sdF1. On a ParseException the approval date view keeps its layout text.
                    Date date1 = sdF2.parse(getIntent().getStringExtra("modified_date"));
                    approvalDateView.setText("Approval Date : " + sdF1.format(date1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                approverNameView.setText("Approver Name : " + getIntent().getStringExtra("approvername"));
                try {
                    Date date1 = sdF2.parse(getIntent().getStringExtra("modified_date"));
                    approvalDateView.setText("Approval Date : " + sdF1.format(date1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // "0000-00-00" is treated like an empty value and hides the row. Any other value is
        // reformatted from yyyy-MM-dd to dd/MM/yyyy, with no time part.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("payment_date")) && !getIntent().getStringExtra("payment_date").equals("0000-00-00")) {
            try {
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("payment_date"));
                paymentDateView.setText("Payment Date : " + new SimpleDateFormat("dd/MM/yyyy").format(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else paymentDateView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(getIntent().getStringExtra("comments")) || getIntent().getStringExtra("comments").equals("null"))
            remarksView.setVisibility(View.GONE);
        else remarksView.setText("Remarks : " + getIntent().getStringExtra("comments"));

        if (TextUtils.isEmpty(getIntent().getStringExtra("remark")) || getIntent().getStringExtra("remark").equals("null"))
            approvalCommentsView.setVisibility(View.GONE);
        else approvalCommentsView.setText("Approval Comments : " + getIntent().getStringExtra("remark"));

        // Only "1" and "2" are matched. Every other value, including the "3" that the reject
        // dialog sends, falls through to Rejected.
        if (getIntent().getStringExtra("approval_status").equals("1")) {
            actionStatusView.setText("Pending");
            actionStatusView.setBackgroundResource(R.drawable.btn_rounded_blue);

        } else if (getIntent().getStringExtra("approval_status").equals("2")) {
            actionStatusView.setText("Approved");
            actionStatusView.setBackgroundResource(R.drawable.btn_rounded_green);
        } else {
            actionStatusView.setText("Rejected");
            actionStatusView.setBackgroundResource(R.drawable.btn_rounded_red);
        }
        // Approve/reject actions are only offered while the expense is pending
        if (!getIntent().getStringExtra("approval_status").equals("1"))
            statusLayout.setVisibility(View.GONE);
        // The "type" extra is read as an int with a default of 0, so a missing extra shows Petty
        // Expenses, just like any other value besides 1 and 2.
        if (getIntent().getIntExtra("type", 0) == 1)
            typeView.setText("Type : Bills");
        else if (getIntent().getIntExtra("type", 0) == 2)
            typeView.setText("Type : Salary");
        else typeView.setText("Type : Petty Expenses");


        // The approve flow. In the shared comment layout, the hidden button1 and checkbox are
        // unused, and the view with id R.id.button (held in a local that shadows the field) is the
        // one that submits.
        actionButton.setOnClickListener(view -> {
            Dialog dialog = new Dialog(View_ExpensesApprovalActivity.this);
            dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
            dialog.setCancelable(true);
            TextView ttl = dialog.findViewById(R.id.text);
            Button cancelButton = dialog.findViewById(R.id.button);
            Button saveButton = dialog.findViewById(R.id.button1);
            CheckBox selectedTeacher = dialog.findViewById(R.id.checkbox);
            LinearLayout fileLayout = dialog.findViewById(R.id.llfile_main);
            ImageView uploadImg = dialog.findViewById(R.id.imageupload_main);
            uploadImg.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            selectedTeacher.setVisibility(View.GONE);
            EditText editText = dialog.findViewById(R.id.et_comments);
            ttl.setText("ADD COMMENTS");
            cancelButton.setOnClickListener(v -> {
                // The local named teacherId holds the comment text and shadows the field. That is
                // why the updated_by line below reaches the database value through this.teacherId,
                // because a lambda's this is the activity.
                String teacherId = editText.getText().toString();
                if (teacherId.trim().equals("")) {
                    editText.setError("Please add Comments");
                } else {
                    try {
                        JSONObject jsonobj;
                        jsonobj = new JSONObject();
                        jsonobj.put("status", "2");
                        jsonobj.put("remark", teacherId);
                        // For userType "1" or "13" the school id is sent as the updater; otherwise
                        // the teacher id read from SQLite is sent, which is null if that read
                        // failed.
                        jsonobj.put("updated_by", userType.equals("1") || userType.equals("13") ? schoolId : this.teacherId);
                        jsonobj.put("id", getIntent().getStringExtra("id"));
                        // The endpoint is the R.string.Link base followed by
                        // ApiEndpoints.updateExpenseStatus; status "2" here matches the Approved
                        // code that onCreate displays.
                        submitApproval(jsonobj, getString(R.string.Link) + ApiEndpoints.updateExpenseStatus);
                        // The dialog closes as soon as the request has been handed to
                        // submitApproval; the server's answer is handled in that method's
                        // listener, not here.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        });
        // The reject flow mirrors the approve flow step for step; it differs only in sending
        // status "3".
        cancelButton.setOnClickListener(view -> {
            Dialog dialog = new Dialog(View_ExpensesApprovalActivity.this);
            dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
            dialog.setCancelable(true);
            TextView ttl = dialog.findViewById(R.id.text);
            Button cancelButton = dialog.findViewById(R.id.button);
            Button saveButton = dialog.findViewById(R.id.button1);
            CheckBox selectedTeacher = dialog.findViewById(R.id.checkbox);
            LinearLayout fileLayout = dialog.findViewById(R.id.llfile_main);
            ImageView uploadImg = dialog.findViewById(R.id.imageupload_main);
            uploadImg.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            selectedTeacher.setVisibility(View.GONE);
            EditText editText = dialog.findViewById(R.id.et_comments);
            ttl.setText("ADD COMMENTS");
            cancelButton.setOnClickListener(v -> {
                String teacherId = editText.getText().toString();
                if (teacherId.trim().equals("")) {
                    editText.setError("Please add Comments");
                } else {
                    try {
                        JSONObject jsonobj;
                        jsonobj = new JSONObject();
                        jsonobj.put("status", "3");
                        jsonobj.put("remark", teacherId);
                        jsonobj.put("updated_by", userType.equals("1") || userType.equals("13") ? schoolId : this.teacherId);
                        jsonobj.put("id", getIntent().getStringExtra("id"));
                        submitApproval(jsonobj, getString(R.string.Link) + ApiEndpoints.updateExpenseStatus);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        });
    }

    /**
     * Wraps the JSON body, endpoint and a ResponseListener in a JsonRequestDialogTask bound to
     * this activity, then starts it; onResponse receives the raw reply text.
     */
    private void submitApproval(JSONObject object, String endpoint) {

        JsonRequestDialogTask jsonRequestdTask = new JsonRequestDialogTask(View_ExpensesApprovalActivity.this, object, endpoint, new ResponseListener() {

            @Override
            public void onResponse(String result) {
                try {
                    // A null or empty reply is treated as a connectivity problem rather than a
                    // server error.
                    if (result != null && !result.equals("")) {
                        // Logs the request body, the endpoint and the raw reply joined together;
                        // the local JSONObject declared next shadows the parameter, so this line
                        // still prints the request.
                        Log.e("expenseresult", object + endpoint +result);
                        JSONObject object = new JSONObject(result);
                        // getString throws JSONException when the reply has no status key, which
                        // lands in the catch below just like an unparsable body.
                        String status = object.getString("status");
                        // Only a "success" status closes the screen. Any other status text is
                        // shown as is, and a malformed body is reported with a message.
                        if (status.equals("success")) {
                            // finish() only schedules the activity to close, so the toast that
                            // follows can still use it as its context.
                            finish();
                            Toast.makeText(View_ExpensesApprovalActivity.this, status, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(View_ExpensesApprovalActivity.this, status, Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(View_ExpensesApprovalActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(View_ExpensesApprovalActivity.this, "Unable to read server response", Toast.LENGTH_SHORT).show();
                }

            }

        });
        jsonRequestdTask.execute();

    }

    /**
     * Maps the action bar's Up arrow to onBackPressed, then still returns the superclass result
     * for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
