/*
 * Shows one fee-concession request passed in through Intent extras, and lets the user approve or
 * reject it with a required comment. onCreate reads teacher_id and uid from the local SchoolUser
 * database and the user's ids from the "userDetails" preferences, then fills or hides each view
 * from the extras. A tap on the file label downloads the attachment with PRDownloader into the
 * external cache and hands it to openFile, which opens it in an external viewer. Both action
 * buttons open the same comment popup, build a JSON body from the stored ids, and send it through
 * postRequest, which closes the screen when the server answers "success".
 */
package com.pridevio.adminteacher.Fee;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import model.SerialIntRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stops lint from flagging cursor.getColumnIndex, which may return -1, being passed straight to
 * cursor.getString in onCreate.
 */
@SuppressLint("Range")
public class View_FeeConcessionApprovalActivity extends AppCompatActivity
{

    ActionBar actionBar;
    String schoolId, userId, userType;
    /**
     * Static and reassigned in every onCreate to the app's own data directory plus "/databases/",
     * so its starting empty value is never used to open anything.
     */
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    SQLiteDatabase database;
    /**
     * teacherId and userUid come from the first SchoolUser row and stay null if that read fails;
     * teacherName comes from preferences.
     */
    String teacherId, userUid,teacherName, databaseFile;

    /**
     * approveButton and rejectButton are plain TextViews that act as buttons; statusView shows the
     * current approval state as a coloured label.
     */
    TextView studentNameView, classNameView, expenseHeadView, amountPaidView, feeAssignedView, approverNameView, approvalDateView, paymentDateView, typeView, statusView, approveButton, rejectButton, reasonView,
            categoryView, previousAmountView, fileStatusView,approver1View,approver2View,dataView;
    LinearLayout statusLayout;
    String blankText1 = "", blankText2 = "", blankText3 = "", blankText4 = "", blankText5 = "";
    ArrayList<SerialIntRecord> itemList = new ArrayList<>();
ArrayList<String> stringList = new ArrayList<>();

    /**
     * Sends requestJson to url through JsonRequestDialogTask and reacts once the response string
     * comes back; both action popups use it as their only network path.
     */
    private void postRequest(final JSONObject requestJson, final String url) {
        new JsonRequestDialogTask(
                View_FeeConcessionApprovalActivity.this, requestJson,
                url, new ResponseListener() {

            @Override
            public void onResponse(String response) {
                // The null check runs first, so equals("") is never called on null; an empty body
                // is treated the same as no response.
                if (response == null || response.equals(""))
                    Toast.makeText(View_FeeConcessionApprovalActivity.this,
                            "Low Network/Internet issue",
                            Toast.LENGTH_SHORT).show();
                else {
                    Log.e("expenseresult", requestJson + url + response);
                    try {
                        JSONObject ob = new JSONObject(response);
                        // getString throws JSONException when the reply has no "status" key, which
                        // lands in the catch below.
                        String status = ob.getString("status");
                        if (status.equals("success")) {
                            // The screen closes only when status is exactly "success"; any other
                            // value, such as an error word from the server, is just shown as a
                            // toast and the user stays here.
                            finish();
                            Toast.makeText(View_FeeConcessionApprovalActivity.this,
                                    status, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(View_FeeConcessionApprovalActivity.this,
                                    status, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(View_FeeConcessionApprovalActivity.this, "Unable to read server response", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }).execute();
    }
    /**
     * Builds a URI for a downloaded file and starts an ACTION_VIEW intent, picking the MIME type
     * from the file path.
     */
    private void openFile(File url) {

        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                // The authority string has to match a FileProvider registered for this package,
                // and the file must sit under one of its configured paths, or getUriForFile
                // throws.
                uri = FileProvider.getUriForFile(
                        this,
                        "com.pridevio.adminteacher.GenericFileProvider",
                        url);
            }
            Log.e("URL", uri.toString());
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Without this flag the receiving app could not read the content URI handed over on N
            // and above.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, (url.toString().contains(".doc") || url.toString().contains(".docx")) ? "application/msword" : (url.toString().contains(".pdf")) ? "application/pdf" : (url.toString().contains(".ppt") || url.toString().contains(".pptx")) ? "application/vnd.ms-powerpoint" : (url.toString().contains(".xls") || url.toString().contains(".xlsx")) ? "application/vnd.ms-excel" : (url.toString().contains(".zip") || url.toString().contains(".rar")) ? (url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed") : (url.toString().contains(".rtf")) ? "application/rtf" : (url.toString().contains(".wav") || url.toString().contains(".mp3")) ? "audio/x-wav" : (url.toString().contains(".gif")) ? "image/gif" : (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) ? "image/jpeg" : (url.toString().contains(".txt")) ? "text/plain" : (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) ? "video/*" : "*/*");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Adds nothing to the default back behaviour; the toolbar home button also routes here through
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout having been set first.
        setContentView(R.layout.activity_feeconcessionapproval_view);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(View_FeeConcessionApprovalActivity.this, R.color.ab_bg));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Fee-Concession Approval View");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        dataView = (TextView) findViewById(R.id.data);
        dataView.setVisibility(View.GONE);
        statusLayout = (LinearLayout) findViewById(R.id.statushadlell);
        studentNameView = (TextView) findViewById(R.id.paidpp);
        classNameView = (TextView) findViewById(R.id.classnam);
        expenseHeadView = (TextView) findViewById(R.id.expensehead);
        amountPaidView = (TextView) findViewById(R.id.amtpaid);
        feeAssignedView = (TextView) findViewById(R.id.refnumber);
        approverNameView = (TextView) findViewById(R.id.approvername);
        approvalDateView = (TextView) findViewById(R.id.approvaldate);
        paymentDateView = (TextView) findViewById(R.id.paymentdate);
        typeView = (TextView) findViewById(R.id.typehead);
        statusView = (TextView) findViewById(R.id.actionbtn_status);
        approveButton = (TextView) findViewById(R.id.actionbtn);
        rejectButton = (TextView) findViewById(R.id.actionbtncancel);
        reasonView = (TextView) findViewById(R.id.approvalcomments);
        categoryView = (TextView) findViewById(R.id.remarksexpenses);
        previousAmountView = (TextView) findViewById(R.id.amtpaidprevious);
        fileStatusView = (TextView) findViewById(R.id.tv_statusfile);
        approver1View = (TextView) findViewById(R.id.approver1);
        approver2View = (TextView) findViewById(R.id.approver2);

        Cursor cursor = null;
        // The database is opened, read and closed again here; the action handlers later use only
        // the two string values copied out of it.
        try {
            Log.e("TheVesion", "68     " + Build.VERSION.SDK_INT);
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database.rawQuery("select teacher_id,uid from SchoolUser", null);
            // On an empty table moveToFirst returns false and the getString calls throw; the empty
            // catch swallows that, leaving teacherId and userUid null.
            cursor.moveToFirst();
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // These preference values drive the request bodies; each defaults to an empty string when
        // the key is absent.
        SharedPreferences sp = this.getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        schoolId = sp.getString("school_id", "");
        userId = sp.getString("User_id", "");
        userType = sp.getString("userType", "");
        teacherName = sp.getString("teacher_name", "");

        studentNameView.setText("Student Name : "+getIntent().getStringExtra("paidto"));
        classNameView.setText("Class : "+getIntent().getStringExtra("classname"));
        expenseHeadView.setText(""+getIntent().getStringExtra("expense_head"));
        amountPaidView.setText(""+getIntent().getStringExtra("amtpaid"));

        // An empty extra and the literal text "null" are both treated as having no attachment, so
        // the file label is hidden.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("file")) && !getIntent().getStringExtra("file").equals("null")) {
            fileStatusView.setVisibility(View.VISIBLE);

            fileStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays up until the download either completes or fails; both
                    // callbacks dismiss it.
                    final ProgressDialog progressDialog = new ProgressDialog(View_FeeConcessionApprovalActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyMMddhhmmssMs");
                    String dwnstr = format.format(date);

                    final PRDownloaderConfig config;
                    // PRDownloader is set up again on every tap, with its database option enabled
                    // so download state is kept between runs.
                    config = PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build();
                    PRDownloader.initialize(View_FeeConcessionApprovalActivity.this, config);
                    String fileurl = getIntent().getStringExtra("file");
                    // Only the last path segment names the saved file: an extra of
                    // "uploads/receipt.pdf" saves as "receipt.pdf", and an extra with no slash is
                    // used whole.
                    final String[] urlNew1 = fileurl.split("/");
                    final String fileName = urlNew1[urlNew1.length - 1];

                    // download into the cache folder, then open the file when done
                    PRDownloader.download(getString(R.string.Image_url) + schoolId + "/" + getIntent().getStringExtra("file"), getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + "/Invoices", fileName)
                            .build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                            .setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {

                                }
                            }).setOnCancelListener(new OnCancelListener() {
                    }).setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {

                        }
                    })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    // Rebuilds the same directory and name passed to download
                                    // above, so the viewer gets exactly the file that was written.
                                    final File url = new File(getExternalCacheDir() + "/"
                                            + getResources().getString(R.string.app_name) + "/Invoices", fileName);
                                    // The progress dialog is closed before the viewer is launched.
                                    progressDialog.dismiss();
                                    openFile(url);
                                }

                                @Override
                                public void onError(Error e) {
                                    Log.e("error", e.toString());
                                    progressDialog.dismiss();
                                    Toast.makeText(View_FeeConcessionApprovalActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            });
        } else {
            fileStatusView.setVisibility(View.GONE);
        }
        // Each approver line follows the same rule as the file label: empty or the text "null"
        // hides the view, otherwise the name is shown with its prefix.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("approvername")) && !getIntent().getStringExtra("approvername").equals("null")) {
            approver1View.setText("Approver 1 : " + getIntent().getStringExtra("approvername"));
        } else {
            approver1View.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("approvername2")) && !getIntent().getStringExtra("approvername2").equals("null")) {
            approver2View.setText("Approver 2 : "+getIntent().getStringExtra("approvername2"));
        } else {
            approver2View.setVisibility(View.GONE);
        }

        // The fee-assigned value is shown as-is, with no label text added.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("feeassigned")) && !getIntent().getStringExtra("feeassigned").equals("null")) {
        feeAssignedView.setText(""+getIntent().getStringExtra("feeassigned"));
        } else {
            feeAssignedView.setVisibility(View.GONE);
        }
        // Server timestamps in 24-hour "yyyy-MM-dd HH:mm:ss" form are shown as day/month/year with
        // a 12-hour clock, so a time of 14:05 shows as 02:05 PM.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Calls equals on the extras directly, so both "modified_date" and "approvername" must be
        // present; when both hold "null" the approver name and date views are hidden.
        if ((getIntent().getStringExtra("modified_date").equals("null")) && (getIntent().getStringExtra("approvername").equals("null"))) {
            approverNameView.setVisibility(View.GONE);
            approvalDateView.setVisibility(View.GONE);
        } else if (!getIntent().getStringExtra("modified_date").equals("null")) {
            approverNameView.setText("Approver Name : "+getIntent().getStringExtra("approvername"));
            try {
                Date date = simpl.parse(getIntent().getStringExtra("modified_date"));
                approvalDateView.setText("Approval Date : "+formatter.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            approverNameView.setText("Approver Name : "+getIntent().getStringExtra("approvername"));
            approvalDateView.setVisibility(View.GONE);
        }

        // An empty value or the zero date "0000-00-00" hides the payment date; a value without a
        // time part fails to parse, and the view keeps whatever text the layout gives it.
        if (TextUtils.isEmpty(getIntent().getStringExtra("payment_date")) || getIntent().getStringExtra("payment_date").equals("0000-00-00")) {
            paymentDateView.setVisibility(View.GONE);
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = parser.parse(getIntent().getStringExtra("payment_date"));
                paymentDateView.setText("Date : "+format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("category")) && !getIntent().getStringExtra("category").equals("null")) {
            categoryView.setText("Category : "+getIntent().getStringExtra("category"));
        } else {
            categoryView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("remark")) && !getIntent().getStringExtra("remark").equals("null")) {
            reasonView.setText("Reason : "+getIntent().getStringExtra("remark"));
        } else {
            reasonView.setVisibility(View.GONE);
        }
        // Maps the code to a label: "1" is Pending, "2" is Pending 2nd level approval, "3" is
        // Approved (green), and anything else, including an empty string, falls to Rejected.
        if (getIntent().getStringExtra("approval_status").equals("1")) {
            statusView.setText("Pending");
            statusView.setBackgroundResource(R.drawable.btn_rounded_blue);
        } else if (getIntent().getStringExtra("approval_status").equals("2")) {
            statusView.setText("Pending 2nd level approval");
            statusView.setBackgroundResource(R.drawable.btn_rounded_blue);
        } else if (getIntent().getStringExtra("approval_status").equals("3")) {
            statusView.setText("Approved");
            statusView.setBackgroundResource(R.drawable.btn_rounded_green);
        } else {
            // any other status is shown as rejected
            statusView.setText("Rejected");
            statusView.setBackgroundResource(R.drawable.btn_rounded_red);
        }
        // With no earlier concession amount the view shows "0" instead of being hidden.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("previousconcession")) && !getIntent().getStringExtra("previousconcession").equals("null")) {
            previousAmountView.setText(getIntent().getStringExtra("previousconcession"));
        } else {
            previousAmountView.setText("0");
        }


        // Hidden by default and shown only when type is 1.
        final LinearLayout previousConcessionApproved = (LinearLayout) findViewById(R.id.ppconcll);
        previousConcessionApproved.setVisibility(View.GONE);

        // A missing "type" extra reads as 0 and takes the last branch, which hides the type line.
        if (getIntent().getIntExtra("type",0) == 1) {
            typeView.setText("Type : UPDATE");
            previousConcessionApproved.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("type",0) == 2) {
            typeView.setText("Type : NEW");
        } else {
            typeView.setText("Type : Petty Expenses");
            typeView.setVisibility(View.GONE);
        }

        // The whole status area is shown only when "updatedby" is exactly "show"; a missing extra
        // throws here.
        if (getIntent().getStringExtra("updatedby").equals("show")) {
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.GONE);
        }
        // These run after all the branches above, so the type, approver name, approval date and
        // category views end up hidden on every path, whatever those branches set.
        typeView.setVisibility(View.GONE);
        approverNameView.setVisibility(View.GONE);
        approvalDateView.setVisibility(View.GONE);
        categoryView.setVisibility(View.GONE);

        // Opens the shared comment popup and, on submit, sends status "2" with the comment to the
        // approve endpoint.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(View_FeeConcessionApprovalActivity.this);
                dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                dialog.setCancelable(true);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                final Button declineButton = (Button) dialog.findViewById(R.id.button);
                Button yesButton = (Button) dialog.findViewById(R.id.button1);
                CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox);
                LinearLayout llfile=(LinearLayout) dialog.findViewById(R.id.llfile_main);

                ImageView imageButton=(ImageView) dialog.findViewById(R.id.imageupload_main);
                // The popup layout is shared with other screens; the image picker, second button
                // and checkbox are hidden so only the comment box and the one submit button stay.
                imageButton.setVisibility(View.GONE);
                yesButton.setVisibility(View.GONE);
                checkbox.setVisibility(View.GONE);

                final EditText remarks = (EditText) dialog.findViewById(R.id.et_comments);
                text.setText("ADD COMMENTS");

                // The view with id "button" is the submit action in this popup even though the
                // variable is named declineButton.
                declineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String rem = remarks.getText().toString();
                        // An empty comment, or one of whitespace alone, is refused.
                        if (rem.trim().equals("")) {
                            remarks.setError("Please add Comments");
                        } else {
                            try {
                                JSONObject ob = new JSONObject();
                                ob.put("status","2");
                                ob.put("school_id",schoolId);
                                ob.put("remark",rem);
                                // Users of type "1" or "13" send the school id as user_id and
                                // their type as role_id; every other type sends teacherId, with
                                // role_id equal to the type when it is "2" and to userUid
                                // otherwise, so type "5" sends userUid.
                                if(userType.equals("1") || userType.equals("13")){
                                    ob.put("user_id",schoolId);
                                    ob.put("role_id",userType);
                                }else {
                                    ob.put("user_id", teacherId);
                                    ob.put("role_id", userType.equals("2") ? userType : userUid );
                                }
                                // The record id comes only from the "id" extra; if it is absent,
                                // JSONObject.put drops the key and the request goes out without an
                                // id.
                                ob.put("id", getIntent().getStringExtra("id"));
                                postRequest(ob, getString(R.string.Link) + "concession_request_approve.php");
                                // The popup closes as soon as the request is queued, before any
                                // reply; the result is reported only through postRequest's toasts.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                dialog.show();
            }
        });

        // Same popup and comment rule as approve, but the body carries status "3" and goes to the
        // reject endpoint.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(View_FeeConcessionApprovalActivity.this);
                dialog.setContentView(R.layout.custom_popup_addcomments_maintenance);
                dialog.setCancelable(true);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                final Button declineButton = (Button) dialog.findViewById(R.id.button);
                Button yesButton = (Button) dialog.findViewById(R.id.button1);
                CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox);
                LinearLayout llfile=(LinearLayout) dialog.findViewById(R.id.llfile_main);

                ImageView imageButton=(ImageView) dialog.findViewById(R.id.imageupload_main);
                imageButton.setVisibility(View.GONE);
                yesButton.setVisibility(View.GONE);
                checkbox.setVisibility(View.GONE);

                final EditText remarks = (EditText) dialog.findViewById(R.id.et_comments);
                text.setText("ADD COMMENTS");

                declineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String rem = remarks.getText().toString();
                        if (rem.trim().equals("")) {
                            remarks.setError("Please add Comments");
                        } else {
                            try {
                                JSONObject ob = new JSONObject();
                                ob.put("school_id",schoolId);
                                ob.put("status","3");
                                ob.put("remark",rem);
                                // Same user_id and role_id selection as the approve path, so
                                // changes to one should be made to both.
                                if(userType.equals("1") || userType.equals("13")){
                                    ob.put("user_id",schoolId);
                                    ob.put("role_id",userType);
                                }else {
                                    ob.put("user_id", teacherId);
                                    ob.put("role_id", userType.equals("2") ? userType : userUid);
                                }
                                ob.put("id", getIntent().getStringExtra("id"));
                                // Like approve, the request is sent and the popup closed at once;
                                // a "success" reply then closes this screen.
                                postRequest(ob, getString(R.string.Link) + "concession_request_reject.php");
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar back arrow is handled like a hardware back press, and the item is still
        // passed on to the superclass.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
