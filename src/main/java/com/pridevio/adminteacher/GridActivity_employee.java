/*
 * Home screen for a staff login: it works out who is signed in, shows that person's name and
 * picture, and turns the server's module list for their role into a tappable grid that opens one
 * screen per module. onCreate takes the identity either from the launching intent, on a fresh
 * login, or from the first row of the local SchoolUser SQLite table, and stores it in fields that
 * every request here reads (schoolId, loginType, userId, roleId, regId, password). It then sends
 * several independent requests: user details, login validation or the update check plus payment
 * check plus module list, banners, attendance counts and push-token registration. Each response
 * handler writes shared fields, preferences or views on its own, so no handler can rely on another
 * having finished. moduleMap is filled later in onCreate than the module request is sent, and the
 * grid code reads it when the response arrives.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pridevio.adminteacher.Assignments_New.ViewAssignments;
import com.pridevio.adminteacher.EventCalender.Callendar_updated;
import com.pridevio.adminteacher.Fee.FeeConcessionApprovalActivity;
import com.pridevio.adminteacher.activities.ClassTimetable;
import com.pridevio.adminteacher.activities.MyProfile;
import com.pridevio.adminteacher.activities.School_Policies;
import com.pridevio.adminteacher.activities.SurveyActivity;
import com.pridevio.adminteacher.dayCare.DayCareActivity;
import com.pridevio.adminteacher.showcase.CircularsViewAct;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import util.JsonBodyRequest;
import util.NetworkChecker;

import app.adapters.GridImageAdapter;
import app.adapters.ImagePagerAdapter;
import app.adapters.ImagePagerAdapter2;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;

import imaging.BitmapImageTarget;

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

import model.ModuleItem;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Range lint is suppressed for the whole class because every cursor read passes the result of
 * getColumnIndex, which can be -1, straight into getString.
 */
@SuppressLint({"Range"})
public class GridActivity_employee extends BaseActivity2 {
    // Static, so it is shared by every instance. It is rebuilt as the app's data directory plus
    // "/databases/" each time before databasePath is derived from it.
    private static String dbDirectory = "";
    // Used as the database file name in databasePath. The table inside that file has the same
    // name.
    private static String databaseName = "SchoolUser";
    // Filled only on the stored-row path of onCreate, from the logo column, and loaded into
    // schoolLogo at the end of onCreate. On the fresh-login path it stays empty.
    String logoUrl = "";
    // Shared handle that is opened and closed several times instead of being kept open. The
    // fresh-login path in onCreate leaves it open so validateUser can insert or update the user
    // row, and validateUser closes it afterwards.
    SQLiteDatabase database;
    // Copied from the first type "2" banner only. The empty-string check in loadBanners stops
    // later popup banners from replacing it, so that first banner alone decides how often the
    // popup is shown.
    String bannerFrequency = "";
    // The id of that same first popup banner. It is appended to the year to build the once-a-year
    // key that decides whether the popup shows again.
    String bannerId = "";

    // Kept as a field so the finally block in onCreate can close it even when reading a column
    // throws.
    Cursor cursor;
    // Full path of the user database file. It is set on the stored-row path of onCreate and again
    // inside validateUser's save loop, and is then reused to reopen the file for the row count and
    // for the logout cleanup dialogs.
    String databasePath;
    // Created again for every successful payment response. It is held in a field so the pay
    // button's handler can dismiss it.
    private Dialog paymentDialog = null;
    // Read from the "AppId" preferences (key "pkey") on a stored launch. On a fresh login it is
    // replaced from the validation response and written back to the same key.
    String parentApiKey;
    SharedPreferences appIdPrefs;
    TextView schoolNameView;
    TextView nameView;
    ImageView settingsButton;
    // Receives logoUrl in onCreate and, from fetchUserDetails, the user's own image URL. The image
    // that finishes loading last is the one that stays visible.
    CircularImageView schoolLogo;
    // Its adapter and click listener are set only in loadModules, once at least one returned
    // module id is found in moduleMap.
    ExpandableHeightGridView gridView;
    // Static banner that is visible only when the server returns no type "1" banner images.
    // Otherwise it is hidden and bannerPager is shown instead.
    ImageView mainBanner;
    ViewPager bannerPager;
    ImagePagerAdapter bannerAdapter;
    // Built inside showPopupAlert from the dialog's layout, so it exists only while that popup
    // dialog is showing.
    ViewPager popupPager;
    ImagePagerAdapter2 popupAdapter;
    // Full URLs of type "2" banners, built as images_path plus image in loadBanners and shown in
    // the popup dialog.
    ArrayList<String> popupImages;
    // Full URLs of type "1" banners, shown in the sliding bannerPager at the top of the screen.
    ArrayList<String> bannerImages;
    SharedPreferences schoolsPrefs;
    ArrayList<String> pendingItems;
    // Index of the next popup page to show. It wraps to 0 once it equals the adapter's count.
    // Because it is a field, it keeps its value if the popup is opened again.
    int popupIndex = 0;
    // Same wrapping page counter for the top banner pager. With 3 images it cycles 0, 1, 2, 0, and
    // so on.
    int bannerIndex = 0;

    // Fires slide steps for the top banner. It is cancelled in onDestroy so no further steps are
    // posted after the activity is gone.
    Timer bannerTimer;
    Timer popupTimer;
    // Delay in milliseconds before the first slide, shared by both carousels. With slideInterval
    // the slides move at 0.6 s, 4.6 s, 8.6 s and so on after the timer is scheduled.
    final long initialDelay = 600L;
    final long slideInterval = 4000L;

    String teacherName;
    String schoolName = "";
    // On a fresh login this comes from the intent extra. On a stored launch it is the teacher_id
    // column. validateUser replaces it with employee_id when the response carries
    // employee_details.
    String userId;
    // Read from the uid column on a stored launch. validateUser writes teacher_id into uid for
    // student_details responses and role_id for employee_details responses, so the meaning of this
    // value depends on which branch saved the row.
    String roleId = "";
    // Account type code as text. The code tests it against "2" to choose endpoints, request keys
    // and target screens, and fetchMaintenanceTickets also tests "10" and "5".
    String loginType = "";
    String schoolId = "";
    String regId;
    // Sent back to the login endpoint on every validation. On a fresh login it comes from the
    // new_pass extra, otherwise from the upwd column.
    String password;
    String gcmId;
    // Both counts stay null until fetchAttendanceCounts gets status "1". Until then the ATTENDANCE
    // tile passes null extras.
    String presentStudents;
    String totalStudents;
    Context context3;
    // Set to "yes" only when the intent carries loginType. validateUser saves the user row only
    // when this is "yes", and the database is opened only on that same path.
    String fromLogin = "no";
    String userType;

    // First of five parallel arrays that must stay the same length and order: index i in
    // moduleIds, moduleNames, moduleIcons, moduleColors and moduleColorsAlt describes one module.
    // All 37 entries line up. For example, "73" is at index 14 and maps to ATTENDANCE, and "83" is
    // at index 24 and maps to MY HR.
    String[] moduleIds = {"190", "187", "186", "184", "183", "86", "171", "167", "164", "162", "151", "122", "71", "72", "73", "74", "75", "76", "77", "78", "79", "80", "81", "82", "83", "84", "85", "87", "88", "89", "90", "94", "103", "107", "110", "112", "114"};
    // Keyed by module id as text. loadModules drops any server module whose id is not a key here,
    // and the grid click handler finds the target screen from the title stored here.
    HashMap<String, ModuleItem> moduleMap = new HashMap<>();
    // The titles are all distinct. The click handler relies on this, because it matches titles
    // with a chain of separate ifs and each tap should start only one screen.
    String[] moduleNames = {"PROFILE", "TIMETABLE", "CLASSWORK", "RULES & REGULATION", "SURVEY", "ENQUIRY", "FEE CONCESSION", "SCHOOL CALENDAR", "TC APPROVAL", "STORE MANAGEMENT", "MAINTENANCE", "TRANSPORT", "SHOWCASE", "HOMEWORK", "ATTENDANCE", "CIRCULARS", "NOTIFICATIONS", "EVENTS AND HOLIDAYS", "STUDENTS", "ONLINE CLASSES", "ONLINE EXAMS", "LESSON PLAN", "FEES", "STAFF ATTENDANCE", "MY HR", "APPOINTMENTS", "COLLECTION", "DIGITAL CONTENT", "DISCIPLINE", "EMPLOYEES", "PARENT SUPPORT", "SECURITY", "EXPENSES", "ASSIGNMENT", "DAY CARE", "HOSTEL MANAGEMENT", "TEACHERS"};
    int[] moduleIcons = {R.drawable.ic_suser, R.drawable.ic_timetable, R.drawable.presentation, R.drawable.schoolpolicy, R.drawable.survey, R.drawable.enquiry, R.drawable.feeconcession, R.drawable.schoolcalendar, R.drawable.ready, R.drawable.stores, R.drawable.maintenance, R.drawable.location_mark, R.drawable.ic_showcase_new, R.drawable.ic_homework_new, R.drawable.ic_attendance, R.drawable.ic_circulars, R.drawable.ic_inotification_new, R.drawable.ic_events, R.drawable.ic_student, R.drawable.ic_onlineclasses, R.drawable.ic_online_exams, R.drawable.ic_lessonplan_new, R.drawable.ic_fees, R.drawable.ic_staff_attendance, R.drawable.ic_my_attendance, R.drawable.ic_appointments, R.drawable.ic_collection, R.drawable.ic_digital_content, R.drawable.ic_discipline_new, R.drawable.ic_employees, R.drawable.ic_parent_support, R.drawable.ic_security, R.drawable.ic_expenses, R.drawable.ic_assignment, R.drawable.daycare_, R.drawable.ic_hostel, R.drawable.ic_teacher};
    String[] moduleColors = {"#d9138a", "#12a4d9", "#d9138a", "#077b8a", "#5c3c92", "#077b8a", "#8a307f", "#c2185b", "#1978a5", "#1e847f", "#ff9800", "#e52165", "#077b8a", "#5c3c92", "#e2d810", "#d9138a", "#12a4d9", "#b20238", "#6b7b8c", "#3b4d61", "#ff6e40", "#ecc19c", "#1e847f", "#c66b3d", "#7a2048", "#79a7d3", "#8a307f", "#77c593", "#ed3572", "#d902ee", "#e1dd72", "#fe3a9e", "#3a6b35", "#b85042", "#829079", "#1fbfb8", "#1978a5"};
    String[] moduleColorsAlt = {"#e2d810", "#d9138a", "#5c3c92", "#e52165", "#077b8a", "#ecc19c", "#c66b3d", "#1e847f", "#7a2048", "#ecc19c", "#829079", "#e52165", "#077b8a", "#5c3c92", "#e2d810", "#d9138a", "#12a4d9", "#b20238", "#6b7b8c", "#3b4d61", "#ff6e40", "#ecc19c", "#1e847f", "#c66b3d", "#7a2048", "#79a7d3", "#8a307f", "#77c593", "#ed3572", "#d902ee", "#e1dd72", "#fe3a9e", "#3a6b35", "#b85042", "#829079", "#1fbfb8", "#1978a5"};
    // Row count of SchoolUser taken once on the fresh-login path. validateUser inserts a row when
    // it is 0 and otherwise updates the row with id 1, using the same value for every array entry
    // in the response.
    int rowCount;
    AppUpdateManager appUpdateManager;
    // Passed with every update flow start, so the result of the flow comes back to this activity
    // under this code.
    int updateRequestCode = 999;
    // Set to 1 once an immediate update flow has been started. onResume then checks again and
    // restarts the immediate flow if the update is still pending.
    private int updateInProgress = 0;
    private InstallStateUpdatedListener installListener;

    // The install listener is created once here so that the same instance can be registered in
    // onCreate and onResume and unregistered in onStop.
    public GridActivity_employee() {
        // 11: the update has been downloaded and is ready to install
        installListener = installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showInstallSnackbar();
            }
        };
    }

    // Registers the push token with the server for this school and user. user_type is "2" when
    // loginType is "2" and "5" for every other login type. The previously saved token is sent as
    // old_gcm_id, and the new one is saved under Notif/Notification only when the server answers
    // "success". If the server fails, the next call therefore still sends the older token as
    // old_gcm_id.
    private void registerGcmToken(final String token) {
        try {
            String logintype = "2";
            JSONObject jsonData = new JSONObject();
            jsonData.put("school_id", schoolId);
            if (loginType.equals("2")) {
                jsonData.put("user_id", userId);
            } else {
                jsonData.put("user_id", userId);
                logintype = "5";
            }
            jsonData.put("user_type", logintype);
            SharedPreferences prefs = getSharedPreferences("Notif", Context.MODE_PRIVATE);
            // The old token has to be read before the success handler overwrites it. On the very
            // first registration the key is missing and an empty string is sent.
            jsonData.put("old_gcm_id", prefs.getString("Notification", ""));
            jsonData.put("new_gcm_id", token);
            String urlwithLink = getString(R.string.Link) + "updateAdminappGcmId.php";
            Log.e("urlgcm", urlwithLink);
            Log.e("sendinggcm", jsonData.toString());
            new JsonRequestSilentTask(this, jsonData, urlwithLink, new ResponseListener() {
                public void onResponse(String response) {
                    Log.e("logout_responsegcm", response);
                    try {
                        if (new JSONObject(response).getString("status").equals("success")) {
                            Log.e("PushNotification", "token: " + token);
                            // commit writes synchronously. The token is therefore already stored
                            // when checkUserValidation later reads the same key for gcm_id.
                            SharedPreferences.Editor editor = getSharedPreferences("Notif", MODE_PRIVATE).edit();
                            editor.putString("Notification", token);
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).execute(new String[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Re-runs the login request with the stored credentials and hands the response to
    // validateUser, which either finishes the startup work or logs the user out. It is used only
    // when onCreate sees the checkValidation extra. If the device is offline, only a toast
    // appears, and on that path the update check, payment check and module grid are never
    // requested.
    private void checkUserValidation() {
        if (new NetworkChecker(this).isConnected()) {
            try {
                // May be empty on a first launch, because the token fetch in onCreate finishes
                // after this request body is built.
                gcmId = getSharedPreferences("Notif", MODE_PRIVATE).getString("Notification", "");
                String urlLink = "";
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("password", password);
                jsonData.put("gcm_id", gcmId);
                jsonData.put("notification_status", "2");
                // The account number goes under reg_id for login type "2" and under emp_reg_id
                // otherwise, and each uses its own login endpoint.
                if (loginType.equals("2")) {
                    jsonData.put("reg_id", regId);
                    urlLink = getString(R.string.Link) + ApiEndpoints.teachersLogin;
                } else {
                    jsonData.put("emp_reg_id", regId);
                    urlLink = getString(R.string.Link) + ApiEndpoints.employeesLogin;
                }
                validateUser(jsonData, urlLink);
            } catch (Exception e) {
                Log.e("jsonData", e.toString());
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    // Sends the same login body as checkUserValidation, but the response is used only to show the
    // name with the designation and to cache that designation. onCreate calls it only when no
    // designation is cached yet.
    private void checkUserValidationSilently() {
        if (new NetworkChecker(this).isConnected()) {
            try {
                gcmId = getSharedPreferences("Notif", MODE_PRIVATE).getString("Notification", "");
                String urlLink = "";
                JSONObject jsonData = new JSONObject();
                jsonData.put("school_id", schoolId);
                jsonData.put("password", password);
                jsonData.put("gcm_id", gcmId);
                jsonData.put("notification_status", "2");
                if (loginType.equals("2")) {
                    jsonData.put("reg_id", regId);
                    urlLink = getString(R.string.Link) + ApiEndpoints.teachersLogin;
                } else {
                    jsonData.put("emp_reg_id", regId);
                    urlLink = getString(R.string.Link) + ApiEndpoints.employeesLogin;
                }
                updateTeacherDesignation(jsonData, urlLink);
            } catch (Exception e) {
                Log.e("jsonData", e.toString());
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    // ContextCompat.checkSelfPermission returns 0 for a granted permission, so this is true only
    // when fine location has been granted.
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    // Asks the server whether this app should update, with an empty JSON body, and stores the map
    // and video keys it returns in inherited fields. If update status is "Yes" and force is "Yes",
    // it starts the immediate update flow. If update status is "Yes" and force is "No", it starts
    // the flexible flow. Otherwise it only offers the flexible flow through a snackbar. In every
    // case an update that is already downloaded but not yet installed brings up the install
    // snackbar. Network errors are ignored.
    private void checkAppUpdate() {
        JSONObject jsonObject = new JSONObject();
        String urlLink = getString(R.string.Link) + ApiEndpoints.staffAppDetails;
        Request<JSONObject> jsRequest = new JsonBodyRequest(urlLink, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onResponse(JSONObject response) {
                Log.e("AppDetails", response.toString());
                try {
                    if (response.getString("status").equals("success")) {
                        JSONObject content = response.getJSONObject("appDetails");
                        String app_update_status = content.getString("android_app_update_status");
                        String force_update_status = content.getString("android_app_force_update_status");
                        int appversion = Integer.parseInt(content.getString("android_app_version"));
                        googleMapApiKey = content.getString("google_map_api");
                        youtubeDeveloperKey = content.getString("youtube_developer_key");
                        Log.e("Appversion", "282 " + appversion + " " + app_update_status + "  " + force_update_status);
                        // Only the exact text "Yes" turns on automatic updating. Any other force
                        // value besides "Yes" or "No" leaves this branch without doing anything.
                        if (app_update_status.equals("Yes")) {
                            if (force_update_status.equals("Yes")) {
                                Log.e("loop", "1");
                                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                    @Override
                                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                            // Marked before the flow starts, so that onResume
                                            // restarts the immediate flow when the user comes back
                                            // without having installed.
                                            updateInProgress = 1;
                                            try {
                                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, GridActivity_employee.this, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), updateRequestCode);
                                            } catch (IntentSender.SendIntentException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                            showInstallSnackbar();
                                        }
                                    }
                                });
                            } else if (force_update_status.equals("No")) {
                                Log.e("loop", "app_update");
                                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                    @Override
                                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                            try {
                                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, GridActivity_employee.this, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(), updateRequestCode);
                                            } catch (IntentSender.SendIntentException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                            showInstallSnackbar();
                                        }
                                    }
                                });
                            }
                        } else {
                            // With server-side updating turned off, nothing starts by itself. The
                            // user has to tap UPDATE on the snackbar.
                            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                @Override
                                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                        showUpdateSnackbar(appUpdateInfo);
                                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                        showInstallSnackbar();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Caching is turned off so that each launch asks the server again instead of reusing an
        // earlier answer.
        jsRequest.setShouldCache(false);
        Volley.newRequestQueue(this).add(jsRequest);
    }

    // Builds the ticket query for the MAINTENANCE tile and passes the module id along so the
    // ticket screen opens with it. user_type is "3" for login types "10" and "5", "2" for "2", and
    // the login type itself otherwise. For example, loginType "7" sends "7".
    private void fetchMaintenanceTickets(String moduleId) {
        try {
            String logintype = "2";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            if (loginType.equals("10") || loginType.equals("5")) {
                logintype = "3";
            } else if (!loginType.equals("2")) {
                logintype = loginType;
            }
            jsonObject.put("user_type", logintype);
            jsonObject.put("user_id", userId);
            Log.e("openTicketsJson", jsonObject.toString());
            fetchOpenTickets(jsonObject, getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets, moduleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests the modules allowed for this role and hands them to loadModules. When offline, it
    // asks whether to check the connection: Yes opens Wi-Fi settings and No closes every activity
    // in the task. role_id is the login type itself when that is "2" and roleId otherwise. For
    // example, loginType "5" with roleId "14" sends "14".
    private void fetchModules() {
        if (!new NetworkChecker(this).isConnected()) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage("Do You want to Check?");
            ad.setTitle("No Internet Connection");
            ad.setPositiveButton("Yes", (dialog, which) -> openWifiSettings(dialog, which));
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            ad.show();
        } else {
            try {
                JSONObject stu_json = new JSONObject();
                stu_json.put("school_id", schoolId);
                stu_json.put("role_id", loginType.equals("2") ? loginType : roleId);
                Log.e("GetModulesJson", stu_json.toString());
                loadModules(stu_json, getResources().getString(R.string.Link) + ApiEndpoints.modulesByRole);
            } catch (Exception exception) {
                Log.e("Exception", exception.toString());
            }
        }
    }

    // Posts applicable_for = mobile_admin to getModules.php without a progress dialog. The
    // response is only written to the log.
    private void fetchAdminModules() {
        JSONObject stu_json = new JSONObject();
        String urlLink = getResources().getString(R.string.Link) + "getModules.php";
        try {
            stu_json.put("applicable_for", "mobile_admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequestSilentTask(this, stu_json, urlLink, new ResponseListener() {
            public void onResponse(String response) {
                Log.e("ModulesDetails", response);
            }
        }).execute(new String[0]);
    }

    // Asks the server for a payment notice. When status is the number 1, it builds a dialog with
    // the amount and the number of days to or past the due date. For user types "2" and "5" the
    // amount is hidden and the button reads Close. Once the due date has passed, the dialog can no
    // longer be cancelled and Close finishes this activity instead of just dismissing the dialog.
    private void showPaymentDialog(JSONObject jsonData, String user_type) {
        Log.e("ResponseSENDING", jsonData.toString());
        String urlWithLink = getResources().getString(R.string.Link) + ApiEndpoints.paymentDetails;
        new JsonRequestSilentTask(this, jsonData, urlWithLink, new ResponseListener() {
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is read with getInt. A non-numeric value throws JSONException, which
                    // is caught below, so no dialog appears.
                    if (String.valueOf(jsonObject.getInt("status")).equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("response");
                        final String amounttest = String.valueOf(data.getInt("amount"));
                        final String duedate = data.getString("due_date");
                        final String paymentlink = data.getString("payment_link");
                        paymentDialog = new Dialog(GridActivity_employee.this);
                        paymentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Window features must be requested before setContentView, which is why
                        // this call comes before the layout is set.
                        paymentDialog.requestWindowFeature(1);
                        paymentDialog.setCancelable(true);
                        paymentDialog.setContentView(com.pridevio.adminteacher.R.layout.payment_layout);
                        TextView amounttv = (TextView) paymentDialog.findViewById(R.id.amounttv);
                        TextView daystv = (TextView) paymentDialog.findViewById(R.id.tvdays);
                        TextView days = (TextView) paymentDialog.findViewById(R.id.days);
                        final Button paybtn = (Button) paymentDialog.findViewById(R.id.paybtn);
                        TextView deartv = (TextView) paymentDialog.findViewById(R.id.deartv);
                        TextView desctv = (TextView) paymentDialog.findViewById(R.id.desctv);
                        // Greeting by user type: "1" and "13" get the formal greeting. "2" and "5"
                        // get the teacher wording with the amount hidden, and "5" then switches to
                        // the staff wording.
                        if (user_type.equals("1") || user_type.equals("13")) {
                            deartv.setText("Dear Sir/ Mam,");
                        } else if (user_type.equals("2") || user_type.equals("5")) {
                            deartv.setText("Dear Teacher,");
                            amounttv.setVisibility(View.GONE);
                            paybtn.setText("Close");
                            if (user_type.equals("5")) {
                                deartv.setText("Dear Staff Member,");
                            }
                        }
                        desctv.setText("There is a payment due for Brightpath. Please advice School" + " Admin to make the payment to avoid deactivation.");
                        // The same y-M-d pattern is used for today and in every daysBetween call
                        // here, so the server's due date is parsed with the same field rules as
                        // today's date.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat localDateFormat2 = new SimpleDateFormat("y-M-d");
                        Date todayDate = new Date();
                        final String today = localDateFormat2.format(todayDate);
                        amounttv.setText("Amount due : " + amounttest);
                        // Only the size of the gap is shown. For example, a due date 3 days ago
                        // gives -3, which is shown as "3" next to the "Days past due" label set
                        // below.
                        daystv.setText(String.valueOf(daysBetween(today, duedate, "y-M-d")).replace("-", ""));
                        // A negative value means today is after the due date. A due date of today
                        // gives 0 and keeps the dialog cancellable.
                        if (daysBetween(today, duedate, "y-M-d") < 0) {
                            paymentDialog.setCancelable(false);
                            daystv.setBackground(getResources().getDrawable(R.drawable.border2_new_red));
                            days.setText("Days past due");
                            desctv.setText("Your payment is past due. Request you to make the payment to activate the account");
                            // For login type "2" the past-due text changes to a deactivation
                            // notice, replacing the text set just above.
                            if (loginType.equals("2")) {
                                desctv.setText("This account has been deactivated. Please contact School Admin");
                            }
                        }
                        paybtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Decided by the button's current text. Only a Pay Now button
                                // opens the link, and only when the link contains "http". With any
                                // other text, the button finishes the activity when the due date
                                // has passed and otherwise just dismisses the dialog.
                                if (paybtn.getText().toString().equals("Pay Now")) {
                                    if (paymentlink.contains("http")) {
                                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paymentlink)));
                                    } else {
                                        Toast.makeText(GridActivity_employee.this, "InValid Payment Url", 0).show();
                                    }
                                } else if (daysBetween(today, duedate, "y-M-d") < 0) {
                                    finish();
                                } else {
                                    paymentDialog.dismiss();
                                }
                            }
                        });
                        paymentDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    // Loads the user's profile and school settings and copies them into inherited fields and
    // helper strings that other screens read. It then shows a blocking notice during a maintenance
    // window and a prompt when a survey is pending. Everything runs inside one try block, so if a
    // required key such as academic_year or school_details is missing, all later steps are
    // skipped, including the maintenance and survey checks.
    private void fetchUserDetails(final String schoolId, final String userType, final String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("user_id", userId);
            jsonObject.put("user_type", userType);
            Log.e("sending", jsonObject.toString());
            String urlWithLink = getString(R.string.Link) + "get-user-details.php";
            Log.e("url", urlWithLink);
            Log.e("sending", jsonObject.toString());
            new JsonRequestSilentTask(this, jsonObject, urlWithLink, new ResponseListener() {
                public void onResponse(String response) {
                    if (response == null || TextUtils.isEmpty(response)) {
                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Log.e("response123", response);
                    try {
                        JSONObject resObj2 = new JSONObject(response);
                        if (resObj2.getString("status").equals("success")) {
                            // The response key can hold the literal text "null". In that case no
                            // user image is loaded and teacherImage keeps its earlier value.
                            if (!resObj2.getString("response").equals("null")) {
                                JSONObject resObj1 = resObj2.getJSONObject("response");
                                Glide.with(GridActivity_employee.this).asBitmap().dontAnimate().load(resObj2.getString("image_url") + resObj1.getString("image")).placeholder(com.pridevio.adminteacher.R.drawable.duser).into(new BitmapImageTarget(schoolLogo));
                                teacherImage = resObj2.getString("image_url") + resObj1.getString("image");
                            }
                            academicYear = resObj2.getString("academic_year");
                            // Each optional key is written only when present, so a setting missing
                            // from this response keeps whatever value it already had.
                            if (resObj2.has("attendance_date_restriction")) {
                                maxBackDays = resObj2.getString("attendance_date_restriction");
                            }
                            if (resObj2.has("school_attendance_type")) {
                                schoolAttendanceType = resObj2.getString("school_attendance_type");
                            }
                            if (resObj2.has("gatepass_qr")) {
                                gatepassQr = resObj2.getString("gatepass_qr");
                            }
                            if (resObj2.has("homework_file")) {
                                helper.setString("homework_file", resObj2.getString("homework_file"));
                            }
                            if (resObj2.has("classwork_file")) {
                                helper.setString("classwork_file", resObj2.getString("classwork_file"));
                            }
                            if (resObj2.has("gate_pass_type")) {
                                SharedPreferences.Editor securityPrefEditor = getSharedPreferences("SecurityModule", MODE_PRIVATE).edit();
                                // The gate pass type is read as a number but stored as text in the
                                // SecurityModule preferences.
                                securityPrefEditor.putString("gate_pass_type", "" + resObj2.getInt("gate_pass_type"));
                                securityPrefEditor.apply();
                            }
                            if (resObj2.has("staff_leave_date")) {
                                staffLeaveDate = resObj2.getString("staff_leave_date");
                            }
                            if (resObj2.has("enquiry_academic_year")) {
                                helper.setString("enquiry_academic_year", resObj2.getString("enquiry_academic_year"));
                            }
                            if (resObj2.has("notification_font_style")) {
                                notificationFontStyle = resObj2.getString("notification_font_style");
                            }
                            if (resObj2.has("student_attendance_type")) {
                                studentAttendanceType = resObj2.getString("student_attendance_type");
                            }
                            if (resObj2.has("organization_id")) {
                                organizationId = resObj2.getString("organization_id");
                                Log.e("organization_id", organizationId);
                            }
                            if (resObj2.has("new_assignment_file")) {
                                helper.setString("new_assignment_file", resObj2.getString("new_assignment_file"));
                            }
                            if (resObj2.has("showcase_insta")) {
                                helper.setString("showcase_insta", resObj2.getString("showcase_insta"));
                            }
                            if (resObj2.has("showcase_fb")) {
                                helper.setString("showcase_fb", resObj2.getString("showcase_fb"));
                            }
                            // Unlike the keys above, school_details is required: getJSONObject
                            // throws when it is missing, and the outer catch then skips everything
                            // that follows.
                            JSONObject obj = resObj2.getJSONObject("school_details");
                            if (obj.has("leave_approval_setting")) {
                                helper.setString("leave_approval_setting", obj.getString("leave_approval_setting"));
                            }
                            if (obj.has("primary_emp")) {
                                helper.setString("primary_emp", obj.getString("primary_emp"));
                            }
                            if (obj.has("secondary_emp")) {
                                helper.setString("secondary_emp", obj.getString("secondary_emp"));
                            }
                            if (obj.has("st_profile_image")) {
                                helper.setString("st_profile_image", obj.getString("st_profile_image"));
                            }
                            if (obj.has("st_mobile_no")) {
                                helper.setString("st_mobile_no", obj.getString("st_mobile_no"));
                            }
                            if (obj.has("st_emergency_contact_no")) {
                                helper.setString("st_emergency_contact_no", obj.getString("st_emergency_contact_no"));
                            }
                            if (obj.has("st_email")) {
                                helper.setString("st_email", obj.getString("st_email"));
                            }
                            if (obj.has("st_address")) {
                                helper.setString("st_address", obj.getString("st_address"));
                            }
                            if (obj.has("st_dob")) {
                                helper.setString("st_dob", obj.getString("st_dob"));
                            }
                            if (obj.has("st_father_spouse_name")) {
                                helper.setString("st_father_spouse_name", obj.getString("st_father_spouse_name"));
                            }
                            // The maintenance window is checked only when maintenance_status is
                            // the text "1". Both ends are parsed as yyyy-MM-dd HH:mm:ss and
                            // reformatted to dd-MM-yyyy HH:mm:ss, and the current time is
                            // formatted the same way before all three are parsed again with the
                            // strict format.
                            if (resObj2.has("maintenance_status") && resObj2.getString("maintenance_status").equals("1")) {
                                String startDate = resObj2.getString("maintenance_start_date");
                                String endDate = resObj2.getString("maintenance_end_date");
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date startDateT = format.parse(startDate);
                                    Date endDateT = format.parse(endDate);
                                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    format1.setLenient(false);
                                    String startDateF = format1.format(startDateT);
                                    String endDateF = format1.format(endDateT);
                                    Calendar cal = Calendar.getInstance();
                                    // Formatting the current time drops its milliseconds, so the
                                    // comparison works to the second. For example, with a window
                                    // from 10:00:00 to 12:00:00, a time of exactly 12:00:00 still
                                    // counts as inside.
                                    String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(cal.getTime());
                                    Date d1 = format1.parse(startDateF);
                                    Date d3 = format1.parse(date);
                                    Date d2 = format1.parse(endDateF);
                                    // Inclusive range check: the notice shows only when the
                                    // current time is neither before the start nor after the end.
                                    if (d3.compareTo(d1) < 0) {
                                        System.out.println("d2 is NOT in between d1 and d2");
                                    } else if (d3.compareTo(d2) > 0) {
                                        System.out.println("d2 is NOT in between d1 and d2");
                                    } else {
                                        System.out.println("d2 is in between d1 and d2");
                                        Dialog confirmation_popup = new Dialog(GridActivity_employee.this);
                                        confirmation_popup.getWindow();
                                        // The notice cannot be cancelled. Its only button closes
                                        // every activity in the task, so the app cannot be used
                                        // during the window.
                                        confirmation_popup.setCancelable(false);
                                        confirmation_popup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        confirmation_popup.requestWindowFeature(1);
                                        confirmation_popup.getWindow().setGravity(17);
                                        confirmation_popup.setContentView(com.pridevio.adminteacher.R.layout.ocnfrm_pop);
                                        Button ok_btn = (Button) confirmation_popup.findViewById(com.pridevio.adminteacher.R.id.ocp_button);
                                        Button no_btn = (Button) confirmation_popup.findViewById(com.pridevio.adminteacher.R.id.ignore);
                                        no_btn.setVisibility(View.GONE);
                                        ok_btn.setText("OK");
                                        TextView otpDesc1 = (TextView) confirmation_popup.findViewById(com.pridevio.adminteacher.R.id.ocp_tv1);
                                        TextView otpDesc2 = (TextView) confirmation_popup.findViewById(com.pridevio.adminteacher.R.id.ocp_tv2);
                                        TextView otpDesc3 = (TextView) confirmation_popup.findViewById(com.pridevio.adminteacher.R.id.ocp_tv3);
                                        String mainenance_message = resObj2.getString("maintenance_msg");
                                        String timing = "Your School app is under Maintenance :\nFrom " + startDateF + " To " + endDateF;
                                        // A blank or "null" message falls back to the generated
                                        // From/To text built from the reformatted window ends.
                                        if (mainenance_message.equals("") || mainenance_message.equals(null) || mainenance_message.equals("null")) {
                                            otpDesc2.setText(timing);
                                        } else {
                                            otpDesc2.setText("" + resObj2.getString("maintenance_msg"));
                                        }
                                        ok_btn.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                finishAffinity();
                                            }
                                        });
                                        confirmation_popup.show();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Shown as an alert that cannot be cancelled. VIEW opens the survey
                            // screen on top of this one, and SKIP SURVEY just closes the alert.
                            if (resObj2.has("survey_status") && resObj2.getInt("survey_status") == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity_employee.this);
                                builder.setMessage("You have a Survey Pending.").setCancelable(false).setPositiveButton("VIEW", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        GridActivity_employee.this.startActivity(new Intent(getApplicationContext(), SurveyActivity.class));
                                    }
                                }).setNegativeButton("SKIP SURVEY", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute(new String[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Fetches maintenance tickets behind a progress dialog. On any non-empty response it opens the
    // ticket list for the module. It then sets maintenanceAssignee to "yes" only when the status
    // is "success" and count is above 0. An empty or missing response shows a toast and opens
    // nothing.
    private void fetchOpenTickets(JSONObject stu_json, String urlWithLink, final String moduleIdnew) {
        new JsonRequestDialogTask(this, stu_json, urlWithLink, new ResponseListener() {
            public void onResponse(String json) {
                if (json == null || json.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", 0).show();
                    return;
                }
                Log.e("position", moduleIdnew + moduleMap.get(moduleIdnew).getTitle());
                // The ticket screen is started before the response is parsed, so it opens even
                // when parsing fails. In that case maintenanceAssignee keeps its previous value.
                startActivity(new Intent(GridActivity_employee.this, MSupport_ViewOpenTickets.class).putExtra("module_id", moduleIdnew));
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Log.e("openticketsResponse", json);
                    if (!jsonObject.getString("status").equals("success") || jsonObject.getInt("count") <= 0) {
                        maintenanceAssignee = "no";
                    } else {
                        maintenanceAssignee = "yes";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    // Shows the popup banners in a dialog pager that advances by itself. A Timer posts each step
    // through a Handler so that setCurrentItem runs on the thread that created the Handler.
    // Dismissing the dialog cancels the timer, so steps stop when the dialog closes.
    private void showPopupAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popupalert_custom_dialog);

        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        popupPager = (ViewPager) dialog.findViewById(R.id.cvp);
        popupAdapter = new ImagePagerAdapter2(GridActivity_employee.this, popupImages);
        popupPager.setAdapter(popupAdapter);
        final Handler handler = new Handler();
        final Runnable slideTask = new Runnable() {
            public void run() {
                // The wrap is checked before the increment. With 3 images the pages shown are 0,
                // 1, 2, 0, and so on. The first step targets page 0, which is already visible.
                if (popupIndex == popupAdapter.getCount()) {
                    popupIndex = 0;
                }
                popupPager.setCurrentItem(popupIndex++, true);
            }
        };

        popupTimer = new Timer();
        popupTimer.schedule(new TimerTask() {
            public void run() {
                handler.post(slideTask);
            }
        }, initialDelay, slideInterval);

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(d -> popupTimer.cancel());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    // Both parameters are unused. The method only matches the dialog button listener's signature
    // so it can be passed as a lambda.
    private void openWifiSettings(DialogInterface dialog, int which) {
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    // roleId is passed under the "user_id" extra, so the settings screen receives the uid column
    // value rather than userId.
    private void openSettings(View view) {
        Intent intent = new Intent(this, Settings.class);
        intent.putExtra("user_id", roleId);
        startActivity(intent);
    }

    // The snackbar stays up until dismissed. Install calls completeUpdate to apply the update that
    // has already been downloaded.
    private void showInstallSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New app update is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.yellow));
        snackbar.show();
    }

    // Used when server-side updating is turned off: the flexible flow starts only when the user
    // taps UPDATE.
    private void showUpdateSnackbar(final AppUpdateInfo appUpdateInfo) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Your App has an Update", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("UPDATE", new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, GridActivity_employee.this, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(), updateRequestCode);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.yellow));
        snackbar.show();
    }

    // Handles the login response. On success, and only on a fresh login, it saves each returned
    // account into the SchoolUser row and shows the name. It then either sends the user to change
    // their password or runs the same startup steps that onCreate runs without the checkValidation
    // extra. On status "failed" it shows a dialog for the server's message that cannot be
    // cancelled, and its button deletes every saved user row, calls clearUserData and opens the
    // splash screen.
    private void validateUser(final JSONObject jsonData, final String urlLink) {
        new JsonRequestSilentTask(this, jsonData, urlLink, new ResponseListener() {
            public void onResponse(String response) {
                Log.e("UserValidation", urlLink + "  " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("success") || status.equals("1")) {
                        String pswStatus = "";
                        JSONArray mainArray;
                        // Responses carrying student_details use the teacher_* field names. Every
                        // other success response is read as employee_details.
                        if (obj.has("student_details")) {
                            mainArray = obj.getJSONArray("student_details");
                            // Saving needs the database handle left open by the fresh-login path
                            // of onCreate. That is the same path that sets fromLogin to "yes".
                            if (fromLogin.equals("yes")) {
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject insidejson = mainArray.getJSONObject(i);
                                    String school_id = insidejson.getString("school_id");
                                    String teacher_id = insidejson.getString("teacher_id");
                                    String teacher_reg_id = insidejson.getString("teacher_reg_id");
                                    String school_name = insidejson.getString("school_name");
                                    String teacher_name = insidejson.getString("first_name");
                                    // Only a designation that is exactly "null" is cleared.
                                    // "nullable" would be kept unchanged.
                                    String designation = insidejson.getString("designation").replaceAll("^null$", "");
                                    String teacher_id1 = insidejson.getString("teacher_id");
                                    pswStatus = insidejson.getString("password_status");
                                    userType = insidejson.getString("user_type");
                                    helper.setUserType(userType);
                                    Log.e("designation", designation);
                                    if (TextUtils.isEmpty(designation)) {
                                        nameView.setText(teacher_name);
                                    } else {
                                        nameView.setText(teacher_name + "(" + designation + ")");
                                    }
                                    parentApiKey = insidejson.getString("parent_api_key");
                                    Log.v("teacher_name", teacher_name);
                                    ContentValues cv = new ContentValues();
                                    cv.put("uemail", teacher_reg_id);
                                    // In this branch uid stores teacher_id, which a later stored
                                    // launch reads back into roleId.
                                    cv.put("uid", teacher_id);
                                    cv.put("upwd", password);
                                    cv.put("utype", userType);
                                    cv.put("mute", "1");
                                    cv.put("ulogin", "1");
                                    cv.put("school_id", school_id);
                                    cv.put("school_name", school_name);
                                    cv.put("teacher_name", teacher_name);
                                    cv.put("teacher_id", teacher_id1);
                                    cv.put("logo", getString(R.string.Image_url) + school_id + "/" + insidejson.getString("image"));
                                    Log.e("Teacher", teacher_name.toString());
                                    dbDirectory = getApplicationInfo().dataDir + "/databases/";
                                    databasePath = dbDirectory + databaseName;
                                    // rowCount was taken once in onCreate. With an empty table and
                                    // two entries in the array, both entries are inserted as new
                                    // rows, and only with a non-zero count does every entry go to
                                    // the row with id 1.
                                    if (rowCount == 0) {
                                        database.insert("SchoolUser", null, cv);
                                        Log.e("insert", "insert");
                                    } else {
                                        database.update("SchoolUser", cv, "id=1", null);
                                    }
                                }
                                // The handle is closed after the loop and reopened from
                                // databasePath only to log the row count, then closed again.
                                database.close();
                                // Saving pkey here lets the next stored launch read the API key in
                                // onCreate without logging in again.
                                appIdPrefs = getSharedPreferences("AppId", 0);
                                SharedPreferences.Editor ed = appIdPrefs.edit();
                                ed.putString("pkey", parentApiKey);
                                ed.commit();
                                database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                                Cursor c = database.rawQuery("select * from SchoolUser", null);
                                Log.v("Cursor values", String.valueOf(c.getCount()));
                                c.close();
                                database.close();
                            }
                        } else {
                            mainArray = obj.getJSONArray("employee_details");
                            if (fromLogin.equals("yes")) {
                                for (int i2 = 0; i2 < mainArray.length(); i2++) {
                                    JSONObject insidejson2 = mainArray.getJSONObject(i2);
                                    // Employee rows are always saved with user type "10". A later
                                    // stored launch therefore gets loginType "10", which
                                    // fetchMaintenanceTickets maps to "3" and registerGcmToken
                                    // sends as "5".
                                    userType = "10";
                                    String school_id2 = insidejson2.getString("school_id");
                                    // Both userId and roleId are replaced from the response.
                                    // Requests sent after this point use the employee's own ids.
                                    userId = insidejson2.getString("employee_id");
                                    String teacher_reg_id2 = insidejson2.getString("emp_reg_id");
                                    String school_name2 = insidejson2.getString("school_name");
                                    String teacher_name2 = insidejson2.getString("first_name");
                                    String designation2 = insidejson2.getString("designation").replaceAll("^null$", "");
                                    if (TextUtils.isEmpty(designation2)) {
                                        nameView.setText(teacher_name2);
                                    } else {
                                        nameView.setText(teacher_name2 + "(" + designation2 + ")");
                                    }
                                    roleId = insidejson2.getString("role_id");
                                    parentApiKey = insidejson2.getString("parent_api_key");
                                    pswStatus = insidejson2.getString("password_status");
                                    Log.v("employee_name", teacher_name2);
                                    ContentValues cv2 = new ContentValues();
                                    cv2.put("uemail", teacher_reg_id2);
                                    // In this branch uid stores role_id, unlike the
                                    // student_details branch, which stores teacher_id.
                                    cv2.put("uid", roleId);
                                    cv2.put("upwd", password);
                                    cv2.put("utype", userType);
                                    cv2.put("mute", "1");
                                    cv2.put("ulogin", "1");
                                    cv2.put("school_id", school_id2);
                                    cv2.put("school_name", school_name2);
                                    cv2.put("teacher_name", teacher_name2);
                                    cv2.put("teacher_id", userId);
                                    cv2.put("logo", getString(R.string.Image_url) + school_id2 + "/" + insidejson2.getString("image"));
                                    dbDirectory = getApplicationInfo().dataDir + "/databases/";
                                    databasePath = dbDirectory + databaseName;
                                    if (rowCount == 0) {
                                        database.insert("SchoolUser", null, cv2);
                                        Log.e("insert", "insert");
                                    } else {
                                        database.update("SchoolUser", cv2, "id=1", null);
                                    }
                                }
                                database.close();
                                helper.setUserType(userType);
                                database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                                Cursor c2 = database.rawQuery("select * from SchoolUser", null);
                                Log.v("Cursor values", String.valueOf(c2.getCount()));
                                c2.close();
                                database.close();
                            } else {
                                pswStatus = "";
                            }
                        }
                        // the last entry's password status decides
                        for (int i3 = 0; i3 < mainArray.length(); i3++) {
                            pswStatus = mainArray.getJSONObject(i3).getString("password_status");
                        }
                        // Password status "1" opens the change-password screen. The update check,
                        // payment check, permission request and module grid are then not started
                        // by this call.
                        if (pswStatus.equals("1")) {
                            Intent intent = new Intent(GridActivity_employee.this, Changepassword_new.class);
                            startActivity(intent);
                        } else {
                            // The same sequence onCreate runs when it does not wait for
                            // validation, so both launch paths end with the same screens and
                            // requests.
                            checkAppUpdate();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("school_id", schoolId);
                                if (loginType.equals("2")) {
                                    jsonObject.put("user_type", "2");
                                    showPaymentDialog(jsonObject, "2");
                                } else {
                                    jsonObject.put("user_type", "5");
                                    showPaymentDialog(jsonObject, "5");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Request code 11 is the one onRequestPermissionsResult records as the
                            // storage permission outcome.
                            ActivityCompat.requestPermissions(GridActivity_employee.this, BaseActivity2.getStoragePermissions(), 11);
                            fetchAdminModules();
                            fetchModules();
                        }
                    } else if (status.equals("failed")) {
                        String user_error = obj.getString("msg");
                        // Every failure message, known or unknown, ends in the same cleanup. Only
                        // the dialog wording and button label differ between them.
                        if (user_error.equals("check school status")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GridActivity_employee.this);
                            builder.setCancelable(false);
                            builder.setTitle("Alert!!");
                            builder.setMessage("Your School has been Deactivated , Please Contact School Admin");
                            builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                                    ContentValues cv1 = new ContentValues();
                                    cv1.put("ulogin", "0");
                                    // Deletes every row instead of updating the login flag, so the
                                    // next launch finds an empty table.
                                    database.execSQL("delete from SchoolUser");
                                    database.close();
                                    clearUserData();
                                    Intent intent = new Intent(GridActivity_employee.this, SplashActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder.create().show();
                        } else if (user_error.equals("inactive/reisgned")) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(GridActivity_employee.this);
                            builder2.setCancelable(false);
                            builder2.setTitle("Alert!!");
                            builder2.setMessage("Your Account is Inactive , Please Contact School Admin");
                            builder2.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                                    ContentValues cv1 = new ContentValues();
                                    cv1.put("ulogin", "0");
                                    database.execSQL("delete from SchoolUser");
                                    database.close();
                                    clearUserData();
                                    Intent intent = new Intent(GridActivity_employee.this, SplashActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder2.create().show();
                        } else if (user_error.equals("invalid credentials")) {
                            AlertDialog.Builder builder3 = new AlertDialog.Builder(GridActivity_employee.this);
                            builder3.setCancelable(false);
                            builder3.setTitle("Alert!!");
                            builder3.setMessage("Your Password has been Changed , Please Login with New Password");
                            builder3.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                                    ContentValues cv1 = new ContentValues();
                                    cv1.put("ulogin", "0");
                                    database.execSQL("delete from SchoolUser");
                                    database.close();
                                    clearUserData();
                                    Intent intent = new Intent(GridActivity_employee.this, SplashActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder3.create().show();
                        } else {
                            AlertDialog.Builder builder4 = new AlertDialog.Builder(GridActivity_employee.this);
                            builder4.setCancelable(false);
                            builder4.setTitle("Alert!!");
                            builder4.setMessage("Something Went Wrong, Please Re login");
                            builder4.setPositiveButton("Re Login", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    database = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                                    ContentValues cv1 = new ContentValues();
                                    cv1.put("ulogin", "0");
                                    database.execSQL("delete from SchoolUser");
                                    database.close();
                                    clearUserData();
                                    Intent intent = new Intent(GridActivity_employee.this, SplashActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder4.create().show();
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    // Reads the same login response as validateUser but only updates the header with the name and
    // designation, putting a space before the parenthesis. It caches the designation under
    // empdesignation, and with several entries the last one wins. Once that value is non-empty,
    // onCreate shows it directly and stops calling this method.
    private void updateTeacherDesignation(final JSONObject jsonData, final String urlLink) {
        new JsonRequestSilentTask(this, jsonData, urlLink, new ResponseListener() {
            public void onResponse(String response) {
                Log.e("UserValidation", urlLink + "  " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("success") || status.equals("1")) {
                        if (obj.has("student_details")) {
                            JSONArray mainArray = obj.getJSONArray("student_details");
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject insidejson = mainArray.getJSONObject(i);
                                String teacher_name = insidejson.getString("first_name");
                                String designation = insidejson.getString("designation").replaceAll("^null$", "");
                                Log.e("designation", designation);
                                if (TextUtils.isEmpty(designation)) {
                                    nameView.setText(teacher_name);
                                } else {
                                    nameView.setText(teacher_name + " (" + designation + ")");
                                }
                                helper.setString("empdesignation", designation);
                            }
                        } else {
                            JSONArray mainArray2 = obj.getJSONArray("employee_details");
                            for (int i2 = 0; i2 < mainArray2.length(); i2++) {
                                JSONObject insidejson2 = mainArray2.getJSONObject(i2);
                                String teacher_name = insidejson2.getString("first_name");
                                String designation = insidejson2.getString("designation").replaceAll("^null$", "");
                                if (TextUtils.isEmpty(designation)) {
                                    nameView.setText(teacher_name);
                                } else {
                                    nameView.setText(teacher_name + " (" + designation + ")");
                                }
                                helper.setString("empdesignation", designation);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    // Builds the grid from the server's module list, keeping the server's order but dropping ids
    // that are not in moduleMap. Position p in the grid matches idslist[p], which the click
    // handler uses to find the module. For example, ids [73, 999, 83] give two tiles, ATTENDANCE
    // and MY HR, with idslist ["73","83"]. Tapping position 1 opens the MY HR screen.
    private void loadModules(final JSONObject jsonData, final String url) {
        new JsonRequestSilentTask(this, jsonData, url, new ResponseListener() {
            public void onResponse(String response) {
                Log.e("GetModulesResult", url + "  " + jsonData + "  " + response);
                if (response == null || response.equals("")) {
                    Toast.makeText(GridActivity_employee.this, "Low Network/Internet issue", 0).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray moduleArray = jsonObject.getJSONArray("modules");
                        if (moduleArray.length() != 0) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            ArrayList<String> subtitleArrayList = new ArrayList<>();
                            ArrayList<String> subtitleArrayList1 = new ArrayList<>();
                            ArrayList<String> idsArrayList = new ArrayList<>();
                            ArrayList<Integer> iconsArrayList = new ArrayList<>();
                            arrayList.clear();
                            subtitleArrayList.clear();
                            idsArrayList.clear();
                            iconsArrayList.clear();
                            for (int i = 0; i < moduleArray.length(); i++) {
                                JSONObject json_data = moduleArray.getJSONObject(i);
                                // The numeric module_id is turned into text so it can be looked up
                                // with the string keys in moduleMap.
                                if (moduleMap.containsKey("" + json_data.getInt("module_id"))) {
                                    arrayList.add(moduleMap.get("" + json_data.getInt("module_id")).getTitle());
                                    subtitleArrayList.add(moduleMap.get("" + json_data.getInt("module_id")).getSubtitle());
                                    subtitleArrayList1.add(moduleMap.get("" + json_data.getInt("module_id")).getColor());
                                    idsArrayList.add("" + json_data.getInt("module_id"));
                                    iconsArrayList.add(moduleMap.get("" + json_data.getInt("module_id")).getIconRes());
                                    // The SECURITY module's id is saved in the SecurityModule
                                    // preferences whenever that module is in the list.
                                    if (moduleMap.get("" + json_data.getInt("module_id")).getTitle().equals("SECURITY")) {
                                        SharedPreferences.Editor securityPrefEditor = getSharedPreferences("SecurityModule", MODE_PRIVATE).edit();
                                        securityPrefEditor.putString("securitymoduleid", "" + json_data.getInt("module_id"));
                                        securityPrefEditor.apply();
                                    }
                                }
                            }
                            String[] titlelist = arrayList.toArray(new String[arrayList.size()]);
                            String[] subtitlelist = subtitleArrayList.toArray(new String[subtitleArrayList.size()]);
                            String[] subtitlelist1 = subtitleArrayList1.toArray(new String[subtitleArrayList1.size()]);
                            final String[] idslist = idsArrayList.toArray(new String[idsArrayList.size()]);
                            Integer[] iconsList = iconsArrayList.toArray(new Integer[iconsArrayList.size()]);
                            // Fine location is requested with code 123 when id "83", MY HR in this
                            // table, is returned. onRequestPermissionsResult sends code 123 to its
                            // default case, so the answer is not recorded.
                            if (idsArrayList.contains("83")) {
                                Log.e("moduleattendance", "containsatten");
                                ActivityCompat.requestPermissions(GridActivity_employee.this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 123);
                                hasLocationPermission();
                            } else {
                                Log.e("moduleattendance", "notcontainsatten");
                            }
                            // If no returned id is known, the grid keeps whatever adapter and
                            // listener it already had.
                            if (titlelist.length != 0) {
                                gridView.setAdapter(new GridImageAdapter(GridActivity_employee.this, titlelist, R.layout.gridview_layout, iconsList, subtitlelist, subtitlelist1));
                                // Each if compares the tapped tile's title. Because titles are
                                // unique, one tap starts at most one screen.
                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                        if (moduleMap.get(idslist[position]).getTitle().equals("PROFILE")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, MyProfile.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("TIMETABLE")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, ClassTimetable.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("FEE CONCESSION")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, FeeConcessionApprovalActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("TC APPROVAL")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, TcapprovalActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("STORE MANAGEMENT")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, StoreRquestedListActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        // MAINTENANCE does not open a screen directly. It first
                                        // fetches tickets, and the response handler opens the
                                        // ticket list.
                                        if (moduleMap.get(idslist[position]).getTitle().equals("MAINTENANCE")) {
                                            fetchMaintenanceTickets(idslist[position]);
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("TRANSPORT")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, Transportrouteviews.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("SHOWCASE")) {
                                            Log.e("position", position + moduleMap.get(idslist[position]).getTitle());
                                            startActivity(new Intent(GridActivity_employee.this, ShowCase_updated.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("NOTIFICATIONS")) {
                                            startActivity(new Intent(GridActivity_employee.this, NotifTabsActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("HOMEWORK")) {
                                            // The homework_file setting saved by fetchUserDetails
                                            // chooses the screen: "2" opens the file-attachment
                                            // homework screen, and any other value opens the plain
                                            // one.
                                            if (helper.getString("homework_file").equals("2")) {
                                                startActivity(new Intent(GridActivity_employee.this, Homework_new_fileattach.class).putExtra("module_id", idslist[position]));
                                            } else {
                                                startActivity(new Intent(GridActivity_employee.this, Homework_new.class).putExtra("module_id", idslist[position]));
                                            }
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("ATTENDANCE")) {
                                            // Priority order: a school attendance type of "2"
                                            // wins, then a student attendance type of "2", and
                                            // otherwise the manual report opens. All three receive
                                            // the present and total counts.
                                            if (schoolAttendanceType.equals("2")) {
                                                startActivity(new Intent(GridActivity_employee.this, Periodwise_StudentAttendance.class).putExtra("module_id", idslist[position]).putExtra("presentstud", presentStudents).putExtra("totalstud", totalStudents));
                                            } else if (studentAttendanceType.equals("2")) {
                                                startActivity(new Intent(GridActivity_employee.this, BioMetric_StudentAttendance.class).putExtra("module_id", idslist[position]).putExtra("presentstud", presentStudents).putExtra("totalstud", totalStudents));
                                            } else {
                                                startActivity(new Intent(GridActivity_employee.this, Attendance_ManualReport.class).putExtra("module_id", idslist[position]).putExtra("presentstud", presentStudents).putExtra("totalstud", totalStudents));
                                            }
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("EVENTS AND HOLIDAYS")) {
                                            startActivity(new Intent(GridActivity_employee.this, EventsHolidays.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("CIRCULARS")) {
                                            startActivity(new Intent(GridActivity_employee.this, CircularsViewAct.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("ONLINE CLASSES")) {
                                            // Only login type "2" also passes roleId as user_id to
                                            // the online classes screen.
                                            if (loginType.equals("2")) {
                                                startActivity(new Intent(GridActivity_employee.this, OnlineActivity.class).putExtra("module_id", idslist[position]).putExtra("user_id", roleId));
                                            } else {
                                                startActivity(new Intent(GridActivity_employee.this, OnlineActivity.class).putExtra("module_id", idslist[position]));
                                            }
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("DIGITAL CONTENT")) {
                                            startActivity(new Intent(GridActivity_employee.this, DigitalContentActivity_new.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("ONLINE EXAMS")) {
                                            startActivity(new Intent(GridActivity_employee.this, OnlineExamsActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("DISCIPLINE")) {
                                            if (loginType.equals("2")) {
                                                startActivity(new Intent(GridActivity_employee.this, ViewDisciplineAct_teacher.class).putExtra("module_id", idslist[position]));
                                            } else {
                                                startActivity(new Intent(GridActivity_employee.this, ViewDisciplineAct.class).putExtra("module_id", idslist[position]));
                                            }
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("LESSON PLAN")) {
                                            startActivity(new Intent(GridActivity_employee.this, LessonPlanActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("APPOINTMENTS")) {
                                            startActivity(new Intent(GridActivity_employee.this, AppointmentActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("STUDENTS")) {
                                            startActivity(new Intent(GridActivity_employee.this, StudentsActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("FEES")) {
                                            startActivity(new Intent(GridActivity_employee.this, FeeViewitems.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("DAY CARE")) {
                                            startActivity(new Intent(GridActivity_employee.this, DayCareActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("STAFF ATTENDANCE")) {
                                            // The staff attendance screen receives type "1" for
                                            // login type "2" and "2" for any other type, and
                                            // always asks for the full report.
                                            if (loginType.equals("2")) {
                                                startActivity(new Intent(GridActivity_employee.this, StaffAttendance.class).putExtra("module_id", idslist[position]).putExtra("type", "1").putExtra("stafffullreport", "yes"));
                                            } else {
                                                startActivity(new Intent(GridActivity_employee.this, StaffAttendance.class).putExtra("module_id", idslist[position]).putExtra("type", "2").putExtra("stafffullreport", "yes"));
                                            }
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("MY HR")) {
                                            startActivity(new Intent(GridActivity_employee.this, HRAttendance.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("COLLECTION")) {
                                            startActivity(new Intent(GridActivity_employee.this, Collections.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("EMPLOYEES")) {
                                            startActivity(new Intent(GridActivity_employee.this, Employees_Act.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("PARENT SUPPORT")) {
                                            startActivity(new Intent(GridActivity_employee.this, PSupport_ViewOpenTickets.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("SECURITY")) {
                                            startActivity(new Intent(GridActivity_employee.this, SecurityGatepassesActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("EXPENSES")) {
                                            startActivity(new Intent(GridActivity_employee.this, Expenses_SelectActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("ASSIGNMENT")) {
                                            startActivity(new Intent(GridActivity_employee.this, ViewAssignments.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("HOSTEL MANAGEMENT")) {
                                            startActivity(new Intent(GridActivity_employee.this, Hostel_AllLeaveStatuspage.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("TEACHERS")) {
                                            startActivity(new Intent(GridActivity_employee.this, Teachers_List.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("SCHOOL CALENDAR")) {
                                            startActivity(new Intent(GridActivity_employee.this, Callendar_updated.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("ENQUIRY")) {
                                            startActivity(new Intent(GridActivity_employee.this, EnquiryPageActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("SURVEY")) {
                                            startActivity(new Intent(GridActivity_employee.this, SurveyActivity.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("RULES & REGULATION")) {
                                            startActivity(new Intent(GridActivity_employee.this, School_Policies.class).putExtra("module_id", idslist[position]));
                                        }
                                        if (moduleMap.get(idslist[position]).getTitle().equals("CLASSWORK")) {
                                            startActivity(new Intent(GridActivity_employee.this, Classwork_new_fileattach.class).putExtra("module_id", idslist[position]));
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-success status is shown as a short toast containing the raw status
                        // text.
                        Toast.makeText(GridActivity_employee.this, status + "", 0).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    // Reads the school's custom details and stores the present and total student counts when
    // status is the text "1". The ATTENDANCE tile later passes these counts as extras. An empty
    // response shows a toast and keeps the earlier counts.
    public void fetchAttendanceCounts(final JSONObject jsonData, final String url) {
        new JsonRequestSilentTask(this, jsonData, url, new ResponseListener() {
            String status;

            public void onResponse(String response) {
                Log.e("Custom_details", response.toString());
                if (response.equals("")) {
                    Toast.makeText(GridActivity_employee.this, "Low Network/Internet issue", 0).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    this.status = jsonObject.getString("status");
                    if (this.status.equals("1")) {
                        presentStudents = jsonObject.getJSONObject("student_details").getString("present");
                        totalStudents = jsonObject.getJSONObject("student_details").getString("total_students");
                    }
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                    e.printStackTrace();
                }
            }
        }).execute(new String[0]);
    }

    // Loads the school's banners. Type "1" images go to the top carousel and type "2" images to
    // the popup, and other types are ignored. The popup is then limited by the first popup
    // banner's frequency: "1" shows it once per year for each banner id, "2" once per calendar
    // day, and any other value on every launch.
    public void loadBanners() {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("school_id", schoolId);
            String urlLink = getString(R.string.Link) + "getAdminBanner.php";
            Log.e("url", urlLink);
            Log.e("sendingbanner", jsonData.toString() + urlLink);
            new JsonRequestSilentTask(this, jsonData, urlLink, new ResponseListener() {
                public void onResponse(String response) {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("sliders", response);
                        try {
                            JSONObject builder = new JSONObject(response);
                            // Banners are processed only when status is "success" and count is
                            // above zero. Otherwise the static banner keeps its layout visibility.
                            if (String.valueOf(builder.getString("status")).equals("success") && builder.getInt("count") > 0) {
                                JSONArray jsonArray = builder.getJSONArray("banner");
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        // Each image URL is images_path joined directly with the
                                        // image name, with no separator added.
                                        if (jsonObj.getString("type").equals("2")) {
                                            popupImages.add(builder.getString("images_path") + jsonObj.getString("image"));
                                            if (bannerFrequency.equals("")) {
                                                bannerFrequency = jsonObj.getString("frequency");
                                                bannerId = jsonObj.getString("id");
                                            }
                                        } else if (jsonObj.getString("type").equals("1")) {
                                            bannerImages.add(builder.getString("images_path") + jsonObj.getString("image"));
                                        }
                                    }
                                    // The carousel replaces the static banner only when there is
                                    // at least one type "1" image.
                                    if (!bannerImages.isEmpty()) {
                                        final Handler h = new Handler();
                                        mainBanner.setVisibility(View.GONE);
                                        bannerPager.setVisibility(View.VISIBLE);
                                        bannerAdapter = new ImagePagerAdapter(GridActivity_employee.this, bannerImages);
                                        bannerPager.setAdapter(bannerAdapter);
                                        final Runnable slideTask = new Runnable() {
                                            public void run() {
                                                if (bannerIndex == bannerAdapter.getCount()) {
                                                    bannerIndex = 0;
                                                }
                                                bannerPager.setCurrentItem(bannerIndex++, true);
                                            }
                                        };
                                        bannerTimer = new Timer();
                                        bannerTimer.schedule(new TimerTask() {
                                            public void run() {
                                                h.post(slideTask);
                                            }
                                        }, initialDelay, slideInterval);
                                    } else {
                                        mainBanner.setVisibility(View.VISIBLE);
                                        bannerPager.setVisibility(View.GONE);
                                    }
                                    if (!popupImages.isEmpty()) {
                                        // frequency 1: once a year per banner, 2: once a day
                                        if (!bannerFrequency.equals("1")) {
                                            if (bannerFrequency.equals("2")) {
                                                @SuppressLint("SimpleDateFormat") SimpleDateFormat localDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                                                Date todayDate1 = new Date();
                                                String thisDate2 = localDateFormat1.format(todayDate1);
                                                Log.e("tfreqll", thisDate2);
                                                // With daily frequency, the stored date is compared
                                                // as dd/MM/yyyy text. If it matches today, the
                                                // method returns without showing the popup, while
                                                // the top carousel set up above keeps running.
                                                if (helper.getLastDate().equals(thisDate2)) {
                                                    return;
                                                }
                                                helper.setLastDate(thisDate2);
                                            }
                                        } else {
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy");
                                            Date todayDate = new Date();
                                            // The once-a-year key is the four-digit year followed
                                            // by the banner id. A new year or a different first
                                            // popup banner makes the key differ, so the popup
                                            // shows again.
                                            String thisDate1 = localDateFormat.format(todayDate);
                                            Log.e("tfreq", thisDate1 + bannerId.toString());
                                            if (helper.getFeatureYear().equals(thisDate1 + bannerId)) {
                                                return;
                                            }
                                            helper.setFeatureYear(thisDate1 + bannerId);
                                        }
                                        showPopupAlert();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }).execute(new String[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Sends the user to the launcher and finishes every activity in this task, so pressing back
    // here leaves the app instead of opening an earlier screen.
    @Override
    public void onBackPressed() {
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        i.setFlags(268435456);
        startActivity(i);
        finishAffinity();
    }

    // Sets up the home screen on one of two paths. Without a loginType extra, it reads the saved
    // user from the first SchoolUser row. With one, it takes the identity from the intent, creates
    // the table if needed and counts its rows for validateUser. It then starts the profile fetch
    // and either validation or the direct startup steps, fills moduleMap, registers the push
    // token, and loads banners and attendance counts.
    @Override
    @SuppressLint({"DefaultLocale"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pridevio.adminteacher.R.layout.grid_activity_employee);
        getSupportActionBar().hide();
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Registered here and again in onResume, and unregistered in onStop, so download progress
        // is tracked only while the activity is visible.
        appUpdateManager.registerListener(installListener);
        Intent intent = getIntent();
        popupImages = new ArrayList<>();
        bannerImages = new ArrayList<>();
        pendingItems = new ArrayList<>();
        try {
            if (!intent.hasExtra("loginType")) {
                Log.e("DpUpdate", "  working");
                try {
                    dbDirectory = getApplicationInfo().dataDir + "/databases/";
                    schoolsPrefs = getSharedPreferences("schoolsData", 0);
                    appIdPrefs = getApplicationContext().getSharedPreferences("Myapp", 0);
                    // The second assignment replaces the first, so the API key is read from the
                    // "AppId" preferences, where validateUser saves it.
                    appIdPrefs = getSharedPreferences("AppId", 0);
                    parentApiKey = appIdPrefs.getString("pkey", "");
                    this.databasePath = dbDirectory + databaseName;
                    database = SQLiteDatabase.openOrCreateDatabase(this.databasePath, (SQLiteDatabase.CursorFactory) null);
                    // Only the first row is read. If the table is empty, the first getString
                    // throws, the catch below handles it, and the identity fields keep their
                    // defaults: schoolId and loginType empty, userId null.
                    cursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);
                    cursor.moveToFirst();
                    schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
                    teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
                    userId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                    roleId = cursor.getString(cursor.getColumnIndex("uid"));
                    loginType = cursor.getString(cursor.getColumnIndex("utype"));
                    logoUrl = cursor.getString(cursor.getColumnIndex("logo"));
                    schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                    regId = cursor.getString(cursor.getColumnIndex("uemail"));
                    password = cursor.getString(cursor.getColumnIndex("upwd"));
                    cursor.close();
                    database.close();
                    Log.e("lgooo", String.valueOf(logoUrl));
                    // The stored identity is mirrored into the userDetails preferences, with
                    // roleId saved under User_id.
                    SharedPreferences.Editor ed1 = getSharedPreferences("userDetails", 0).edit();
                    ed1.putString("User_id", roleId);
                    ed1.putString("school_id", schoolId);
                    ed1.putString("userType", loginType);
                    ed1.putString("teacher_name", teacherName);
                    ed1.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the cursor and database even when a column read fails partway
                    // through.
                    if (cursor != null) cursor.close();
                    if (database != null && database.isOpen()) database.close();
                }
            } else {
                // Fresh login: the identity comes from the intent, and the database is
                // deliberately left open because validateUser writes to it later.
                fromLogin = "yes";
                schoolId = intent.getStringExtra("school_id");
                loginType = intent.getStringExtra("loginType");
                userId = intent.getStringExtra("user_id");
                password = intent.getStringExtra("new_pass");
                regId = intent.getStringExtra("userName");
                Log.e("userDetails_bLogin", "GridActivity_employee  " + schoolId + "  " + loginType + "  " + userId + " " + regId);
                database = openOrCreateDatabase("SchoolUser", MODE_PRIVATE, (SQLiteDatabase.CursorFactory) null);
                // The id column autoincrements, so the first row inserted into a new table gets id
                // 1, which is the row validateUser later updates.
                database.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,uid varchar,uname varchar,school_name varchar,teacher_id varchar,teacher_name varchar,uemail varchar,upwd varchar,utype varchar,mute varchar,ulogin varchar,logo varchar)");
                this.context3 = this;
                Cursor c = database.rawQuery("select count(*) from SchoolUser", null);
                c.moveToFirst();
                this.rowCount = c.getInt(0);
                c.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.schoolNameView = findViewById(R.id.sc_name);
        this.nameView = findViewById(R.id.std_name);

        this.settingsButton = findViewById(R.id.settings);

        this.schoolLogo = findViewById(R.id.school_logo);
        this.gridView = findViewById(R.id.gridview);
        this.mainBanner = findViewById(R.id.main_banr);
        this.bannerPager = findViewById(R.id.cvp_banner);
        // On API 33 and above, notification permission is requested only when no rationale needs
        // to be shown first.
        if (Build.VERSION.SDK_INT >= 33 && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            BaseActivity2.requestNotificationPermission(this);
        }
        // Runs on both launch paths, using the school, login type and user id available at this
        // point.
        fetchUserDetails(schoolId, loginType, userId);
        // With the checkValidation extra, the update check, payment check, permission request and
        // module grid wait for a successful validateUser. Without it, they start right away from
        // the stored identity.
        if (intent.hasExtra("checkValidation")) {
            checkUserValidation();
        } else {
            checkAppUpdate();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("school_id", schoolId);
                if (loginType.equals("2")) {
                    jsonObject.put("user_type", "2");
                    showPaymentDialog(jsonObject, "2");
                } else {
                    jsonObject.put("user_type", "5");
                    showPaymentDialog(jsonObject, "5");
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            String[] permissions2 = getStoragePermissions();
            ActivityCompat.requestPermissions(this, permissions2, 11);
            fetchAdminModules();
            fetchModules();
        }
        this.settingsButton.setOnClickListener(view -> openSettings(view));
        // On the fresh-login path teacherName is still unset here, so the name shown comes later
        // from a validation response.
        this.nameView.setText(this.teacherName);
        // Without a cached designation, a silent validation is sent to fetch one. With one, it is
        // shown straight away without a request.
        if (TextUtils.isEmpty(this.helper.getString("empdesignation"))) {
            checkUserValidationSilently();
        } else {
            this.nameView.setText(this.teacherName + " (" + this.helper.getString("empdesignation") + ")");
        }
        Glide.with(this).asBitmap().dontAnimate().load(this.logoUrl).placeholder(R.drawable.duser).into(new BitmapImageTarget(this.schoolLogo));
        // The map is filled after fetchModules has already sent its request. The grid code in
        // loadModules reads it only when the response arrives.
        for (int i = 0; i < this.moduleIds.length; i++) {
            ModuleItem moduleObj = new ModuleItem();
            moduleObj.setIconRes(this.moduleIcons[i]);
            moduleObj.setTitle(this.moduleNames[i]);
            moduleObj.setColor(this.moduleColors[i]);
            moduleObj.setAltColor(this.moduleColorsAlt[i]);
            this.moduleMap.put(this.moduleIds[i], moduleObj);
        }
        // A token is registered only when the fetch succeeds. A failed fetch leaves the old stored
        // token in place.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    registerGcmToken(task.getResult());
                }
            }
        });
        loadBanners();
        // Both branches return, so the toast below appears only when offline. The counts request
        // sends roleId as user_id and loginType as user_type.
        if (new NetworkChecker(this).isConnected()) {
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("school_id", schoolId);
                jsonObject2.put("user_id", roleId);
                jsonObject2.put("user_type", loginType);
                Log.e("jsonData", getString(R.string.Link) + "getSchoolCustomDetails.php\n " + jsonObject2.toString());
                fetchAttendanceCounts(jsonObject2, getString(R.string.Link) + "getSchoolCustomDetails.php");
                return;
            } catch (Exception e3) {
                e3.printStackTrace();
                return;
            }
        }
        Toast.makeText(this, "Please Check Your Internet connectivity! ", 0).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back and leaves the app.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Records the storage permission outcome for request code 11 as write_sdcard in the
    // Pridevio_ParentPerms preferences: 1 when the first result is granted and 2 otherwise,
    // including an empty result array. Only the first result is checked, so if a two-permission
    // request has the first denied and the second granted, it records 2. Other request codes are
    // ignored.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SharedPreferences.Editor edPermission;
        switch (requestCode) {
            case 11:
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    edPermission = getSharedPreferences("Pridevio_ParentPerms", 0).edit();
                    edPermission.putInt("write_sdcard", 2).commit();
                    return;
                }
                edPermission = getSharedPreferences("Pridevio_ParentPerms", 0).edit();
                edPermission.putInt("write_sdcard", 1).commit();
                return;
            default:
                return;
        }
    }

    // Registers the install listener again after onStop removed it. If an immediate update was
    // started earlier and is still available, the flow starts again. If the update has already
    // been downloaded, the install snackbar is shown instead.
    @Override
    protected void onResume() {
        super.onResume();
        this.appUpdateManager.registerListener(this.installListener);
        if (this.updateInProgress == 1) {
            this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, GridActivity_employee.this, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), updateRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showInstallSnackbar();
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here pairs with the registration in onResume, so the listener does not
        // react while the activity is hidden.
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            updateManager.unregisterListener(this.installListener);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both timers run on their own threads, so they are cancelled here to stop posting slide
        // steps after the activity is destroyed.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (popupTimer != null) {
            popupTimer.cancel();
        }
        super.onDestroy();
    }

    // Returns the whole number of days from startDate to endDate, parsed with the given pattern in
    // the device time zone. The result is negative when endDate comes first, and the division
    // truncates toward zero. For example, three days later gives 259200000 ms / 86400000 = 3.
    // Across a 23-hour daylight-saving day, two calendar days are 47 hours apart and give 1.
    public long daysBetween(String startDate, String endDate, String simpleDateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat, Locale.ENGLISH);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(startDate);
            d2 = sdf.parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long diff = d2.getTime() - d1.getTime();
        // 86400000 is the number of milliseconds in 24 hours (24 × 60 × 60 × 1000), so each full
        // 24-hour span counts as one day.
        return diff / 86400000L;
    }
}
