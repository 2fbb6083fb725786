package com.pridevio.adminteacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pridevio.adminteacher.Assignments_New.ViewAssignments;
import com.pridevio.adminteacher.EventCalender.Callendar_updated;
import com.pridevio.adminteacher.Fee.FeeConcessionApprovalActivity;
import com.pridevio.adminteacher.Fee.Fee_adminActivity;
import com.pridevio.adminteacher.CalvoLix.CalvoLixTabsActivity;
import com.pridevio.adminteacher.dayCare.DayCareActivity;
import com.pridevio.adminteacher.showcase.CircularsViewAct;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import config.ApiEndpoints;

import util.JsonBodyRequest;
import util.NetworkChecker;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ImagePagerAdapter;
import app.adapters.ImagePagerAdapter2;
import app.adapters.GridImageAdapter;
import app.adapters.SchoolListAdapter;

import model.ModuleItem;
import model.SchoolItem;

/**
 * The Range lint check is suppressed for the whole class because onCreate passes
 * cursor.getColumnIndex results, which are -1 for a missing column, straight into
 * cursor.getString.
 */
@SuppressLint("Range")
public class GridActivity extends BaseActivity2 {

    Context appContext;
    ImageView settingsIcon, bannerImageView;
    /**
     * userType and parentApiKey are set from the login response in requestValidation.
     * presentStudents and totalStudents are filled by fetchSchoolDetails and passed as extras when
     * the attendance tile is opened, so they are null until that request has succeeded.
     */
    String userType, parentApiKey,
            presentStudents, totalStudents;
    /**
     * fetchSchoolDetails writes the collection amount and the "present / total" counts into these
     * views. studentNameView shows either the school name or the user's first name, depending on
     * the user type handled in fetchUserDetails.
     */
    TextView studentNameView, staffCountView, teacherCountView, collectionAmountView, studentCountView;
    /**
     * Tapping the logo shows or hides schoolsListView, but only when the "management" preference
     * loginStatus is "1".
     */
    CircularImageView schoolLogoView;
    /**
     * Hidden until the logo is tapped. onBackPressed hides it first instead of leaving the screen.
     */
    ListView schoolsListView;
    /**
     * popupPager lives inside the dialog built by showBannerPopup. bannerPager is the slider on
     * the main layout and replaces bannerImageView once there are type 1 banners.
     */
    ViewPager popupPager, bannerPager;

    SchoolListAdapter schoolsAdapter;
    /**
     * Rebuilt from the stored "schools" JSON in onCreate. Each list position matches the row the
     * school list click handler reads back with schoolList.get(index).
     */
    ArrayList<SchoolItem> schoolList = new ArrayList<>();

    ImagePagerAdapter2 popupAdapter;
    ImagePagerAdapter bannerAdapter;
    ExpandableHeightGridView moduleGrid;

    /**
     * The next page each auto-slider will show. A runnable resets it to 0 when it reaches the
     * adapter count, so with three images the pages go 0, 1, 2, 0, 1 and so on.
     */
    int popupIndex = 0, bannerIndex = 0;
    TextView schoolNameView;
    LinearLayout schoolManagementLayout, enquiryLayout, calvoLixLayout;
    RelativeLayout studentsLayout, teachersLayout, staffLayout, enquiryLoginLayout, feeLoginLayout, calvoLixLoginLayout, feeLayout;
    /**
     * loginFromIntent becomes "yes" only when the activity was started with a loginType extra.
     * requestValidation writes credentials to the database and prefs only in that case.
     */
    String teacherName, logoUrl = "", loginFromIntent = "no";
    /**
     * Each timer drives one auto-slider. The popup timer is cancelled when its dialog is
     * dismissed, and both are cancelled in onDestroy.
     */
    Timer bannerTimer,popupTimer;
    /**
     * loadBanners appends image URLs to these lists: type 1 banners go to bannerImages and type 2
     * banners to popupImages. onCreate creates the lists before loadBanners runs.
     */
    ArrayList<String> bannerImages, popupImages, unusedList;
    String gcmToken;

    /**
     * Number of rows in SchoolUser, counted in the intent-login branch of onCreate.
     * requestValidation inserts a row when it is 0 and otherwise updates the row with id 1, so the
     * table is kept to a single login record.
     */
    int userRowCount;


    /**
     * Filled from the first type 2 banner only, because loadBanners assigns them only while
     * bannerFrequency is still empty. They decide how often the popup appears.
     */
    String bannerFrequency = "", bannerId = "";

    /**
     * Read from helper in onCreate. When it is not empty, "0" or "null" and the helper user type
     * is "1", fetchModules appends the ANALYTICS (9998) and FEE ANALYTICS (9999) tiles after the
     * server's modules.
     */
    String mgmtAccessKey = "";

    String schoolName0 = "", loginType = "", userId = "", schoolId = "";
    String teacherId, userName, password;

    /**
     * Built as the app data directory plus "/databases/SchoolUser". Every method opens and closes
     * the database through this path instead of holding a connection open.
     */
    String databasePath;
    SQLiteDatabase database;
    SharedPreferences appIdPrefs, schoolsPrefs;

    /**
     * Starts as "0" and becomes "₹" plus the amount once fetchSchoolDetails succeeds. fetchModules
     * appends it to the COLLECTION tile label, so the label shows whichever value is present when
     * the module response arrives, because both requests are asynchronous.
     */
    String collectionTotal = "0";

    /**
     * Both sliders first advance 600 ms after their timer starts and then every 4000 ms.
     */
    final long SLIDER_DELAY_MILLIS = 600L;
    final long SLIDER_PERIOD_MILLIS = 4000L;

    /**
     * moduleIds, moduleNames, moduleIcons, moduleColors and moduleColorsAlt are parallel arrays of
     * 34 entries each: index i in every array describes one module. For example, index 21 pairs id
     * "85" with "COLLECTION". Adding a module means adding an entry at the same position in all
     * five arrays, or the loop in onCreate pairs the wrong values or runs past the end of a
     * shorter array.
     */
    String[] moduleIds = new String[]{"186", "86", "171", "167", "164", "162", "151", "122", "71", "72", "73", "74", "75", "76",
            "77", "78", "79", "80", "81", "82", "84", "85", "87", "88", "89", "90", "94", "103", "107", "110",
            "112", "114", "9998", "9999"};
    /**
     * Keyed by module id as a string. fetchModules looks ids up with "" + getInt("module_id"), so
     * a server value of 85 matches key "85".
     */
    HashMap<String, ModuleItem> moduleMap = new HashMap<>();
    String[] moduleNames = new String[]{"CLASSWORK", "ENQUIRY", "FEE CONCESSION", "SCHOOL CALENDAR", "TC APPROVAL", "STORE MANAGEMENT",
            "MAINTENANCE", "TRANSPORT", "SHOWCASE", "HOMEWORK", "ATTENDANCE", "CIRCULARS", "NOTIFICATIONS",
            "EVENTS AND HOLIDAYS", "STUDENTS", "ONLINE CLASSES", "ONLINE EXAMS", "LESSON PLAN", "FEES",
            "STAFF ATTENDANCE", "APPOINTMENTS", "COLLECTION", "DIGITAL CONTENT", "DISCIPLINE", "EMPLOYEES",
            "PARENT SUPPORT", "SECURITY", "EXPENSES", "ASSIGNMENT", "DAY CARE", "HOSTEL MANAGEMENT", "TEACHERS",
            "ANALYTICS", "FEE ANALYTICS"};
    int[] moduleIcons = new int[]{R.drawable.presentation,
            R.drawable.enquiry, R.drawable.feeconcession,
            R.drawable.schoolcalendar, R.drawable.ready,
            R.drawable.stores, R.drawable.maintenance,
            R.drawable.location_mark,
            R.drawable.ic_showcase_new,
            R.drawable.ic_homework_new,
            R.drawable.ic_attendance,
            R.drawable.ic_circulars,
            R.drawable.ic_inotification_new,
            R.drawable.ic_events, R.drawable.ic_student,
            R.drawable.ic_onlineclasses,
            R.drawable.ic_online_exams,
            R.drawable.ic_lessonplan_new,
            R.drawable.ic_fees,
            R.drawable.ic_staff_attendance,
            R.drawable.ic_appointments,
            R.drawable.ic_collection,
            R.drawable.ic_digital_content,
            R.drawable.ic_discipline_new,
            R.drawable.ic_employees,
            R.drawable.ic_parent_support,
            R.drawable.ic_security, R.drawable.ic_expenses,
            R.drawable.ic_assignment, R.drawable.daycare_,
            R.drawable.ic_hostel, R.drawable.ic_teacher,
            R.drawable.mgmanalytics,
            R.drawable.calvolix};
    /**
     * Each tile's main colour, taken by fetchModules through getColor. The second array below is
     * stored with setColorAlt and passed to the grid adapter as a second colour list.
     */
    String[] moduleColors = new String[]{"#d9138a", "#077b8a", "#8a307f", "#c2185b", "#1978a5", "#1e847f", "#ff9800", "#e52165",
            "#077b8a", "#5c3c92", "#e2d810", "#d9138a", "#12a4d9", "#b20238", "#6b7b8c", "#3b4d61", "#ff6e40",
            "#ecc19c", "#1e847f", "#c66b3d", "#7a2048", "#79a7d3", "#8a307f", "#77c593", "#ed3572", "#d902ee",
            "#e1dd72", "#fe3a9e", "#3a6b35", "#b85042", "#829079", "#1fbfb8", "#746091", "#1978a5"};
    String[] moduleColorsAlt = new String[]{"#5c3c92", "#ecc19c", "#c66b3d", "#1e847f", "#7a2048", "#ecc19c", "#829079", "#e52165",
            "#077b8a", "#5c3c92", "#e2d810", "#d9138a", "#12a4d9", "#b20238", "#6b7b8c", "#3b4d61", "#ff6e40",
            "#ecc19c", "#1e847f", "#c66b3d", "#7a2048", "#79a7d3", "#8a307f", "#77c593", "#ed3572", "#d902ee",
            "#e1dd72", "#fe3a9e", "#3a6b35", "#b85042", "#829079", "#1fbfb8", "#8a307f", "#1978a5"};

    /**
     * Created in onCreate before any update check. checkAppUpdate, showUpdateSnackbar,
     * showInstallSnackbar and onResume all use this one instance.
     */
    AppUpdateManager appUpdateManager;
    /**
     * Set to 999 in the constructor and passed to every startUpdateFlowForResult call in this
     * class.
     */
    int updateRequestCode;

    /**
     * Replaced with a new Dialog each time a payment response with status 1 arrives. The Pay
     * button's handler dismisses the dialog through this field.
     */
    private  Dialog paymentDialog=null;

    /**
     * Static, so the directory set by onCreate is still available to the school list click handler
     * when it rebuilds databasePath.
     */
    private static String databaseDir = "";
    private static String dbFileName = "SchoolUser";

    /**
     * Becomes 1 once an immediate update flow has been started. onResume then checks the update
     * again each time the activity comes back.
     */
    private int pendingUpdateFlow;
    /**
     * Shows the install snackbar when a flexible update finishes downloading. It is registered in
     * onCreate and onRestart and unregistered in onStop.
     */
    private InstallStateUpdatedListener installListener;



    /**
     * The listener is built in the constructor so it already exists when onCreate registers it
     * with appUpdateManager.
     */
    public GridActivity() {
        updateRequestCode = 999;
        pendingUpdateFlow = 0;
        installListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // Only the DOWNLOADED state matters here; a finished flexible download is
                // installed through the snackbar's Install action.
                if(state.installStatus() == InstallStatus.DOWNLOADED){
                    showInstallSnackbar();
                }
            }
        };

    }

    /**
     * Resends the stored credentials to the server. Management logins (prefs loginStatus "1" or
     * loginType "13") go to updatedManagementLogin with a "username" key and mode "2". All others
     * go to login with an "email" key and mode "1". requestValidation handles the result. Without
     * a network connection it only shows a toast.
     */
    private void validateUser() {
        if (new NetworkChecker(this).isConnected()) {
            try {

                // The token saved by updateGcmId. It is empty until a token update has succeeded
                // once.
                gcmToken = getSharedPreferences("Notif", MODE_PRIVATE).getString("Notification", "");

                JSONObject sendObject = new JSONObject();
                sendObject.put("password", password);
                sendObject.put("gcm_id", gcmToken);
                sendObject.put("notification_status", "2");

                SharedPreferences sp = this.getSharedPreferences("management", MODE_PRIVATE);

                // The order of the checks matters: a saved management session wins even when
                // loginType from the intent or database is not "13".
                if (sp.getString("loginStatus", "na").equals("1") || loginType.equals("13")) {

                    sendObject.put("username", userName);
                    requestValidation(sendObject, getString(R.string.Link) + ApiEndpoints.updatedManagementLogin, "2");
                } else {

                    sendObject.put("email", userName);
                    requestValidation(sendObject, getString(R.string.Link) + ApiEndpoints.login, "1");
                }

            } catch (Exception e) {
                Log.e("jsonData", e.toString());
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when fine location is granted. It checks the permission and does not
     * request it.
     */
    private boolean hasLocationPermission() {
        {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        }
    }

    /**
     * Posts an empty JSON body to staffAppDetails with Volley. The response's "appDetails" sets
     * two keys on BaseActivity2 and chooses how to use Play in-app updates. Update "Yes" with
     * force "Yes" starts an immediate flow. Update "Yes" with force "No" starts a flexible flow
     * automatically. Update "Yes" with any other force value does nothing. An update value other
     * than "Yes" only offers a flexible update through a snackbar. In every case, a download that
     * has already finished brings up the install snackbar instead.
     */
    private void checkAppUpdate() {
        JSONObject sendObject = new JSONObject();

        String URL = getString(R.string.Link) + ApiEndpoints.staffAppDetails;

        Request<JSONObject> jsonObjReq = new JsonBodyRequest(URL, sendObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("AppDetails",response.toString());

                        try {
                            // Only a "success" status is handled. Any other status, and HTTP
                            // errors too, leave the update state as it is.
                            if (response.getString("status").equals("success")) {

                                JSONObject jsonObject = response.getJSONObject("appDetails");


                                String updateStatus = jsonObject.getString("android_app_update_status");
                                String forceUpdateStatus = jsonObject.getString("android_app_force_update_status");
                                // Parsed only for the log line below. The decision about the
                                // update comes from Play's AppUpdateInfo, not from this number.
                                int installedVersion = Integer.parseInt(jsonObject.getString("android_app_version"));


                                // Copied into static fields of BaseActivity2, so each successful
                                // check refreshes these keys as a side effect.
                                BaseActivity2.googleMapApiKey = jsonObject.getString("google_map_api");
                                BaseActivity2.youtubeDeveloperKey = jsonObject.getString("youtube_developer_key");

                                Log.e("Appversion", "282 " + installedVersion + " " + updateStatus + "  " + forceUpdateStatus);

                                // Each branch below picks its own task and listener. They are
                                // attached once, at the end, so a branch that returns early
                                // attaches nothing.
                                Task<AppUpdateInfo> appUpdateInfoTask;

                                OnSuccessListener<AppUpdateInfo> updateListenerTask;

                                if (updateStatus.equals("Yes")) {
                                    if (forceUpdateStatus.equals("Yes")) {
                                        Log.e("loop", "1");
                                        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                                        //update yes, force update yes: Immediate flow
                                        updateListenerTask = appUpdateInfo -> {
                                            // An immediate flow needs both an available update and
                                            // Play allowing the IMMEDIATE type. Otherwise it falls
                                            // back to offering the install of a download that has
                                            // already finished.
                                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                                                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                                try {
                                                    // Set before the flow starts so onResume knows to
                                                    // restart an immediate update the user has left.
                                                    pendingUpdateFlow = 1;
                                                    appUpdateManager.startUpdateFlowForResult(
                                                            appUpdateInfo,GridActivity.this,AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),updateRequestCode
                                                    );
                                                } catch (IntentSender.SendIntentException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else{
                                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                                    showInstallSnackbar();
                                                }
                                            }
                                        };
                                    } else if (forceUpdateStatus.equals("No")) {
                                        //update yes, force update no: Flexible flow
                                        Log.e("loop","app_update");
                                        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                                        updateListenerTask = appUpdateInfo -> {
                                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                                try {
                                                    // A flexible flow downloads in the background.
                                                    // installListener then sees DOWNLOADED and shows the
                                                    // install snackbar.
                                                    appUpdateManager.startUpdateFlowForResult(
                                                            appUpdateInfo,
                                                            GridActivity.this,
                                                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                                            GridActivity.this.updateRequestCode);
                                                } catch (IntentSender.SendIntentException sendEx) {
                                                    sendEx.printStackTrace();
                                                }
                                            }
                                            else{
                                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                                    showInstallSnackbar();
                                                }
                                            }
                                        };
                                    } else
                                        return;
                                } else {
                                    //no_update
                                    appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                                    updateListenerTask = appUpdateInfo -> {
                                        // The server did not ask for an update, yet Play reports
                                        // one. The user is only offered it through an UPDATE
                                        // action and nothing starts on its own.
                                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                            showUpdateSnackbar(appUpdateInfo);

                                        }
                                        else{
                                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                                showInstallSnackbar();
                                            }
                                        }
                                    };
                                }

                                // The chosen listener runs when Play returns the update info. A
                                // failed query adds no failure listener, so nothing happens in
                                // that case.
                                appUpdateInfoTask.addOnSuccessListener(updateListenerTask);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, so without a response the app skips the update check for this
            // launch.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Turns off Volley's response cache so each call reads the current app details from the
        // server.
        jsonObjReq.setShouldCache(false);
        // Builds a new request queue for each call instead of sharing one.
        Volley.newRequestQueue(this).add(jsonObjReq);

    }

    /**
     * Asks modulesByRole for the modules of this school with role_id "1". Management sessions also
     * send the helper's user type and the saved management user_id, so the server can narrow the
     * list for that user. The response goes to fetchModules. Offline, a dialog either opens Wi-Fi
     * settings or closes every activity of the task with finishAffinity.
     */
    private void loadModules() {



        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject sendObject = new JSONObject();
                sendObject.put("school_id", schoolId);
                sendObject.put("role_id", "1");
                SharedPreferences sp = this.getSharedPreferences("management", MODE_PRIVATE);

                if (sp.getString("loginStatus", "na").equals("1")) {
                    sendObject.put("type", helper.getUserType());
                    sendObject.put("user_id", sp.getString("user_id", ""));
                }

                Log.e("GetModulesJson", sendObject.toString());

                fetchModules(sendObject, getResources().getString(R.string.Link) + ApiEndpoints.modulesByRole);

            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do You want to Check?");
            builder.setTitle("No Internet Connection");

            // Opens the system Wi-Fi settings and leaves this activity as it is; nothing in this
            // class requests the modules again when the user returns.
            builder.setPositiveButton("Yes", (Dialog, which) -> openWifiSettings(Dialog, which));

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface Dialog, int which) {
                    GridActivity.this.finishAffinity();
                }
            });

            builder.show();

        }

    }

    // show payment due dialog
    private void fetchPaymentDetails(JSONObject sendingObj, String type) {

        // Shows the payment-due dialog when the response status is 1 and does nothing for any
        // other status. The type sets the greeting: "1" and "13" get the admin greeting, "2" and
        // "5" hide the amount and turn the button into "Close", and "5" then replaces the greeting
        // with the staff one. The day count comes from daysBetween(today, due date): a due date 3
        // days ahead shows "3", and one 5 days past gives -5, which shows "5" and switches the
        // dialog to the past-due state.
        Log.e("ResponseSENDING", sendingObj.toString());

        String URL_STRING_REQ = getResources().getString(R.string.Link) + ApiEndpoints.paymentDetails;

        JsonRequestSilentTask frameworksAsyncTask = new JsonRequestSilentTask(GridActivity.this, sendingObj,
                URL_STRING_REQ, response -> {
                    Log.e("PayDetailsResponse", response);
                    try {

                        JSONObject obj = new JSONObject(response);

                        if (String.valueOf(obj.getInt("status")).equals("1")) {

                            JSONObject jsonObject = obj.getJSONObject("response");

                            // The amount is read as an int and turned into text for the "Amount
                            // due" label, despite the variable's name.
                            String payemntDate = String.valueOf(jsonObject.getInt("amount"));
                            String fromDate = jsonObject.getString("due_date");
                            String paymentLink = jsonObject.getString("payment_link");

                            paymentDialog = new Dialog(GridActivity.this);
                            paymentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            paymentDialog.setCancelable(true);
                            paymentDialog.setContentView(R.layout.payment_layout);

                            TextView amountTv, deartv, desctv, tvdays, day;

                            Button paybtn;
                            amountTv = paymentDialog.findViewById(R.id.amounttv);
                            tvdays = paymentDialog.findViewById(R.id.tvdays);
                            day = paymentDialog.findViewById(R.id.days);

                            paybtn = paymentDialog.findViewById(R.id.paybtn);
                            deartv = paymentDialog.findViewById(R.id.deartv);
                            desctv = paymentDialog.findViewById(R.id.desctv);


                            if (type.equals("1") || type.equals("13")) {
                                deartv.setText("Dear Sir/ Mam,");
                            } else if (type.equals("2") || type.equals("5")) {
                                deartv.setText("Dear Teacher,");

                                amountTv.setVisibility(View.GONE);
                                paybtn.setText("Close");

                                if (type.equals("5")) {
                                    deartv.setText("Dear Staff Member,");
                                }

                            }
                            desctv.setText("Immediate Attention Required: Unpaid Invoices!\n" +
                                    "\n" +
                                    "The delay in payment hinders our growth, diverting our attention to collections rather than innovating new features and products. This directly hampers our ability to timely compensate our staff and invest in essential resources for maintaining the quality of service you rely on. It's disheartening to see our efforts hindered by circumstances beyond our control, both financially and emotionally. Therefore, we kindly urge you to settle your outstanding dues as a matter of priority.\n" +
                                    "\n" +
                                    "Accounts Team\n" +
                                    "5550100100");


                            // Today's date in the same yyyy-MM-dd pattern as due_date, so
                            // daysBetween can parse both strings with one format.
                            String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                            amountTv.setText("Amount due : " + payemntDate);

                            // Removes the minus sign, so overdue and upcoming counts both show as
                            // a plain number of days.
                            tvdays.setText(String.valueOf(daysBetween(now, fromDate, "yyyy-MM-dd")).replace("-",""));

                            // A negative value means the due date has passed. The dialog can then
                            // no longer be cancelled with back or an outside tap, and the red
                            // border and past-due texts replace the defaults.
                            if (daysBetween(now, fromDate, "yyyy-MM-dd") < 0) {

                                paymentDialog.setCancelable(false);

                                tvdays.setBackground(getResources().getDrawable(R.drawable.border2_new_red));
                                day.setText("Days past due");
                                desctv.setText("Your payment is past due. Request you to make the payment to activate the account");

                                if (loginType.equals("2")) {
                                    desctv.setText("This account has been deactivated. Please contact School Admin");
                                }
                            }

                            paybtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The button's text decides what it does. "Pay Now" opens
                                    // payment_link in a browser only if the link contains "http".
                                    // Any other text, such as the "Close" set for types "2" and
                                    // "5", closes the dialog.
                                    if (paybtn.getText().toString().equals("Pay Now")) {
                                        if (paymentLink.contains("http")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(paymentLink));
                                            view.getContext().startActivity(intent);
                                        } else
                                            Toast.makeText(GridActivity.this, "InValid Payment Url", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The date check is repeated here. When payment is
                                        // overdue, closing also finishes the activity, so the
                                        // dashboard cannot be used behind the dialog.
                                        if (daysBetween(now, fromDate, "yyyy-MM-dd") < 0)
                                            finish();
                                        else
                                            paymentDialog.dismiss();
                                    }
                                }
                            });

                            paymentDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                });

        frameworksAsyncTask.execute();

    }

    /**
     * Posts school_id, user_id and user_type to get-user-details.php. On "success" it copies the
     * optional settings into BaseActivity2 fields, helper values and SecurityModule prefs. It then
     * checks the maintenance window and finally shows the school or personal name and image, also
     * writing the logo URL into SchoolUser row 1. Status "9" is ignored without a message, and any
     * other status is shown as a toast.
     */
    private void fetchUserDetails(String schoolId, String userType, String userId) {
        try {

            JSONObject sendingObject = new JSONObject();

            sendingObject.put("school_id", schoolId);
            sendingObject.put("user_id", userId);
            sendingObject.put("user_type", userType);

            Log.e("sending", sendingObject.toString());


            String URL = getString(R.string.Link) + "get-user-details.php";

            Log.e("url", URL);
            Log.e("sending", sendingObject.toString());


            new JsonRequestSilentTask(GridActivity.this, sendingObject, URL, new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    // An empty or null response is reported as a retry toast and nothing else is
                    // changed.
                    if (response != null && !TextUtils.isEmpty(response)) {

                        Log.e("response123", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("status").equals("success")) {

                                JSONObject jsonObject2 = jsonObject.getJSONObject("response");

                                // academic_year and school_details are read without has(), so a
                                // response missing either one throws. The outer catch then stops
                                // processing at that point and leaves the later fields unset.
                                academicYear = jsonObject.getString("academic_year");

                                if (jsonObject.has("staff_leave_date"))
                                    staffLeaveDate=jsonObject.getString("staff_leave_date");

                                if (jsonObject.has("student_attendance_type"))
                                    studentAttendanceType=jsonObject.getString("student_attendance_type");

                                if (jsonObject.has("school_attendance_type"))
                                    schoolAttendanceType=jsonObject.getString("school_attendance_type");

                                if (jsonObject.has("organization_id")) {
                                    organizationId = jsonObject.getString("organization_id");
                                    Log.e("organization_id", organizationId);
                                }

                                if (jsonObject.has("gatepass_qr"))
                                    gatepassQr=jsonObject.getString("gatepass_qr");

                                // Each of these keys is saved only when present, so a value stored
                                // by an earlier response stays when the server leaves the key out.
                                // homework_file is read later by the HOMEWORK tile.
                                if (jsonObject.has("enquiry_academic_year"))
                                    helper.saveValue("enquiry_academic_year", jsonObject.getString("enquiry_academic_year"));

                                if (jsonObject.has("homework_file"))
                                    helper.saveValue("homework_file", jsonObject.getString("homework_file"));

                                if (jsonObject.has("classwork_file"))
                                    helper.saveValue("classwork_file", jsonObject.getString("classwork_file"));
                                if (jsonObject.has("new_assignment_file"))
                                    helper.saveValue("new_assignment_file",jsonObject.getString("new_assignment_file"));

                                if (jsonObject.has("showcase_insta"))
                                    helper.saveValue("showcase_insta", jsonObject.getString("showcase_insta"));

                                if (jsonObject.has("showcase_fb"))
                                    helper.saveValue("showcase_fb", jsonObject.getString("showcase_fb"));


                                JSONObject school_detailes = jsonObject.getJSONObject("school_details");

                                if (school_detailes.has("leave_approval_setting"))
                                    helper.saveValue("leave_approval_setting", school_detailes.getString("leave_approval_setting"));

                                if (school_detailes.has("primary_emp"))
                                    helper.saveValue("primary_emp", school_detailes.getString("primary_emp"));

                                if (school_detailes.has("secondary_emp"))
                                    helper.saveValue("secondary_emp", school_detailes.getString("secondary_emp"));


                                // Saved as a string in the SecurityModule prefs, the same file
                                // where fetchModules stores the SECURITY module id.
                                if (jsonObject.has("gate_pass_type")) {
                                    SharedPreferences.Editor spe = GridActivity.this.getSharedPreferences("SecurityModule", MODE_PRIVATE).edit();
                                    spe.putString("gate_pass_type", "" + jsonObject.getInt("gate_pass_type"));
                                    spe.apply();
                                }

                                if (jsonObject.has("notification_font_style"))
                                    notificationFontStyle = jsonObject.getString("notification_font_style");


                                // Maintenance applies only when maintenance_status is "1". The
                                // server dates are parsed as yyyy-MM-dd HH:mm:ss, reformatted to
                                // dd-MM-yyyy HH:mm:ss, and parsed again with strict parsing
                                // together with the current time in the same format, so all three
                                // compare at one-second precision. With a window of 10:00:00 to
                                // 12:00:00, a current time of 11:00:00 satisfies both checks and
                                // shows the dialog.
                                if(jsonObject.has("maintenance_status") && jsonObject.getString("maintenance_status").equals("1")){
                                    String startDateStr = jsonObject.getString("maintenance_start_date"),
                                            endDateStr = jsonObject.getString("maintenance_end_date");

                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    final Date startDate, endDate;

                                    try {
                                        startDate = format.parse(startDateStr);
                                        endDate = format.parse(endDateStr);
                                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                        dateFormat.setLenient(false);

                                        final String maintenance_start_date = dateFormat.format(startDate),
                                                maintenance_end_date = dateFormat.format(endDate);

                                        Calendar calendar = Calendar.getInstance();

                                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                        String calDate = dateFormat1.format(calendar.getTime());

                                        Date d1, d2, d0;
                                        d0 = dateFormat.parse(calDate);
                                        d1 = dateFormat.parse(maintenance_start_date);
                                        d2 = dateFormat.parse(maintenance_end_date);

                                        // Both bounds are inclusive: the dialog appears when the
                                        // current second equals the start or end time, as well as
                                        // in between.
                                        if (d0.compareTo(d1) >= 0 ) {
                                            if( d0.compareTo(d2) <= 0) {

                                                // check date is between d1 and d2
                                                System.out.println("d2 is in between d1 and d2");

                                                Dialog maintenance_dialog = new Dialog(GridActivity.this);
                                                Window window = maintenance_dialog.getWindow();
                                                // The dialog cannot be cancelled and its only button
                                                // calls finishAffinity, so the app cannot be used
                                                // during the window.
                                                maintenance_dialog.setCancelable(false);
                                                maintenance_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                maintenance_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                maintenance_dialog.getWindow().setGravity(Gravity.CENTER);
                                                maintenance_dialog.setContentView(R.layout.ocnfrm_pop);

                                                Button exit_btn = maintenance_dialog.findViewById(R.id.ocp_button), ignore = maintenance_dialog.findViewById(R.id.ignore);
                                                ignore.setVisibility(View.GONE);
                                                exit_btn.setText("OK");
                                                TextView txt1 = maintenance_dialog.findViewById(R.id.ocp_tv1), txt2 = maintenance_dialog.findViewById(R.id.ocp_tv2),
                                                        txt3 = maintenance_dialog.findViewById(R.id.ocp_tv3);

                                                // An empty or "null" maintenance_msg falls back to a
                                                // generated text that states the formatted start and
                                                // end times.
                                                txt2.setText(jsonObject.getString("maintenance_msg").equals("") || jsonObject.getString("maintenance_msg").equals(null) || jsonObject.getString("maintenance_msg").equals("null") ?
                                                        "Your School app is under Maintenance :"+"\nFrom "+ maintenance_start_date + " To "+maintenance_end_date :
                                                        jsonObject.getString("maintenance_msg"));

                                                exit_btn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        finishAffinity();
                                                    }
                                                });


                                                maintenance_dialog.show();

                                            }
                                            else{
                                                System.out.println("d2 is NOT in between d1 and d2");
                                            }
                                        }
                                        else{
                                            System.out.println("d2 is NOT in between d1 and d2");
                                        }

                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                    }

                                }


                                // userType here is the method parameter, not the field. Types "1"
                                // and "3" show the school's name and logo and store both in row 1.
                                // Any other type shows the first name and personal image and
                                // stores only the logo.
                                if (userType.equals("1") || userType.equals("3")) {
                                    studentNameView.setText(jsonObject2.getString("school_name"));
                                    Glide.with(GridActivity.this).asBitmap().load(jsonObject.getString("image_url") + jsonObject2.getString("school_logo"))
                                            .placeholder(R.drawable.duser).into(new BitmapImageViewTarget(schoolLogoView) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                        }
                                    });

                                    try {

                                        // Uses databasePath exactly as onCreate set it. The else
                                        // branch below rebuilds the path first before opening the
                                        // database.
                                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

                                        ContentValues cntVal = new ContentValues();
                                        cntVal.put("school_name", jsonObject2.getString("school_name"));
                                        cntVal.put("logo", jsonObject.getString("image_url") + jsonObject2.getString("school_logo"));
                                        // Updates only row id 1, matching the single-row layout
                                        // kept by requestValidation. Columns not listed in cntVal
                                        // keep their values.
                                        database.update("SchoolUser", cntVal, "id=1", null);
                                        database.close();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Log.e("imagestudent", jsonObject.getString("image_url") + jsonObject2.getString("school_logo"));

                                } else {
                                    Log.e("dataaa",""+jsonObject2.getString("first_name"));
                                    studentNameView.setText(jsonObject2.getString("first_name"));
                                    Glide.with(GridActivity.this).asBitmap().load(jsonObject.getString("image_url") + jsonObject2.getString("image"))
                                            .placeholder(R.drawable.duser).into(new BitmapImageViewTarget(schoolLogoView) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                        }
                                    });

                                    try {

                                        databaseDir = getApplicationInfo().dataDir + "/databases/";
                                        databasePath = databaseDir + dbFileName;
                                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

                                        ContentValues cntVal = new ContentValues();

                                        cntVal.put("logo", jsonObject.getString("image_url") + jsonObject2.getString("image"));

                                        database.update("SchoolUser", cntVal, "id=1", null);
                                        database.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else if (!jsonObject.getString("status").equals("9")) {

                                Toast.makeText(getApplicationContext(), jsonObject.getString("status") + "", Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                    }

                }
            }).execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the type 2 banners in a dialog pager that advances by itself. The timer starts when
     * the dialog is built and stops when the dialog is dismissed, either through the close button
     * or any other way.
     */
    private void showBannerPopup() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popupalert_custom_dialog);

        ImageButton close_btn = (ImageButton) dialog.findViewById(R.id.btnClose);
        popupPager = (ViewPager) dialog.findViewById(R.id.cvp);

        popupAdapter = new ImagePagerAdapter2(this, popupImages);
        popupPager.setAdapter(popupAdapter);

        // The Handler is bound to the thread that calls this method. Timer tasks run on the
        // Timer's own thread, so each tick posts Update through the handler instead of changing
        // the pager directly.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {
                // The reset happens before the page change, so the index never goes past the last
                // page. popupIndex is not reset when a new dialog is built, so a later popup
                // continues from where the last one stopped.
                if (popupIndex == popupAdapter.getCount()) {
                    popupIndex = 0;
                }

                popupPager.setCurrentItem(popupIndex++, true);
            }
        };

        popupTimer = new Timer();
        popupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, SLIDER_DELAY_MILLIS, SLIDER_PERIOD_MILLIS);


        // Cancelling on dismiss stops the timer from posting page changes to a pager that is no
        // longer shown.
        dialog.setOnDismissListener(d -> popupTimer.cancel());

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Only opens the system Wi-Fi settings screen. The dialog arguments are there to fit the
     * button listener's signature.
     */
    private void openWifiSettings(DialogInterface dialog, int which) {

        Intent intent4 = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent4);
    }

    /**
     * Stays until the user acts on it. The Install action calls completeUpdate, which installs the
     * downloaded flexible update and restarts the app.
     */
    private void showInstallSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New app update is ready!", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Install", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.yellow));
        snackbar.show();
    }

    /**
     * Offered when Play reports an update the server did not ask for. The UPDATE action starts a
     * flexible flow with the info captured when the snackbar was built.
     */
    private void showUpdateSnackbar(AppUpdateInfo appUpdateInfo){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Your App has an Update", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("UPDATE",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            // The current activity making the update request.
                            GridActivity.this,
                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                            // Include a request code to later monitor this update request.
                            updateRequestCode);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.yellow));
        snackbar.show();
    }

    // checking user is valid or not
    private void requestValidation(JSONObject sendingObj, String URL_STRING_REQ, final String Logintype) {

        // Handles the response to validateUser. Mode "1" is the email login and mode "2" the
        // management login. On success, a fresh intent login writes the credentials to SchoolUser
        // and, for user type "1", saves the parent key and restarts this activity. Both modes then
        // run the payment check and the update check. On failure the server's "msg" picks one of
        // three blocking dialogs, and each of them ends by clearing the stored login.
        new JsonRequestSilentTask(GridActivity.this, sendingObj, URL_STRING_REQ, new ResponseListener() {

            @Override
            public void onResponse(String response) {

                Log.e("UserValidation", URL_STRING_REQ + "  " + response);
                JSONObject jsonObject;

                try {

                    jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("success")) {
                        // enter login details into database
                        if (Logintype.equals("1")) {
                            if (loginFromIntent.equals("yes")) {
                                // This teacherId local holds school_id and is stored as both uid
                                // and school_id. It hides the field of the same name.
                                String teacherId = jsonObject.getString("school_id");
                                String teacherName = jsonObject.getString("school_name");
                                userType = jsonObject.getString("user_type");
                                parentApiKey = jsonObject.getString("parent_api_key");
                                helper.setUserType(userType);


                                ContentValues contentValues = new ContentValues();
                                contentValues.put("uid", teacherId);
                                contentValues.put("uemail", userName);
                                contentValues.put("upwd", password);
                                contentValues.put("utype", userType);
                                contentValues.put("mute", "1");
                                contentValues.put("ulogin", "1");
                                contentValues.put("school_id", teacherId);
                                contentValues.put("school_name", teacherName);
                                // The logo URL is built as the Image_url resource, then the school
                                // id, "/", and the file name.
                                contentValues.put("logo", getString(R.string.Image_url) + teacherId + "/" + jsonObject.getString("school_logo"));

                                Log.e("DbPathAdmin", databasePath.toString());
                                // The database may already have been closed, for example when
                                // onCreate's try block finished, so it is reopened before writing.
                                if (!database.isOpen())
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                // Insert when onCreate counted no rows, otherwise overwrite row id
                                // 1. A repeated login therefore replaces the single record instead
                                // of adding a second one.
                                if (userRowCount == 0) {
                                    database.insert("SchoolUser", null, contentValues);
                                    database.close();
                                } else {
                                    database.update("SchoolUser", contentValues, "id=1", null);
                                    database.close();
                                }

                                //Go to home page
                                switch (userType) {
                                    case "1":
                                        SharedPreferences appSPPrefs = getSharedPreferences("AppId", MODE_PRIVATE);
                                        appIdPrefs = appSPPrefs;
                                        SharedPreferences.Editor edit = appIdPrefs.edit();
                                        edit.putString("pkey", parentApiKey);
                                        edit.commit();

                                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                        Cursor crs = database.rawQuery("select * from SchoolUser", null);
                                        crs.close();
                                        database.close();

                                        // Restarting with CLEAR_TASK creates a fresh instance
                                        // without the loginType extra. Its onCreate then takes the
                                        // stored-record branch and reads the row just written.
                                        Intent intent = new Intent(GridActivity.this, GridActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        startActivity(intent);
                                        break;
                                }
                            }

                            // The payment check uses loginType from the intent, so the dialog
                            // greeting follows the login type.
                            JSONObject sendObject = new JSONObject();
                            try {
                                sendObject.put("school_id", schoolId);
                                sendObject.put("user_type", loginType);

                                fetchPaymentDetails(sendObject, loginType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            checkAppUpdate();
                        } else if (Logintype.equals("2")) {
                            if (loginFromIntent.equals("yes")) {

                                // The whole response is saved under "schools" so onCreate can
                                // build the school switcher list later. The first school in
                                // school_details becomes the active one.
                                JSONArray schoolDetailsArray = jsonObject.getJSONArray("school_details");

                                SharedPreferences schoolsSPPrefs = getSharedPreferences("schoolsData", MODE_PRIVATE);
                                schoolsPrefs = schoolsSPPrefs;
                                SharedPreferences.Editor edit = schoolsPrefs.edit();
                                edit.putString("schools", jsonObject.toString());
                                edit.commit();

                                Log.e("schools", schoolsPrefs.getString("schools", ""));
                                JSONObject internalObject = schoolDetailsArray.getJSONObject(0);
                                String teacherId = internalObject.getString("school_id");
                                String teacherName = internalObject.getString("school_name");
                                userType = internalObject.getString("user_type");
                                parentApiKey = internalObject.getString("parent_api_key");
                                helper.setUserType(userType);

                                ContentValues contentValues = new ContentValues();
                                contentValues.put("uid", teacherId);
                                contentValues.put("uemail", userName);
                                contentValues.put("upwd", password);
                                contentValues.put("utype", userType);
                                contentValues.put("mute", "1");
                                contentValues.put("ulogin", "1");
                                contentValues.put("school_id", teacherId);
                                contentValues.put("school_name", teacherName);
                                // Here the logo URL comes from the response's image_url instead of
                                // the Image_url resource used in mode "1".
                                contentValues.put("logo", jsonObject.getString("image_url") + internalObject.getString("school_id") + "/" + internalObject.getString("school_logo"));

                                if (!database.isOpen())
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                if (userRowCount == 0) {
                                    database.insert("SchoolUser", null, contentValues);
                                    database.close();
                                } else {
                                    database.update("SchoolUser", contentValues, "id=1", null);
                                    database.close();
                                }


                                // The management user id and type come from enquiry_details.
                                // Saving loginStatus "1" makes later launches take the management
                                // paths in validateUser, loadModules, updateGcmId and the school
                                // list code in onCreate.
                                JSONObject managementObject = jsonObject.getJSONObject("enquiry_details");
                                String user_id = managementObject.getString("id");
                                String user_type = managementObject.getString("user_type");

                                SharedPreferences.Editor spe = getSharedPreferences("management", MODE_PRIVATE).edit();
                                spe.putString("loginStatus", "1");
                                spe.putString("isManagement", "YES");
                                spe.putString("user_id", user_id);
                                spe.putString("user_type", user_type);
                                spe.putString("username", userName);
                                spe.putString("pwd", password);
                                spe.putString("utype", userType);
                                spe.commit();

                                switch (userType) {
                                    case "1":

                                        SharedPreferences appSPPrefs = getSharedPreferences("AppId", MODE_PRIVATE);
                                        appIdPrefs = appSPPrefs;
                                        SharedPreferences.Editor edit5 = appIdPrefs.edit();
                                        edit5.putString("pkey", parentApiKey);
                                        edit5.commit();

                                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                        Cursor ccursor = database.rawQuery("select * from SchoolUser", null);
                                        ccursor.close();
                                        database.close();

                                        Intent sintent = new Intent(GridActivity.this, GridActivity.class);
                                        sintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        startActivity(sintent);
                                        break;
                                }


                            }

                            JSONObject sendObject = new JSONObject();
                            try {
                                sendObject.put("school_id", schoolId);
                                sendObject.put("user_type", loginType);


                                fetchPaymentDetails(sendObject, loginType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            checkAppUpdate();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        Dialog alertDialog;

                        // "check school status" and the inactive message lead to the
                        // inactive-account dialog, "invalid credentials" to the password-changed
                        // dialog, and every other message to a general re-login dialog.
                        if (!msg.equals("check school status") && !msg.equals("inactive/reisgned")) {
                            if (msg.equals("invalid credentials")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Your Password has been Changed , Please Login with New Password");
                                builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Deletes every row of SchoolUser and clears user data
                                        // before opening SplashActivity, so the next launch has no
                                        // stored login to restore.
                                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("ulogin", "0");
                                        database.execSQL("delete from SchoolUser");
                                        database.close();
                                        clearUserData();
                                        startActivity(new Intent(GridActivity.this, SplashActivity.class));
                                    }
                                });
                                alertDialog = builder.create();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
                                builder.setCancelable(false);
                                builder.setTitle("Alert!!");
                                builder.setMessage("Something Went Wrong, Please Re login");
                                builder.setPositiveButton("Re Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("ulogin", "0");
                                        database.execSQL("delete from SchoolUser");
                                        database.close();
                                        clearUserData();
                                        startActivity(new Intent(GridActivity.this, SplashActivity.class));
                                    }
                                });
                                alertDialog = builder.create();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle("Alert!!");
                            builder.setMessage("Your account is Inactive. Please Call: +915550100200");
                            builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Logs the user out before dialling, so returning from the
                                    // dialler does not bring back the inactive session.
                                    logoutUser();
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.fromParts("tel", "+915550100200", null));
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("Do Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    logoutUser();
                                }
                            });
                            alertDialog = builder.create();
                        }

                        // Only one of the three dialogs is built on each path. None of them can be
                        // cancelled, so the user has to press a button.
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }).execute();

    }

    /**
     * Posts school_id to getAdminBanner.php and sorts the returned banners by type into the slider
     * list (type 1) and the popup list (type 2). A non-empty slider list replaces the static
     * banner image with an auto-advancing pager. A non-empty popup list shows the popup according
     * to the first popup banner's frequency. The lists are appended to and never cleared, so
     * calling this again would add the same images twice.
     */
    public void loadBanners() {
        try {
            JSONObject sendObject = new JSONObject();
            sendObject.put("school_id", schoolId);

            String URL = getString(R.string.Link) + "getAdminBanner.php";

            Log.e("url", URL);
            Log.e("sendingbanner", sendObject.toString() + URL);

            new JsonRequestSilentTask(GridActivity.this, sendObject, URL, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {

                        if (response != null && !TextUtils.isEmpty(response)) {

                            Log.e("sliders", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (String.valueOf(jsonObject.getString("status")).equals("success")) {

                                    int count = jsonObject.getInt("count");

                                    // A count of 0 leaves the static banner image visible and
                                    // shows no popup.
                                    if (count > 0) {

                                        JSONArray jsonarray = jsonObject.getJSONArray("banner");

                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jsonObject2 = jsonarray.getJSONObject(i);

                                            // type 2 images go to the popup, type 1 to the banner slider
                                            if (jsonObject2.getString("type").equals("2")) {
                                                // Full image URLs are built from images_path plus
                                                // each banner's image name.
                                                popupImages.add(jsonObject.getString("images_path") + jsonObject2.getString("image"));

                                                if (bannerFrequency.equals("")) {
                                                    bannerFrequency = jsonObject2.getString("frequency");
                                                    bannerId = jsonObject2.getString("id");
                                                }
                                            } else if (jsonObject2.getString("type").equals("1"))
                                                bannerImages.add(jsonObject.getString("images_path") + jsonObject2.getString("image"));
                                        }

                                        if (!bannerImages.isEmpty()) {
                                            bannerImageView.setVisibility(View.GONE);
                                            bannerPager.setVisibility(View.VISIBLE);

                                            // The slider uses a new adapter built over
                                            // bannerImages. The runnable below reads its count
                                            // each tick to wrap the index.
                                            bannerAdapter = new ImagePagerAdapter(GridActivity.this, bannerImages);
                                            bannerPager.setAdapter(bannerAdapter);

                                            // Auto start of viewpager
                                            final Handler handler = new Handler();

                                            final Runnable Update = new Runnable() {
                                                public void run() {
                                                    if (bannerIndex == bannerAdapter.getCount()) {
                                                        bannerIndex = 0;
                                                    }

                                                    bannerPager.setCurrentItem(bannerIndex++, true);
                                                }
                                            };

                                            bannerTimer = new Timer();
                                            bannerTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    handler.post(Update);
                                                }
                                            }, SLIDER_DELAY_MILLIS, SLIDER_PERIOD_MILLIS);

                                        } else {
                                            bannerImageView.setVisibility(View.VISIBLE);
                                            bannerPager.setVisibility(View.GONE);
                                        }


                                        // Frequency "1" shows the popup once per calendar year per
                                        // banner: for banner id "7" the stored key is the
                                        // four-digit year followed by "7", and a later load with
                                        // the same key skips the popup. Frequency "2" shows it
                                        // once per day, keyed by the dd/MM/yyyy date string. Any
                                        // other value shows it on every load.
                                        if (!popupImages.isEmpty()) {
                                            // frequency 1: once a year per banner, 2: once a day
                                            if (bannerFrequency.equals("1")) {
                                                Date date = new Date();
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                                                String strDate = formatter.format(date);
                                                Log.e("tfreq", strDate + bannerId.toString());
                                                // The key is saved before the popup is shown, so the
                                                // popup counts as seen even if the user dismisses it
                                                // at once.
                                                if (!helper.getBannerYearKey().equals(strDate + bannerId)) {
                                                    helper.setBannerYearKey(strDate + bannerId);
                                                    showBannerPopup();
                                                }
                                            } else if (bannerFrequency.equals("2")) {
                                                Date date = new Date();
                                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                                                String strDate = formatter.format(date);
                                                Log.e("tfreqll", strDate);
                                                if (!helper.getBannerShownDate().equals(strDate)) {
                                                    helper.setBannerShownDate(strDate);
                                                    showBannerPopup();
                                                }
                                            } else {
                                                showBannerPopup();
                                            }
                                        }


                                    }

                                }


                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }).execute();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the dashboard grid from the server's module list. Ids without an entry in moduleMap
     * are skipped, and the rest keep the server's order. The tile label, colours, id and icon for
     * each module go into parallel lists, so position i refers to the same module in all of them.
     * For example, a server list of 85, 500 and 73 drops 500 and gives two tiles, COLLECTION (with
     * the collection total) and ATTENDANCE. A click on position 1 then looks up id "73" and opens
     * attendance.
     */
    private void fetchModules(JSONObject sendingObject, String URL) {
        new JsonRequestSilentTask(GridActivity.this, sendingObject, URL, new ResponseListener() {
            @Override
            public void onResponse(String response) {


                Log.e("GetModulesResult", URL + "  " + sendingObject + "  " + response);

                // An empty response is treated as a network problem and the grid is left
                // unchanged.
                if (response != null && !response.equals("")) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String status = jsonObject.getString("status");

                        if (status.equals("success")) {

                            JSONArray modules = jsonObject.getJSONArray("modules");

                            if (modules.length() != 0) {
                                final ArrayList<String> moduleLabel = new ArrayList<String>();
                                final ArrayList<String> moduleColor = new ArrayList<String>();
                                final ArrayList<String> moduleColorAlt = new ArrayList<String>();
                                final ArrayList<String> moduleId = new ArrayList<String>();
                                final ArrayList<Integer> moduleIcon = new ArrayList<Integer>();

                                moduleLabel.clear();
                                moduleColor.clear();
                                moduleId.clear();
                                moduleIcon.clear();

                                for (int index = 0; index < modules.length(); index++) {
                                    JSONObject jsonObject2 = modules.getJSONObject(index);

                                    // Dropping unknown ids here keeps moduleIdArray aligned with
                                    // the grid positions the click handler receives.
                                    if (moduleMap.containsKey("" + jsonObject2.getInt("module_id"))) {

                                        String label;

                                        // Only the COLLECTION tile (id 85) gets a second line,
                                        // showing the collectionTotal value at the time the
                                        // response arrives.
                                        if (jsonObject2.getInt("module_id") == 85)
                                            label = moduleMap.get("" + jsonObject2.getInt("module_id")).getName() + "\n" + collectionTotal;
                                        else
                                            label = moduleMap.get("" + jsonObject2.getInt("module_id")).getName();

                                        moduleLabel.add(label);
                                        moduleColor.add(moduleMap.get("" + jsonObject2.getInt("module_id")).getColor());
                                        moduleColorAlt.add(moduleMap.get("" + jsonObject2.getInt("module_id")).getSubtitle());
                                        moduleId.add(jsonObject2.getInt("module_id") + "");
                                        moduleIcon.add(moduleMap.get("" + jsonObject2.getInt("module_id")).getIcon());

                                        // Saves the id the server uses for SECURITY in the
                                        // SecurityModule prefs, next to the gate pass type from
                                        // fetchUserDetails.
                                        if (moduleMap.get("" + jsonObject2.getInt("module_id")).getName().equals("SECURITY")) {
                                            SharedPreferences.Editor spe = GridActivity.this.getSharedPreferences("SecurityModule", MODE_PRIVATE).edit();
                                            spe.putString("securitymoduleid", "" + jsonObject2.getInt("module_id"));
                                            spe.apply();
                                        }

                                    }

                                }

                                // The two analytics tiles come only from this check, never from
                                // the server list, and they are always added after all server
                                // modules.
                                if (!mgmtAccessKey.equals(null) && !mgmtAccessKey.equals("null") &&
                                        !mgmtAccessKey.equals("") && !mgmtAccessKey.equals("0")) {
                                    if (helper.getUserType().equals("1")) {
                                        moduleLabel.add(moduleMap.get("9998").getName());
                                        moduleColor.add(moduleMap.get("9998").getColor());
                                        moduleColorAlt.add(moduleMap.get("9998").getSubtitle());

                                        moduleId.add(9998 + "");
                                        moduleIcon.add(moduleMap.get("9998").getIcon());

                                        moduleLabel.add(moduleMap.get("9999").getName());
                                        moduleColor.add(moduleMap.get("9999").getColor());
                                        moduleColorAlt.add(moduleMap.get("9999").getSubtitle());
                                        moduleId.add(9999 + "");
                                        moduleIcon.add(moduleMap.get("9999").getIcon());
                                    }


                                }

                                // Turned into final arrays so the click listener below can capture
                                // them. The listener reads moduleIdArray by grid position.
                                final String moduleLabelArray[] = moduleLabel.toArray(new String[moduleLabel.size()]),
                                        moduleColorsArray[] = moduleColor.toArray(new String[moduleColor.size()]),
                                        moduleColorsAltArray[] = moduleColorAlt.toArray(new String[moduleColorAlt.size()]),
                                        moduleIdArray[] = moduleId.toArray(new String[moduleId.size()]);

                                final Integer moduleIconArray[] = moduleIcon.toArray(new Integer[moduleIcon.size()]);

                                if (moduleId.contains("83")) {
                                    Log.e("moduleattendance", "containsatten");

                                    ActivityCompat.requestPermissions(GridActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            123);
                                    hasLocationPermission();
                                } else
                                    Log.e("moduleattendance", "notcontainsatten");

                                // With no matching modules the grid keeps whatever adapter it had
                                // before, and no click listener is set.
                                if (moduleLabelArray.length != 0) {
                                    GridImageAdapter adapter = new GridImageAdapter(GridActivity.this, moduleLabelArray, R.layout.gridview_layout, moduleIconArray, moduleColorsArray, moduleColorsAltArray);
                                    moduleGrid.setAdapter(adapter);

                                    moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                            //handle the click here
                                            Log.e("position", i + moduleMap.get(moduleIdArray[i]).getName());

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("FEE CONCESSION")) {
                                                Log.e("position", i + moduleMap.get(moduleIdArray[i]).getName());

                                                Intent intent = new Intent(GridActivity.this, FeeConcessionApprovalActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);
                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("TC APPROVAL")) {
                                                Log.e("position", i + moduleMap.get(moduleIdArray[i]).getName());

                                                Intent intent = new Intent(GridActivity.this, TcapprovalActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);
                                            }


                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("STORE MANAGEMENT")) {
                                                Log.e("position", i + moduleMap.get(moduleIdArray[i]).getName());

                                                Intent intent = new Intent(GridActivity.this, StoreRquestedListActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);
                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("MAINTENANCE")) {

                                                Intent intent = new Intent(GridActivity.this, MSupport_ViewOpenTickets.class);
                                                intent.putExtra("user_id", userId);

                                                startActivity(intent);
                                            }


                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("TRANSPORT")) {
                                                Log.e("position", i + moduleMap.get(moduleIdArray[i]).getName());

                                                Intent intent = new Intent(GridActivity.this, Transportrouteviews.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("SHOWCASE")) {
                                                Log.e("position", i + moduleMap.get(moduleIdArray[i]).getName());

                                                Intent intent = new Intent(GridActivity.this, ShowCase_updated.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("NOTIFICATIONS")) {


                                                Intent intent = new Intent(GridActivity.this, NotifTabsActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("HOMEWORK")) {


                                                // homework_file comes from fetchUserDetails through
                                                // helper. "2" opens the homework screen with file
                                                // attachments, and any other value opens the plain
                                                // one.
                                                if (helper.getValue("homework_file").equals("2")){
                                                    Intent intent = new Intent(GridActivity.this, Homework_new_fileattach.class).putExtra("module_id", moduleIdArray[i]);
                                                    startActivity(intent);

                                                }else {
                                                    Intent intent = new Intent(GridActivity.this, Homework_new.class).putExtra("module_id", moduleIdArray[i]);
                                                    startActivity(intent);

                                                }

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("ATTENDANCE")) {
                                                Intent intent;

                                                // The school-level period-wise setting wins over the
                                                // student biometric setting, and the manual report
                                                // is the default. The present and total student
                                                // counts from fetchSchoolDetails go along as extras.
                                                if (GridActivity.schoolAttendanceType.equals("2"))
                                                    intent = new Intent(GridActivity.this, Periodwise_StudentAttendance.class).putExtra("module_id", moduleIdArray[i]);
                                                else if (GridActivity.studentAttendanceType.equals("2"))
                                                    intent = new Intent(GridActivity.this, BioMetric_StudentAttendance.class).putExtra("module_id", moduleIdArray[i]);
                                                else
                                                    intent = new Intent(GridActivity.this, Attendance_ManualReport.class).putExtra("module_id", moduleIdArray[i]);

                                                startActivity(intent.putExtra("presentstud", presentStudents)
                                                        .putExtra("totalstud",totalStudents));


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("EVENTS AND HOLIDAYS")) {


                                                Intent intent = new Intent(GridActivity.this, EventsHolidays.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("CIRCULARS")) {


                                                Intent intent = new Intent(GridActivity.this, CircularsViewAct.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("ONLINE CLASSES")) {

                                                Intent intent;

                                                if (loginType.equals("2")) {

                                                    intent = new Intent(GridActivity.this, OnlineActivity.class)
                                                            .putExtra("module_id", moduleIdArray[i])
                                                            .putExtra("user_id", userId);

                                                } else
                                                    intent = new Intent(GridActivity.this, OnlineActivity.class)
                                                            .putExtra("module_id", moduleIdArray[i]);

                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("DIGITAL CONTENT")) {


                                                Intent intent = new Intent(GridActivity.this, DigitalContentActivity_new.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("ONLINE EXAMS")) {

                                                Intent intent = new Intent(GridActivity.this, OnlineExamsActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }
                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("DISCIPLINE")) {

                                                Intent intent;

                                                if (loginType.equals("2"))
                                                    intent = new Intent(GridActivity.this, ViewDisciplineAct_teacher.class).putExtra("module_id", moduleIdArray[i]);
                                                else
                                                    intent = new Intent(GridActivity.this, ViewDisciplineAct.class).putExtra("module_id", moduleIdArray[i]);

                                                startActivity(intent);
                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("LESSON PLAN")) {

                                                Intent intent = new Intent(GridActivity.this, LessonPlanActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("APPOINTMENTS")) {

                                                Intent intent = new Intent(GridActivity.this, AppointmentActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("STUDENTS")) {

                                                Intent intent = new Intent(GridActivity.this, StudentsActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("FEES")) {

                                                Intent intent = new Intent(GridActivity.this, Fee_adminActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("DAY CARE")) {

                                                Intent intent = new Intent(GridActivity.this, DayCareActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("STAFF ATTENDANCE")) {

                                                Intent intent;
                                                // The type extra is "1" when loginType is "2" and
                                                // "2" otherwise. Both cases ask for the full staff
                                                // report.
                                                String type1 = "2";
                                                if(loginType.equals("2")) {
                                                    intent = new Intent(GridActivity.this, StaffAttendance.class).putExtra("module_id", moduleIdArray[i]);
                                                    type1="1";
                                                }
                                                else
                                                    intent = new Intent(GridActivity.this, StaffAttendance.class).putExtra("module_id", moduleIdArray[i]);

                                                startActivity(intent.putExtra("type", type1)
                                                        .putExtra("stafffullreport", "yes")
                                                );

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("MY HR")) {


                                                Intent intent = new Intent(GridActivity.this, HRAttendance.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("COLLECTION")) {

                                                Intent intent = new Intent(GridActivity.this, Collections.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("EMPLOYEES")) {


                                                Intent intent = new Intent(GridActivity.this, Employees_Act.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("PARENT SUPPORT")) {

                                                Intent intent = new Intent(GridActivity.this, PSupport_ViewOpenTickets.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("SECURITY")) {

                                                Intent intent = new Intent(GridActivity.this, SecurityGatepassesActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("EXPENSES")) {

                                                Intent intent = new Intent(GridActivity.this, Expenses_SelectActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("ASSIGNMENT")) {

                                                Intent intent = new Intent(GridActivity.this, ViewAssignments.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("HOSTEL MANAGEMENT")) {

                                                Intent intent = new Intent(GridActivity.this, Hostel_AllLeaveStatuspage.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("TEACHERS")) {

                                                Intent intent = new Intent(GridActivity.this, Teachers_List.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("FEE ANALYTICS")) {

                                                Intent intent = new Intent(GridActivity.this, CalvoLixTabsActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("ANALYTICS")) {

                                                Intent intent = new Intent(GridActivity.this, ManagementAnalytics.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);

                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("SCHOOL CALENDAR")) {


                                                Intent intent = new Intent(GridActivity.this, Callendar_updated.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("ENQUIRY")) {


                                                Intent intent = new Intent(GridActivity.this, EnquiryPageActivity.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }

                                            if (moduleMap.get(moduleIdArray[i]).getName().equals("CLASSWORK")) {


                                                Intent intent = new Intent(GridActivity.this, Classwork_new_fileattach.class).putExtra("module_id", moduleIdArray[i]);
                                                startActivity(intent);


                                            }


                                        }
                                    });
                                }
                            } else
                                Toast.makeText(GridActivity.this, "No modules assigned", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(GridActivity.this, "" + status, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(GridActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

            }

        }).execute();

    }

    /**
     * Removes every SchoolUser row and clears user data before opening the splash screen, so the
     * next launch starts from the login flow.
     */
    private void logoutUser() {

        //delete user details in database and start new Activity
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("ulogin", "0");
        database.execSQL("delete from SchoolUser");
        database.close();
        clearUserData();
        startActivity(new Intent(GridActivity.this, SplashActivity.class));
    }

    /**
     * Sends the FCM token to the server together with the old token saved in the Notif prefs. A
     * normal login identifies itself with schoolId as user_id and type "1". A management login
     * (loginStatus "1") uses userName as user_id and type "13". Only on "success" is the new token
     * saved, and validateUser then sends it and the next call uses it as the old token.
     */
    private void updateGcmId(String token) {

        try {
            JSONObject logout_object = new JSONObject();
            String userTypeStr="1";

            logout_object.put("school_id", schoolId);

            SharedPreferences sp = this.getSharedPreferences("management", MODE_PRIVATE);

            if(!sp.getString("loginStatus", "na").equals("1"))
                logout_object.put("user_id", schoolId);
            else {
                logout_object.put("user_id", userName);
                userTypeStr="13";
            }

            logout_object.put("user_type", userTypeStr);
            logout_object.put("old_gcm_id", getSharedPreferences("Notif", MODE_PRIVATE).getString("Notification", ""));
            logout_object.put("new_gcm_id", token);

            final String URL = getString(R.string.Link) + "updateAdminappGcmId.php";
            Log.e("urlgcm", URL);
            Log.e("sendinggcm", logout_object.toString());

            new JsonRequestSilentTask(GridActivity.this, logout_object, URL, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("logout_responsegcm", response);

                    try {
                        JSONObject jresObj = new JSONObject(response);
                        if (jresObj.getString("status").equals("success")) {
                            Log.e("PushNotification", "token: " + token);

                            SharedPreferences.Editor notificationEdit = getSharedPreferences("Notif", MODE_PRIVATE).edit();
                            notificationEdit.putString("Notification", token);
                            notificationEdit.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the dashboard figures for the school. Status "1" fills the collection amount, the
     * student, teacher and employee "present / total" counts, and the fields presentStudents,
     * totalStudents and collectionTotal. Status "2" shows the server message, and any other status
     * is shown as a toast.
     */
    public void fetchSchoolDetails(JSONObject sendingObject, String URL) {

        new JsonRequestSilentTask(GridActivity.this, sendingObject, URL, new ResponseListener() {

            // Field of the anonymous listener, holding the status of the response being handled.
            String status;

            @Override
            public void onResponse(String response) {

                Log.e("Custom_details", "" + response.toString());
                if (response.equals("")) {

                    Toast.makeText(GridActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject internalJsonObject;
                    try {
                        internalJsonObject = new JSONObject(response);
                        status = internalJsonObject.getString("status");
                        if (status.equals("1")) {

                            // A null total_amount is shown as ₹0. Either way, collectionTotal
                            // receives the same text for the COLLECTION tile label.
                            if (!internalJsonObject.getJSONObject("collection_details").isNull("total_amount")) {
                                collectionAmountView.setText("₹" + internalJsonObject.getJSONObject("collection_details").getString("total_amount"));
                                collectionTotal = "₹" + internalJsonObject.getJSONObject("collection_details").getString("total_amount");
                            } else {
                                collectionAmountView.setText("₹" + 0);
                                collectionTotal = "₹" + 0;
                            }

                            presentStudents=internalJsonObject.getJSONObject("student_details").getString("present");
                            totalStudents=internalJsonObject.getJSONObject("student_details").getString("total_students");

                            // Shown as present over total, for example 120 present of 150 students
                            // gives "120 / 150". A missing group or key throws, and the catch
                            // below then skips the remaining counts.
                            studentCountView.setText(internalJsonObject.getJSONObject("student_details").getString("present") + " / " + internalJsonObject.getJSONObject("student_details").getString("total_students"));
                            teacherCountView.setText(internalJsonObject.getJSONObject("teacher_details").getString("present") + " / " + internalJsonObject.getJSONObject("teacher_details").getString("total_teachers"));
                            staffCountView.setText(internalJsonObject.getJSONObject("employee_details").getString("present") + " / " + internalJsonObject.getJSONObject("employee_details").getString("total_employees"));

                        } else if (status.equals("2")) {
                            Toast.makeText(GridActivity.this, "" + internalJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GridActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        Log.e("exception", e.toString());
                        e.printStackTrace();

                    }
                }
            }
        }).execute();

    }

    @Override
    public void onBackPressed() {

        // The first back press closes the open school list. Otherwise the user is sent to the home
        // screen and every activity of the task is finished.
        if (schoolsListView.getVisibility() == View.VISIBLE) {
            schoolsListView.setVisibility(View.GONE);
        } else {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps matters. Login data must be loaded before the type redirect.
        // moduleMap must be built before loadModules. All views must be found before any response
        // handler can touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();


        // Registered here for the first start; after that onStop and onRestart keep the
        // registration matched with the activity's visibility.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installListener);

        Intent intent = getIntent();
        // Created here because loadBanners, called at the end of this method, appends to them.
        popupImages = new ArrayList<>();
        bannerImages = new ArrayList<>();
        unusedList = new ArrayList<>();

        // A fresh login passed in from another screen. The credentials come from the extras, the
        // table is created if needed, its rows are counted for requestValidation, and the login is
        // checked with the server at once.
        if (intent.hasExtra("loginType")) {
            loginFromIntent = "yes";

            schoolId = intent.getStringExtra("school_id");
            loginType = intent.getStringExtra("loginType");
            userId = intent.getStringExtra("user_id");
            userName = intent.getStringExtra("userName");
            password = intent.getStringExtra("new_pass");

            Log.e("userDetails_bLogin", "GridActivity  " + schoolId + "  " + loginType + " " + userId + "  " + userName);

            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + dbFileName;

            try {

                // Context.openOrCreateDatabase puts the file in the app's database directory, the
                // same file databasePath points to. The connection stays open for
                // requestValidation, which reopens it only if it has been closed.
                database = openOrCreateDatabase("SchoolUser", MODE_PRIVATE, null);

                // Schema of the single login record: school and user identifiers, credentials,
                // type, flags and the logo URL. IF NOT EXISTS makes this safe to run on every
                // fresh login.
                String timetablecrt = "CREATE TABLE IF NOT EXISTS SchoolUser" +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "school_id varchar," +
                        "uid varchar," +
                        "uname varchar," +
                        "school_name varchar," +
                        "teacher_id varchar," +
                        "teacher_name varchar," +
                        "uemail varchar," +
                        "upwd varchar," +
                        "utype varchar," +
                        "mute varchar," +
                        "ulogin varchar," +
                        "logo varchar" +
                        ")";
                database.execSQL(timetablecrt);

                appContext = GridActivity.this;

                Cursor crs = database.rawQuery("select count(*) from SchoolUser", null);
                crs.moveToFirst();
                userRowCount = crs.getInt(0);
                crs.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            validateUser();

        } else {

            // No login extras, so the previous session is restored from SchoolUser and mirrored
            // into the userDetails prefs.
            Log.e("DpUpdate", "  working");

            Cursor cursor = null;
            try {

                databaseDir = getApplicationInfo().dataDir + "/databases/";

                SharedPreferences schoolsSPPrefs = getSharedPreferences("schoolsData", MODE_PRIVATE);
                schoolsPrefs = schoolsSPPrefs;

                // appIdPrefs is assigned twice here. It ends up pointing at the AppId file, where
                // requestValidation saved the parent key.
                SharedPreferences schoolsPref = getApplicationContext().getSharedPreferences("Myapp", MODE_PRIVATE);
                appIdPrefs = schoolsPref;

                SharedPreferences appSPPrefs = getSharedPreferences("AppId", MODE_PRIVATE);
                appIdPrefs = appSPPrefs;
                parentApiKey = appIdPrefs.getString("pkey", "");

                databasePath = databaseDir + dbFileName;
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

                String queryGetDetails = "select uid,teacher_name,school_id, school_name, utype,logo,teacher_id,uemail,upwd from SchoolUser";

                cursor = database.rawQuery(queryGetDetails, null);

                // Only the first row is read. With an empty table the getString calls throw, the
                // catch swallows it, and the fields keep their defaults; loginType stays "", so
                // the redirect below is skipped.
                cursor.moveToFirst();

                schoolName0 = cursor.getString(cursor.getColumnIndex("school_name"));
                teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                loginType = cursor.getString(cursor.getColumnIndex("utype"));
                logoUrl = cursor.getString(cursor.getColumnIndex("logo"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userName = cursor.getString(cursor.getColumnIndex("uemail"));
                password = cursor.getString(cursor.getColumnIndex("upwd"));

                cursor.close();
                database.close();
                Log.e("lgooo", String.valueOf(logoUrl));

                // Copies the restored identifiers into the userDetails prefs so they can be read
                // from there.
                SharedPreferences sharedPrefs = getSharedPreferences("userDetails", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("User_id", userId);
                editor.putString("school_id", schoolId);
                editor.putString("userType", loginType);
                editor.putString("teacher_name", teacherName);

                editor.apply();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor and database if an exception stopped the try block before its
                // own close calls.
                if (cursor != null) cursor.close();
                if (database != null && database.isOpen()) database.close();
            }
        }

        // Read before loadModules starts, because fetchModules checks it when the response
        // arrives.
        mgmtAccessKey = helper.getManagementKey();


        // Login types "10" and "2" use the employee dashboard. Finishing and returning here keeps
        // this activity from starting any of the requests below.
        if (loginType.equals("10") || loginType.equals("2")) {
            finish();
            startActivity(new Intent(getApplicationContext(), GridActivity_employee.class));
            return;
        }

        // On Android 13 and later the notification permission is requested only when no rationale
        // is due, which includes the first request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                BaseActivity2.requestNotificationPermission(this);
            }
        }
        ActivityCompat.requestPermissions(this,
               BaseActivity2.getStoragePermissions(),11);

        schoolNameView = findViewById(R.id.sc_name);
        studentNameView = findViewById(R.id.std_name);
        settingsIcon = findViewById(R.id.settings);
        bannerImageView = findViewById(R.id.main_banr);
        settingsIcon.setVisibility(View.VISIBLE);


        collectionAmountView = findViewById(R.id.amount);
        bannerPager = findViewById(R.id.cvp_banner);
        studentCountView = findViewById(R.id.studentss);
        teacherCountView = findViewById(R.id.teacher);
        staffCountView = findViewById(R.id.staffdata);

        moduleGrid = findViewById(R.id.gridview);
        schoolsListView = findViewById(R.id.schools_list);
        schoolLogoView = findViewById(R.id.school_logo);

        enquiryLayout = findViewById(R.id.enq_ll);
        calvoLixLayout = findViewById(R.id.calvolix_ll);


        schoolManagementLayout = findViewById(R.id.schoolmanagementInfo);

        feeLayout = findViewById(R.id.fee);
        feeLoginLayout = findViewById(R.id.feeLogin);
        calvoLixLoginLayout = findViewById(R.id.feeLoginanalytics);
        studentsLayout = findViewById(R.id.students);
        teachersLayout = findViewById(R.id.Teachers);
        staffLayout = findViewById(R.id.staff);
        enquiryLoginLayout = findViewById(R.id.enquiryLogin);


        // Pairs the five parallel arrays by index into moduleMap. This must finish before
        // loadModules runs at the end of this method.
        for (int index = 0; index < moduleIds.length; index++) {
            ModuleItem moduleItem = new ModuleItem();

            moduleItem.setIcon(moduleIcons[index]);
            moduleItem.setName(moduleNames[index]);
            moduleItem.setColor(moduleColors[index]);
            moduleItem.setColorAlt(moduleColorsAlt[index]);

            moduleMap.put(moduleIds[index], moduleItem);
        }

        // The checkValidation extra makes validateUser run, which then does the payment and update
        // checks itself. Otherwise both checks run here directly, and the payment dialog uses type
        // "5", which hides the amount and gives the dialog a Close button.
        if (intent.hasExtra("checkValidation")) {
            validateUser();
        } else {
            checkAppUpdate();

            JSONObject sendObject = new JSONObject();
            try {
                sendObject.put("school_id", schoolId);
                sendObject.put("user_type", "5");

                fetchPaymentDetails(sendObject, "5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Notification Updation
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new FCM registration token
                final String token = task.getResult();
                updateGcmId(token);
                }
        });

        // The settings screen gets the current user id.
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GridActivity.this, Settings.class);
                intent.putExtra("user_id", userId);

                startActivity(intent);
            }
        });

        calvoLixLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, CalvoLixTabsActivity.class));
            }
        });

        feeLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, Fee_adminActivity.class));
            }
        });

        // The fee card opens the collections screen, while the fee login row above opens the fee
        // admin screen.
        feeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, Collections.class));
            }
        });


        studentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, StudentAbsentsimPage.class));
            }
        });

        // The teacher and staff cards open the same attendance screen with type "1" or "2".
        teachersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, StaffAttendance.class).putExtra("type", "1"));
            }
        });

        staffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, StaffAttendance.class).putExtra("type", "2"));
            }
        });

        enquiryLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GridActivity.this, WV.class));
            }
        });

        // Also read by the logo click listener below, which toggles the school list only for
        // management sessions.
        SharedPreferences sp = this.getSharedPreferences("management", MODE_PRIVATE);

        // for mgmt login
        if (sp.getString("loginStatus", "na").equals("1")) {

            schoolManagementLayout.setVisibility(View.GONE);
            enquiryLayout.setVisibility(View.GONE);


            schoolNameView.setText(schoolName0.toUpperCase());
            studentNameView.setText(schoolName0.toUpperCase());
            Glide.with(this).asBitmap().load(logoUrl)
                    .placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(schoolLogoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });

            if (!new NetworkChecker(this).isConnected())
                Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
            else
                try {

                    JSONObject sendObject = new JSONObject();
                    sendObject.put("school_id", schoolId);

                    Log.e("jsonData", getString(R.string.Link) + "getSchoolCustomDetails.php\n " + sendObject.toString());
                    fetchSchoolDetails(sendObject, getString(R.string.Link) + "getSchoolCustomDetails.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {
            enquiryLayout.setVisibility(View.GONE);
            calvoLixLayout.setVisibility(View.GONE);
            enquiryLoginLayout.setVisibility(View.GONE);
            schoolManagementLayout.setVisibility(View.GONE);

            schoolNameView.setText(schoolName0.toUpperCase());
            studentNameView.setText(schoolName0.toUpperCase());
            Glide.with(this).asBitmap().load(logoUrl)
                    .placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(schoolLogoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });

            if (!new NetworkChecker(this).isConnected())
                Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
            else
                try {
                    JSONObject sendObject = new JSONObject();
                    sendObject.put("school_id", schoolId);

                    Log.e("jsonData", getString(R.string.Link) + "getSchoolCustomDetails.php\n " + sendObject.toString());
                    fetchSchoolDetails(sendObject, getString(R.string.Link) + "getSchoolCustomDetails.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // for logo
        if (loginType.equals("1")) {
            Glide.with(this).asBitmap().load(logoUrl)
                    .placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(schoolLogoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            studentNameView.setText(schoolName0.toUpperCase());
            fetchUserDetails(schoolId, loginType, userId);

        } else if (loginType.equals("2")) {

            Glide.with(this).asBitmap().load(logoUrl)
                    .placeholder(R.drawable.duser).into(new BitmapImageViewTarget(schoolLogoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            studentNameView.setText(teacherName.toUpperCase());
            fetchUserDetails(schoolId, loginType, userId);

        }
        // for search school
        if (sp.getString("loginStatus", "na").equals("1")) {
            if (!schoolsPrefs.getString("schools", "").equals("")) {
                try {

                    Glide.with(this).asBitmap().load(logoUrl)
                            .placeholder(R.drawable.default_img2).into(new BitmapImageViewTarget(schoolLogoView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                        }
                    });
                    JSONObject jsonObject = new JSONObject(schoolsPrefs.getString("schools", ""));
                    JSONArray schoolDetailsArray = jsonObject.getJSONArray("school_details");

                    schoolList.clear();

                    ArrayList<String> schoolIds = new ArrayList<>();

                    for (int index = 0; index < schoolDetailsArray.length(); index++) {

                        JSONObject jsonObject2 = schoolDetailsArray.getJSONObject(index);

                        SchoolItem schoolItem = new SchoolItem();
                        schoolItem.setSchoolId(jsonObject2.getString("school_id"));
                        schoolItem.setSchoolName(jsonObject2.getString("school_name"));
                        schoolItem.setUserType(jsonObject2.getString("user_type"));
                        // Each logo URL is built as image_url, then the school id, "/", and the
                        // logo file name, the same way as in requestValidation's mode "2".
                        schoolItem.setLogo(jsonObject.getString("image_url") + jsonObject2.getString("school_id") + "/" + jsonObject2.getString("school_logo"));

                        schoolList.add(schoolItem);
                        schoolIds.add(jsonObject2.getString("school_id"));
                    }
                    helper.saveList("schoolids", schoolIds);
                    schoolsAdapter = new SchoolListAdapter(this, schoolList);

                    schoolsListView.setAdapter(schoolsAdapter);

                    schoolsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                            // Switching schools overwrites only the listed columns of row 1, so
                            // the stored username and password stay. The activity then restarts
                            // with a cleared task and reloads everything for the chosen school.
                            databasePath = databaseDir + dbFileName;
                            ContentValues schoolContentValues = new ContentValues();

                            schoolContentValues.put("uid", schoolList.get(index).getSchoolId());
                            schoolContentValues.put("utype", schoolList.get(index).getUserType());
                            schoolContentValues.put("mute", "1");
                            schoolContentValues.put("ulogin", "1");
                            schoolContentValues.put("school_id", schoolList.get(index).getSchoolId());
                            schoolContentValues.put("school_name", schoolList.get(index).getSchoolName());
                            schoolContentValues.put("logo", schoolList.get(index).getLogo());

                            Log.e("lgooo", schoolList.get(index).getLogo());

                            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                            database.update("SchoolUser", schoolContentValues, "id=1", null);
                            database.close();

                            finish();
                            Intent intent = new Intent(GridActivity.this, GridActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A tap on the logo shows or hides the school list, and only when a management session is
        // active.
        schoolLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sp.getString("loginStatus", "na").equals("1")){

                    if (schoolsListView.getVisibility() == View.VISIBLE) {
                        schoolsListView.setVisibility(View.GONE);
                    } else {
                        schoolsListView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


        // Banners and modules are loaded last, after every view is bound and moduleMap is filled.
        loadBanners();

        loadModules();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up button behaves like back, so it also closes an open school list
        // first.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After an immediate update has been started, every resume asks Play again. An update that
        // is still available restarts the immediate flow, and a finished download brings up the
        // install snackbar.
        if (pendingUpdateFlow == 1) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,GridActivity.this,AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),updateRequestCode
                            );
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            showInstallSnackbar();
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onStop() {
        // Unregistering when the activity stops and registering again in onRestart keeps the
        // listener registered once while the activity is visible.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installListener);
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (appUpdateManager != null) {
            appUpdateManager.registerListener(installListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both timers so they no longer post page changes once the activity is destroyed.
        if (bannerTimer != null) bannerTimer.cancel();
        if (popupTimer != null) popupTimer.cancel();
        super.onDestroy();
    }

    // day difference between two dates
    public long daysBetween(String calendarDate, String paymentdueDate, String format) {

        // Parses both strings with the given pattern and returns whole days from the first date to
        // the second, truncated toward zero. The result is positive when the second date is later:
        // the 10th and the 13th of one month are 259,200,000 ms apart, which divided by 86,400,000
        // gives 3.
        DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

        Date startDate = null, endDate = null;

        try {
            Log.e("datesCnE", calendarDate + " " + paymentdueDate);
            startDate = sdf.parse(calendarDate);
            endDate = sdf.parse(paymentdueDate);
            // This difference goes the other way round and is used only for the log line below.
            long diff = startDate.getTime() - endDate.getTime();
            Log.e("diffIn Dates", String.valueOf(diff));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1000*60*60*24 = 86,400,000 ms per day, which fits in an int. The subtraction is done on
        // long values, so the division is long division.
        return (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
    }

}
