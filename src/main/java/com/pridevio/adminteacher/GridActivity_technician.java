/*
 * Acts as the home screen after login. onCreate takes the school, role and user ids from the
 * launching intent or from the first row of the local SchoolUser table, and every later request
 * reads those fields, so they must be set before the banner, module and push-token calls run.
 * Parallel arrays are folded into moduleMap, from which loadModules builds grid tiles whose clicks
 * open a screen chosen by tile name. Server banner data drives an inline promo pager and an
 * optional popup, each paged by a Timer posting to a Handler. Server flags and the Play update
 * manager decide whether an in-app update starts.
 */
package com.pridevio.adminteacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pridevio.adminteacher.Assignments_New.ViewAssignments;
import com.pridevio.adminteacher.Expenses.ExpensesActivity;
import com.pridevio.adminteacher.Fee.Fee_adminActivity;
import com.pridevio.adminteacher.dayCare.DayCareActivity;
import com.pridevio.adminteacher.showcase.CircularsViewAct;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import com.google.android.gms.tasks.Task;

import util.JsonBodyRequest;
import util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ImagePagerAdapter;
import app.adapters.ImagePagerAdapter2;
import app.adapters.GridImageAdapter;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import app.net.json.JsonRequestSilentTask;

import config.ApiEndpoints;

import model.ModuleItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The Range suppression covers the Cursor.getColumnIndex lookups in onCreate; that method returns
 * -1 for a column the query did not select, and every column read there is named in its select
 * list.
 */
@SuppressLint("Range")
public class GridActivity_technician extends BaseActivity2 {
    /**
     * File name of the local user database; onCreate joins it to databaseDir, which reaches the
     * same file the intent branch opens by name through Context.openOrCreateDatabase.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Static and filled only in the stored-details branch of onCreate with the app's data
     * directory plus /databases/, so it stays empty when the activity starts from a login intent.
     */
    private static String databaseDir = "";
    String databasePath;
    SQLiteDatabase database;
    Cursor cursor;
    CircularImageView schoolLogo;
    TextView schoolNameView, nameView;
    ImageView settingsButton, mainBanner;
    ExpandableHeightGridView moduleGrid;
    /**
     * teacherId is sent as user_id by openTicketsForModule and updateGcmId and comes from the
     * user_id extra or the teacher_id column; teacherName is set only by the stored-details branch
     * of onCreate.
     */
    String teacherName, teacherId;
    String presentStudents, totalStudents;
    Context activityContext;
    int userCount;

    SharedPreferences schoolPrefs;
    SharedPreferences appPrefs;

    /**
     * Read from the pkey entry of the AppId preferences in the stored-details branch, and an empty
     * string when that key is absent.
     */
    String appKey;
    /**
     * bannerFrequency and bannerId hold the frequency and id of the first type 2 banner
     * fetchBanners meets; the empty-string start is how that method tells the first such banner
     * from later ones.
     */
    String logoUrl = "", bannerFrequency = "", bannerId = "";
    /**
     * sliderImages feeds the popup pager and promoImages the inline pager; fetchBanners appends
     * full image URLs to them without clearing either list first.
     */
    ArrayList<String> sliderImages, promoImages, extraList;
    ImagePagerAdapter2 sliderAdapter;
    ImagePagerAdapter promoAdapter;
    ViewPager bannerPager, promoPager;
    /**
     * sliderTimer drives the popup pager and promoTimer the inline promo pager; sliderIndex and
     * promoIndex are the next page each will show, wrapped back to 0 when they reach the adapter's
     * count.
     */
    Timer sliderTimer, promoTimer;
    int sliderIndex = 0, promoIndex = 0;
    /**
     * Both timers wait 600 ms before the first page change and then move one page every 4000 ms.
     */
    final long POPUP_DELAY_MS = 600, POPUP_PERIOD_MS = 4000;

    String schoolName = "";
    /**
     * loginType is the role code that chooses request fields and screen variants; code "2" gets
     * its own branch in fetchModules, updateGcmId, openTicketsForModule and several tile clicks.
     */
    String loginType = "";
    String userId = "";
    String schoolId = "";
    /**
     * loggedIn becomes "yes" only when the activity is launched with a loginType extra; newPass
     * and userEmail come either from the intent or from the upwd and uemail columns.
     */
    String loggedIn = "no", newPass, userEmail;

    /**
     * moduleIds, moduleNames, moduleIcons, moduleColors and moduleColorsAlt are parallel arrays of
     * 29 entries each; index 2, for example, pairs id "151" with MAINTENANCE,
     * R.drawable.maintenance, "#ff9800" and "#829079". The loop in onCreate indexes all five with
     * the same i up to moduleIds.length, so an entry added to one array must be added to every
     * array at the same position.
     */
    String[] moduleIds = {"164", "162", "151", "122", "71", "72", "73", "74", "75", "76", "77", "78", "79", "80", "81", "82", "83", "84", "85", "87", "88", "89", "90", "94", "103", "107", "110", "112", "114"};
    /**
     * Keyed by module id; filled once in onCreate before fetchModules runs, then read by
     * loadModules and the tile click handler to turn an id into a name, icon and colors.
     */
    HashMap<String, ModuleItem> moduleMap = new HashMap<>();
    /**
     * The tile click handler in loadModules compares against these exact strings, so renaming an
     * entry here changes which screen its tile opens.
     */
    String[] moduleNames = {"TC APPROVAL", "STORE MANAGEMENT", "MAINTENANCE", "TRANSPORT", "SHOWCASE", "HOMEWORK",
            "ATTENDANCE", "CIRCULARS", "NOTIFICATIONS", "EVENT CALENDAR", "STUDENTS", "ONLINE CLASSES",
            "ONLINE EXAMS", "LESSON PLAN", "FEES", "STAFF ATTENDANCE", "MY HR", "APPOINTMENTS", "COLLECTION",
            "DIGITAL CONTENT", "DISCIPLINE", "EMPLOYEES", "PARENT SUPPORT", "SECURITY", "EXPENSES", "ASSIGNMENT",
            "DAY CARE", "HOSTEL MANAGEMENT", "TEACHERS"};
    int[] moduleIcons = {R.drawable.ready, R.drawable.stores, R.drawable.maintenance, R.drawable.location_mark,
            R.drawable.ic_showcase_new, R.drawable.ic_homework_new, R.drawable.ic_attendance,
            R.drawable.ic_circulars, R.drawable.ic_inotification_new, R.drawable.ic_events,
            R.drawable.ic_student, R.drawable.ic_onlineclasses, R.drawable.ic_online_exams,
            R.drawable.ic_lessonplan_new, R.drawable.ic_fees, R.drawable.ic_staff_attendance,
            R.drawable.ic_my_attendance, R.drawable.ic_appointments, R.drawable.ic_collection,
            R.drawable.ic_digital_content, R.drawable.ic_discipline_new, R.drawable.ic_employees,
            R.drawable.ic_parent_support, R.drawable.ic_security, R.drawable.ic_expenses,
            R.drawable.ic_assignment, R.drawable.daycare_, R.drawable.ic_hostel, R.drawable.ic_teacher};
    String[] moduleColors = {"#1978a5", "#1e847f", "#ff9800", "#e52165", "#077b8a", "#5c3c92", "#e2d810", "#d9138a",
            "#12a4d9", "#b20238", "#6b7b8c", "#3b4d61", "#ff6e40", "#ecc19c", "#1e847f", "#c66b3d", "#7a2048",
            "#79a7d3", "#8a307f", "#77c593", "#ed3572", "#d902ee", "#e1dd72", "#fe3a9e", "#3a6b35", "#b85042",
            "#829079", "#1fbfb8", "#1978a5"};
    /**
     * Stored through ModuleItem.setSubtitle and handed to the grid adapter as its subtitles array,
     * so each tile receives a second color string in that slot.
     */
    String[] moduleColorsAlt = {"#7a2048", "#ecc19c", "#829079", "#e52165", "#077b8a", "#5c3c92", "#e2d810", "#d9138a",
            "#12a4d9", "#b20238", "#6b7b8c", "#3b4d61", "#ff6e40", "#ecc19c", "#1e847f", "#c66b3d", "#7a2048",
            "#79a7d3", "#8a307f", "#77c593", "#ed3572", "#d902ee", "#e1dd72", "#fe3a9e", "#3a6b35", "#b85042",
            "#829079", "#1fbfb8", "#1978a5"};
    private Dialog permissionDialog = null;

    //update
    int updateRequestCode = 999;
    /**
     * Set to 1 only by the forced branch of checkAppUpdate; nothing in this class sets it back, so
     * from then on every onResume checks again for an IMMEDIATE update.
     */
    private int updatePending = 0;
    /**
     * Created in onCreate before checkAppUpdate runs; onStop and onRestart check it for null
     * before use.
     */
    private AppUpdateManager updateManager;
    /**
     * Registered with updateManager in onCreate and again in onRestart, and removed in onStop. Shows the install snackbar
     * whenever a reported install state equals InstallStatus.DOWNLOADED.
     */
    private InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            }
        }


    };

    /**
     * Sends the user to the launcher with a HOME intent, then finishAffinity closes this activity
     * together with the ones below it in the task, so Back never returns to an earlier screen of
     * the app.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_activity_employee);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        // The manager and its listener are set up before checkAppUpdate below, so a DOWNLOADED
        // state the Play library reports during this visit shows the install snackbar.
        updateManager = AppUpdateManagerFactory.create(this);
        updateManager.registerListener(installListener);

        Intent intent = getIntent();
        sliderImages = new ArrayList<>();
        promoImages = new ArrayList<>();
        extraList = new ArrayList<>();

        // The try covers both sources of user details; any failure, such as an empty or missing
        // SchoolUser table, jumps to the catch, which closes whichever of cursor and database is
        // open and leaves the fields at their defaults, for example schoolName as "".
        try {
            // A loginType extra marks a fresh login: ids come from the intent and the database is
            // only ensured to exist. Without it, the details saved in the SchoolUser table are
            // used instead.
            if (intent.hasExtra("loginType")) {
                loggedIn = "yes";
                schoolId = intent.getStringExtra("school_id");
                loginType = intent.getStringExtra("loginType");
                teacherId = intent.getStringExtra("user_id");
                newPass = intent.getStringExtra("new_pass");
                userEmail = intent.getStringExtra("userName");
                Log.e("userDetails_bLogin", "GridActivity_employee  " +
                        schoolId + "  " + loginType + "  " + teacherId + " " + userEmail);
                // Context.openOrCreateDatabase places the file in the app's databases directory,
                // the same path the other branch builds from databaseDir and databaseName, and
                // CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched.
                database = this.openOrCreateDatabase("SchoolUser", MODE_PRIVATE, null);
                database.execSQL("CREATE TABLE IF NOT EXISTS SchoolUser(id INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                        ")");
                activityContext = this;

                // count(*) yields exactly one row, so moveToFirst succeeds even on an empty table
                // and userCount is then 0.
                Cursor ce = database.rawQuery("select count(*) from SchoolUser", null);
                ce.moveToFirst();
                userCount = ce.getInt(0);
                ce.close();
                database.close();
            } else {
                Log.e("DpUpdate", "  working");

                // Only this branch sets databaseDir, so the path opened below is the data
                // directory followed by /databases/SchoolUser.
                databaseDir = this.getApplicationInfo().dataDir + "/databases/";
                schoolPrefs = getSharedPreferences("schoolsData", MODE_PRIVATE);
                // appPrefs is reassigned on the next line, so appKey is read from the AppId
                // preferences file.
                appPrefs = getApplicationContext().getSharedPreferences("Myapp", Context.MODE_PRIVATE);
                appPrefs = getSharedPreferences("AppId", Context.MODE_PRIVATE);
                appKey = appPrefs.getString("pkey", "");

                // Open the database
                databasePath = databaseDir + databaseName;
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

                // Read the stored user's details
                cursor = database.rawQuery("select uid,teacher_name,school_id,school_name,teacher_id, utype,logo,uemail,upwd from SchoolUser", null);
                // Only the first row is read. On an empty table moveToFirst returns false and the
                // first getString throws, which lands in the catch below before any of these
                // fields is set.
                cursor.moveToFirst();

                schoolName = cursor.getString(cursor.getColumnIndex("school_name"));
                teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                loginType = cursor.getString(cursor.getColumnIndex("utype"));
                logoUrl = cursor.getString(cursor.getColumnIndex("logo"));
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
                newPass = cursor.getString(cursor.getColumnIndex("upwd"));
                cursor.close();
                database.close();
                Log.e("lgooo", String.valueOf(logoUrl));
                // Copies the ids and role into the userDetails preferences; apply writes to disk
                // in the background while the values are readable from the same SharedPreferences
                // at once.
                SharedPreferences getPrefs = getSharedPreferences("userDetails", MODE_PRIVATE);
                SharedPreferences.Editor editor = getPrefs.edit();
                editor.putString("User_id", userId);
                editor.putString("school_id", schoolId);
                editor.putString("userType", loginType);
                editor.putString("teacher_name", teacherName);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The cursor may still be open when a read failed midway, and the database may be open
            // from either branch, so both are closed here before the screen carries on with
            // default values.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        schoolNameView = findViewById(R.id.sc_name);
        nameView = findViewById(R.id.std_name);
        settingsButton = findViewById(R.id.settings);
        schoolLogo = findViewById(R.id.school_logo);
        moduleGrid = findViewById(R.id.gridview);
        mainBanner = findViewById(R.id.main_banr);
        promoPager = findViewById(R.id.cvp_banner);

        // The update check is asynchronous; its outcome arrives later through the Volley listener
        // and the Play Task callbacks, not on this line.
        checkAppUpdate();

        // On Android 13 and later the notification permission is requested through BaseActivity2
        // only when shouldShowRequestPermissionRationale is false, which holds before the first
        // request and after the user chose not to be asked again; after a single denial no request
        // is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                BaseActivity2.requestNotificationPermission(this);
            }
        }

        settingsButton.setOnClickListener(this::openSettings);
        nameView.setText(teacherName);


        // Loads logoUrl as a bitmap without a fade into the circular logo view, showing the duser
        // drawable while loading; in the intent branch logoUrl keeps its empty default.
        Glide.with(this).asBitmap().dontAnimate()
                .load(logoUrl).placeholder(R.drawable.duser)
                .into(new BitmapImageViewTarget(schoolLogo));
        // Builds moduleMap from the parallel arrays; this must finish before fetchModules at the
        // end of onCreate, because loadModules does nothing while the map is empty.
        for (int i = 0; i < moduleIds.length; i++) {
            ModuleItem moduleItem = new ModuleItem();
            moduleItem.setImageId(moduleIcons[i]);
            moduleItem.setName(moduleNames[i]);
            moduleItem.setColor(moduleColors[i]);
            moduleItem.setSubtitle(moduleColorsAlt[i]);
            moduleMap.put(moduleIds[i], moduleItem);
        }
        // The push token arrives asynchronously; only a successful task reaches updateGcmId, and a
        // failed one is dropped without a retry.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            updateGcmId(task.getResult());
                        }
                    }
                });
        // fetchBanners and fetchModules both read schoolId, which the block above has set by this
        // point.
        fetchBanners();
        // This block only assembles a URL string with the JSON body appended after a newline and
        // logs it; no request is sent from here. When offline it shows a short toast instead.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("school_id", schoolId);
                String requestBody = jsonBody.toString();
                String SCHOOL_STATUS_URL = getString(R.string.Link) + "getSchoolCustomDetails.php\n " + requestBody;
                Log.e("jsonData", SCHOOL_STATUS_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet connectivity! ", Toast.LENGTH_SHORT).show();
        }

        fetchModules();
    }

    /**
     * Opens the Settings screen with userId as the user_id extra; userId stays empty when the
     * activity was started from a login intent.
     */
    private void openSettings(View view) {
        Intent intent = new Intent(GridActivity_technician.this, Settings.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    /**
     * modulesJson and url are only logged; the tiles come entirely from moduleMap. The lists built
     * here stay index-aligned, so grid position i maps to moduleIdsArray[i] in the click handler.
     */
    private void loadModules(final JSONObject modulesJson, final String url) {
        Log.e("GetModulesResult", url + "  " + modulesJson + "  result");
        if (moduleMap.size() != 0) {
            ArrayList<String> moduleNamesList = new ArrayList<>();
            ArrayList<String> moduleSubtitlesList = new ArrayList<>();
            ArrayList<String> moduleColorsList = new ArrayList<>();
            ArrayList<String> moduleIdsList = new ArrayList<>();
            ArrayList<Integer> moduleImageIdsList = new ArrayList<>();

            moduleNamesList.clear();
            moduleSubtitlesList.clear();
            moduleIdsList.clear();
            moduleImageIdsList.clear();
            boolean maintenanceModuleAdded = false;
            // The loop repeats moduleMap.size() times, but the maintenanceModuleAdded flag lets id
            // "151" be appended once and no other id is added, so with the map filled in onCreate
            // every list ends with the single MAINTENANCE entry.
            for (int i = 0; i < moduleMap.size(); i++) {
                if (moduleMap.containsKey("151")) {
                    if (!maintenanceModuleAdded) {
                        moduleNamesList.add(moduleMap.get("151").getName());
                        moduleSubtitlesList.add(moduleMap.get("151").getSubtitle());
                        moduleColorsList.add(moduleMap.get("151").getColor());
                        moduleIdsList.add("151");
                        moduleImageIdsList.add(moduleMap.get("151").getImageId());
                        maintenanceModuleAdded = true;
                    }
                }
            }
            // moduleIdsArray is final so the click listener below can capture it.
            String[] moduleNamesArray = moduleNamesList.toArray(new String[moduleNamesList.size()]);
            String[] moduleSubtitlesArray = moduleSubtitlesList.toArray(new String[moduleSubtitlesList.size()]);
            String[] moduleColorsArray = moduleColorsList.toArray(new String[moduleColorsList.size()]);
            final String[] moduleIdsArray = moduleIdsList.toArray(new String[moduleIdsList.size()]);
            Integer[] moduleImageIdsArray = moduleImageIdsList.toArray(new Integer[moduleImageIdsList.size()]);
            // Id "83" sits at index 16 of the parallel arrays, the MY HR entry; only when it is in
            // the list is fine location requested, with request code 123, which
            // onRequestPermissionsResult only passes to super.
            if (moduleIdsList.contains("83")) {
                Log.e("moduleattendance", "containsatten");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        123);
                hasLocationPermission();
            } else {
                Log.e("moduleattendance", "notcontainsatten");
            }
            // With no names there is no adapter and no click listener, so the grid stays empty.
            if (moduleNamesArray.length != 0) {
                GridImageAdapter gridImageAdapter = new GridImageAdapter(this, moduleNamesArray,
                        R.layout.gridview_layout, moduleImageIdsArray, moduleSubtitlesArray, moduleColorsArray);
                moduleGrid.setAdapter(gridImageAdapter);
                moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        Log.e("position", i + moduleMap.get(moduleIdsArray[i]).getName());
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("TC APPROVAL")) {
                            Log.e("position", i + moduleMap.get(moduleIdsArray[i]).getName());
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            TcapprovalActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("STORE MANAGEMENT")) {
                            Log.e("position", i + moduleMap.get(moduleIdsArray[i]).getName());
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            StoreRquestedListActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        // MAINTENANCE opens nothing directly: openTicketsForModule first posts the
                        // user's role and id, and the tickets screen opens from that request's
                        // response callback.
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("MAINTENANCE")) {
                            openTicketsForModule(moduleIdsArray[i]);
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("TRANSPORT")) {
                            Log.e("position", i + moduleMap.get(moduleIdsArray[i]).getName());
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Transportrouteviews.class)
                                            .putExtra("module_id", moduleIdsArray[i])
                            );
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("SHOWCASE")) {
                            Log.e("position", i + moduleMap.get(moduleIdsArray[i]).getName());
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            ShowCase_updated.class).putExtra("module_id",
                                            moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("NOTIFICATIONS")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            NotifTabsActivity.class).putExtra("module_id",
                                            moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("HOMEWORK")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Homework_new.class).putExtra("module_id",
                                            moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("ATTENDANCE")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Attendance.class).putExtra("module_id",
                                            moduleIdsArray[i])
                                            .putExtra("presentstud", presentStudents)
                                            .putExtra("totalstud", totalStudents));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("EVENT CALENDAR")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            EventsHolidays.class).putExtra("module_id",
                                            moduleIdsArray[i])
                            );
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("CIRCULARS")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            CircularsViewAct.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        // For role "2" ONLINE CLASSES also passes user_id; every other role gets
                        // only module_id.
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("ONLINE CLASSES")) {
                            if (loginType.equals("2")) {
                                startActivity(
                                        new Intent(GridActivity_technician.this,
                                                OnlineActivity.class)
                                                .putExtra("module_id", moduleIdsArray[i])
                                                .putExtra("user_id", userId));
                            } else {
                                startActivity(
                                        new Intent(GridActivity_technician.this,
                                                OnlineActivity.class)
                                                .putExtra("module_id", moduleIdsArray[i])
                                );
                            }
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("DIGITAL CONTENT")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            DigitalContentActivity_new.class).putExtra("module_id",
                                            moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("ONLINE EXAMS")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            OnlineExamsActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        // DISCIPLINE opens the teacher variant for role "2" and the general view
                        // for every other role.
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("DISCIPLINE")) {
                            if (loginType.equals("2")) {
                                startActivity(
                                        new Intent(GridActivity_technician.this,
                                                ViewDisciplineAct_teacher.class)
                                                .putExtra("module_id", moduleIdsArray[i]));
                            } else {
                                startActivity(
                                        new Intent(GridActivity_technician.this,
                                                ViewDisciplineAct.class)
                                                .putExtra("module_id", moduleIdsArray[i]));
                            }
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("LESSON PLAN")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            LessonPlanActivity.class).putExtra("module_id",
                                            moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("APPOINTMENTS")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            AppointmentActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("STUDENTS")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            StudentsActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("FEES")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Fee_adminActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("DAY CARE")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            DayCareActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        // STAFF ATTENDANCE opens the same screen for all roles but sets type to
                        // "1" for role "2" and "2" otherwise, so loginType "5" gives type "2".
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("STAFF ATTENDANCE")) {
                            if (loginType.equals("2")) {
                                startActivity(
                                        new Intent(GridActivity_technician.this,
                                                StaffAttendance.class)
                                                .putExtra("module_id", moduleIdsArray[i])
                                                .putExtra("type", "1")
                                );
                            } else {
                                startActivity(
                                        new Intent(GridActivity_technician.this,
                                                StaffAttendance.class)
                                                .putExtra("module_id", moduleIdsArray[i])
                                                .putExtra("type", "2")
                                );
                            }
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("MY HR")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            HRAttendance.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("COLLECTION")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Collections.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("EMPLOYEES")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Employees_Act.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("PARENT SUPPORT")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            PSupport_ViewOpenTickets.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("SECURITY")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            SecurityGatepassesActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("EXPENSES")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            ExpensesActivity.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("ASSIGNMENT")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            ViewAssignments.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("HOSTEL MANAGEMENT")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            HostelStudentList.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                        if (moduleMap.get(moduleIdsArray[i]).getName().equals("TEACHERS")) {
                            startActivity(
                                    new Intent(GridActivity_technician.this,
                                            Teachers_List.class)
                                            .putExtra("module_id", moduleIdsArray[i]));
                        }
                    }
                });
            }

        }
    }


    /**
     * Builds the role request from schoolId, loginType and userId set in onCreate and hands body
     * and endpoint to loadModules, which builds the tiles from moduleMap without sending it.
     */
    private void fetchModules() {
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // role_id is the role code itself for role "2" and the user id otherwise:
                // loginType "2" sends "2", while loginType "5" with userId "17" sends "17".
                jsonObject.put("role_id", loginType.equals("2") ? loginType : userId);
                Log.e("GetModulesJson", jsonObject.toString());

                String url = getResources().getString(R.string.Link) + ApiEndpoints.modulesByRole;
                loadModules(jsonObject, url);
            } catch (Exception e) {
                // A null loginType makes equals throw above, and that, like a JSON error, ends
                // here with only a log line and no tiles.
                Log.e("Exception", e.toString());
            }
        } else {
            // Offline, Yes opens the system Wi-Fi settings and No closes every activity of the
            // task through finishAffinity; the tiles are not built in either case, and nothing in
            // this class calls fetchModules again on return.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do You want to Check?");
            builder.setTitle("No Internet Connection");
            builder.setPositiveButton("Yes", (dialog, which) -> {
                openWifiSettings(dialog, which);
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            builder.show();
        }
    }

    /**
     * Maps the role to the user_type the tickets endpoint receives: "10" and "5" become "3", "2"
     * stays "2", and any other code passes through unchanged, so "7" stays "7". A null loginType
     * throws inside the try and nothing is sent.
     */
    private void openTicketsForModule(String moduleId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("user_type", loginType.equals("10") || loginType.equals("5") ? "3" : loginType.equals("2") ? "2" : loginType);
            jsonObject.put("user_id", teacherId);
            Log.e("openTicketsJson", jsonObject.toString());
            String url = getString(R.string.Link) + ApiEndpoints.assignedMaintenanceTickets;
            requestOpenTickets(jsonObject, url, moduleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request runs through JsonRequestDialogTask and its result arrives in onResponse;
     * moduleId is kept only to log the tile name and to pass on to the tickets screen.
     */
    private void requestOpenTickets(JSONObject jsonObject, String url, String moduleId) {
        JsonRequestDialogTask jsonRequestDialogTask = new JsonRequestDialogTask(this, jsonObject, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty response gets only a toast.
                        if (response != null && !response.equals("")) {
                            Log.e("position", moduleId + moduleMap.get(moduleId).getName());
                            // The tickets screen opens for any non-empty response, before the body
                            // is parsed and whatever its status. The parse below sets
                            // maintenanceAssignee to "yes" only when status is "success" and count
                            // is above zero, otherwise "no". A parse error leaves it unchanged.
                            startActivity(new Intent(GridActivity_technician.this, MSupport_ViewOpenTickets.class).putExtra("module_id", moduleId));
                            try {
                                JSONObject reply = new JSONObject(response);
                                Log.e("openticketsResponse", response);
                                if (reply.getString("status").equals("success") && reply.getInt("count") > 0) {
                                    maintenanceAssignee = "yes";
                                } else {
                                    maintenanceAssignee = "no";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });
        jsonRequestDialogTask.execute();
    }

    /**
     * Opens a dialog with a transparent window background whose pager shows sliderImages and
     * advances on a timer until the close button, or any other dismissal, cancels that timer.
     */
    private void showBannerPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popupalert_custom_dialog);
        final ImageButton dialogButton = dialog.findViewById(R.id.btnClose);
        bannerPager = dialog.findViewById(R.id.cvp);
        sliderAdapter = new ImagePagerAdapter2(this, sliderImages);
        bannerPager.setAdapter(sliderAdapter);

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before advancing: with 3 images the pages go 0, 1, 2, then sliderIndex
                // equals the count and resets, so the fourth tick shows page 0 again. sliderIndex
                // is kept between popups, so a later popup resumes from the last value.
                if (sliderIndex == sliderAdapter.getCount()) {
                    sliderIndex = 0;
                }
                bannerPager.setCurrentItem(sliderIndex++, true);
            }
        };
        // Each call stores a new Timer in sliderTimer; the dismiss listener and onDestroy cancel
        // whichever one the field holds at that moment.
        sliderTimer = new Timer();
        sliderTimer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, POPUP_DELAY_MS, POPUP_PERIOD_MS);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                sliderTimer.cancel();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Compares against 0, the value of PackageManager.PERMISSION_GRANTED, for the fine location
     * permission.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    /**
     * Posts schoolId to the banner endpoint through JsonRequestSilentTask; all work happens in the
     * callback, and any parse or view error there is only printed.
     */
    public void fetchBanners() {
        try {
            String SCHOOL_STATUS_URL;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("school_id", schoolId);
            SCHOOL_STATUS_URL = getString(R.string.Link) + "getAdminBanner.php";
            Log.e("url", SCHOOL_STATUS_URL);
            Log.e("sendingbanner", jsonBody.toString() + SCHOOL_STATUS_URL);
            new JsonRequestSilentTask(this, jsonBody, SCHOOL_STATUS_URL, new ResponseListener() {
                @Override
                public void onResponse(String resultJson) {
                    try {
                        if (resultJson != null && !TextUtils.isEmpty(resultJson)) {
                            Log.e("sliders", resultJson);
                            try {
                                JSONObject sliderItem = new JSONObject(resultJson);
                                String status = String.valueOf(sliderItem.getString("status"));
                                // Banners are read only when status is "success" and count is
                                // above zero; otherwise both pagers keep their current visibility
                                // and no popup appears.
                                if (status.equals("success")) {
                                    if (sliderItem.getInt("count") > 0) {
                                        JSONArray bannerSlider = sliderItem.getJSONArray("banner");
                                        for (int i = 0; i < bannerSlider.length(); ++i) {
                                            JSONObject slider = bannerSlider.getJSONObject(i);
                                            // Type "2" banners collect for the popup and type "1"
                                            // for the inline pager, and other types are skipped.
                                            // Each URL is the response's images_path followed by
                                            // the banner's image, and only the first type "2"
                                            // banner sets bannerFrequency and bannerId.
                                            if (slider.getString("type").equals("2")) {
                                                sliderImages.add(sliderItem.getString("images_path") + slider.getString("image"));
                                                if (bannerFrequency.equals("")) {
                                                    bannerFrequency = slider.getString("frequency");
                                                    bannerId = slider.getString("id");
                                                }
                                            } else if (slider.getString("type").equals("1")) {
                                                promoImages.add(sliderItem.getString("images_path") + slider.getString("image"));
                                            }
                                        }
                                        // With promo images the static banner is hidden and the
                                        // pager auto-advances on the same 600 ms then 4000 ms
                                        // schedule as the popup; with none, the static banner
                                        // shows and the pager is hidden.
                                        if (!promoImages.isEmpty()) {
                                            mainBanner.setVisibility(View.GONE);
                                            promoPager.setVisibility(View.VISIBLE);
                                            promoAdapter = new ImagePagerAdapter(GridActivity_technician.this,
                                                    promoImages);
                                            promoPager.setAdapter(promoAdapter);
                                            final Handler handler = new Handler();
                                            final Runnable Update = new Runnable() {
                                                public void run() {
                                                    // Same wrap-then-advance cycle as the popup:
                                                    // promoIndex returns to 0 once it equals the adapter
                                                    // count.
                                                    if (promoIndex == promoAdapter.getCount()) {
                                                        promoIndex = 0;
                                                    }
                                                    promoPager.setCurrentItem(promoIndex++, true);
                                                }
                                            };
                                            promoTimer = new Timer();
                                            promoTimer.schedule(new TimerTask() { // task to be scheduled
                                                @Override
                                                public void run() {
                                                    handler.post(Update);
                                                }
                                            }, POPUP_DELAY_MS, POPUP_PERIOD_MS);
                                        } else {
                                            mainBanner.setVisibility(View.VISIBLE);
                                            promoPager.setVisibility(View.GONE);
                                        }
                                        if (!sliderImages.isEmpty()) {
                                            // Frequency "1" limits the popup to once a year per
                                            // banner: the key is the four-digit year followed by
                                            // bannerId, and a stored key equal to it ends the
                                            // callback before showBannerPopup. A new year or a
                                            // different id changes the key and the popup shows
                                            // once more.
                                            if (bannerFrequency.equals("1")) {
                                                Date date = new Date();
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                                                String strDate = simpleDateFormat.format(date);
                                                Log.e("tfreq", strDate + bannerId.toString());
                                                if (!prefsHelper.getYearlyBannerKey().equals((strDate + bannerId))) {
                                                    prefsHelper.setYearlyBannerKey((strDate + bannerId));
                                                } else {
                                                    return;
                                                }
                                            } else if (bannerFrequency.equals("2")) {
                                                Date date = new Date();
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                                String strDate = simpleDateFormat.format(date);
                                                Log.e("tfreqll", strDate);
                                                if (!prefsHelper.getDailyBannerDate().equals(strDate)) {
                                                    prefsHelper.setDailyBannerDate(strDate);
                                                } else {
                                                    return;
                                                }
                                            }
                                            showBannerPopup();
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
     * Sends the previous and new push tokens with the user's id; user_type is "2" for role "2" and
     * "5" for every other role, while user_id is teacherId either way. The new token replaces the
     * stored one only after a success status, so any other reply leaves the old value to be sent
     * as old_gcm_id next time.
     */
    private void updateGcmId(String newGcmId) {

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("school_id", schoolId);
            if (loginType.equals("2")) {
                jsonBody.put("user_id", teacherId);
                jsonBody.put("user_type", "2");
            } else {
                jsonBody.put("user_id", teacherId);
                jsonBody.put("user_type", "5");
            }

            SharedPreferences prefs = getSharedPreferences("Notif", MODE_PRIVATE);
            // An empty string goes out as old_gcm_id when no token has been stored yet.
            String notifId = prefs.getString("Notification", "");

            jsonBody.put("old_gcm_id", notifId);
            jsonBody.put("new_gcm_id", newGcmId);

            String LogOut_url = getString(R.string.Link) + "updateAdminappGcmId.php";
            Log.e("urlgcm", LogOut_url);
            Log.e("sendinggcm", jsonBody.toString());


            new JsonRequestSilentTask(this, jsonBody, LogOut_url, new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    Log.e("logout_responsegcm", result);
                    try {
                        JSONObject responseJson = new JSONObject(result);
                        String status = responseJson.getString("status");
                        if (status.equals("success")) {
                            Log.e("PushNotification", "token: " + newGcmId);

                            // Obtain the shared Preference
                            SharedPreferences saveNotif = getSharedPreferences("Notif", MODE_PRIVATE);

                            // Obtain the Editor
                            SharedPreferences.Editor editor = saveNotif.edit();

                            // Store the key value in sharedPreference
                            editor.putString("Notification", newGcmId);

                            // To store data
                            editor.commit();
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
     * Takes the dialog click arguments so the Yes button can call it, and opens the system Wi-Fi
     * settings screen.
     */
    private void openWifiSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Only request code 11 is recorded: the write_sdcard entry of the Pridevio_ParentPerms
     * preferences becomes 1 when the first result is 0 (granted), and 2 when it is denied or the
     * result array is empty, as happens when the request is cancelled. Other codes only reach
     * super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("write_sdcard", 2).commit();
            } else {
                getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("write_sdcard", 1).commit();
            }
        }
    }

    /**
     * Posts an empty JSON object to the staff app details endpoint with caching off, so a stored
     * earlier reply cannot decide the update path; errors reach an empty listener. On a success
     * status the reply also supplies googleMapApiKey and youtubeDeveloperKey.
     */
    private void checkAppUpdate() {
        JSONObject jsonObject = new JSONObject();
        String url = getString(R.string.Link) + ApiEndpoints.staffAppDetails;
        Request<JSONObject> appDetailsRequest = new JsonBodyRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onResponse(JSONObject response) {
                Log.e("AppDetails", response.toString());
                try {
                    if (response.getString("status").equals("success")) {
                        JSONObject appDetails = response.getJSONObject("appDetails");
                        String updateStatus = appDetails.getString("android_app_update_status");
                        String forceUpdateStatus = appDetails.getString("android_app_force_update_status");
                        // appVersion is parsed from its string and used only in the log line
                        // below.
                        int appVersion = Integer.parseInt(appDetails.getString("android_app_version"));
                        googleMapApiKey = appDetails.getString("google_map_api");
                        youtubeDeveloperKey = appDetails.getString("youtube_developer_key");
                        Log.e("Appversion", "282 " + appVersion + " " + updateStatus + "  " + forceUpdateStatus);
                        // Update "Yes" with force "Yes" starts an IMMEDIATE flow and sets
                        // updatePending; update "Yes" with force "No" starts a FLEXIBLE flow;
                        // update "Yes" with any other force value does nothing; any update value
                        // other than "Yes" also tries a FLEXIBLE flow.
                        if (updateStatus.equals("Yes")) {
                            if (forceUpdateStatus.equals("Yes")) {
                                Log.e("loop", "1");
                                updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                    @Override
                                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                        // IMMEDIATE starts only if Play reports an available
                                        // update of that allowed type; if not, but a download has
                                        // already finished, the install snackbar appears instead.
                                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                            updatePending = 1;
                                            try {
                                                updateManager.startUpdateFlowForResult(
                                                        appUpdateInfo,
                                                        GridActivity_technician.this,
                                                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                                                        updateRequestCode);
                                            } catch (IntentSender.SendIntentException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                            showUpdateSnackbar();
                                        }
                                    }
                                });


                            } else if (forceUpdateStatus.equals("No")) {
                                Log.e("loop", "app_update");
                                updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                    @Override
                                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                                            try {
                                                updateManager.startUpdateFlowForResult(
                                                        appUpdateInfo,
                                                        GridActivity_technician.this,
                                                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                                        updateRequestCode);
                                            } catch (IntentSender.SendIntentException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                            showUpdateSnackbar();
                                        }
                                    }
                                });

                            }
                        } else {
                            updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                @Override
                                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                        try {
                                            updateManager.startUpdateFlowForResult(
                                                    appUpdateInfo,
                                                    GridActivity_technician.this,
                                                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                                    updateRequestCode);
                                            Log.e("rc_app", String.valueOf(updateRequestCode));
                                        } catch (IntentSender.SendIntentException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                        showUpdateSnackbar();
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
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        appDetailsRequest.setShouldCache(false);
        // A new request queue is created on each call; checkAppUpdate runs only from onCreate, so
        // that is one queue per activity instance.
        Volley.newRequestQueue(this).add(appDetailsRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the forced path in checkAppUpdate has set updatePending, and passes the
        // same IMMEDIATE arguments as that path.
        if (updatePending == 1) {
            updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            updateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    GridActivity_technician.this,
                                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                                    updateRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showUpdateSnackbar();
                    }
                }
            });
        }
    }

    /**
     * Stays on screen until acted on; Install asks the update manager to complete the downloaded
     * update, and the action text uses the app's white color.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                "New app update is ready!",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    @Override
    protected void onStop() {
        // Removes the install listener added in onCreate or onRestart.
        if (updateManager != null) {
            updateManager.unregisterListener(installListener);
        }
        super.onStop();
    }

    /**
     * Adds back the listener removed in onStop, so an update that finishes downloading after the
     * user returns still raises the snackbar; onCreate does the first registration.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (updateManager != null) {
            updateManager.registerListener(installListener);
        }
    }

    /**
     * Cancels both timers before teardown so their threads stop posting page changes for a
     * finished activity; either may be null if its pager never started.
     */
    @Override
    protected void onDestroy() {
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        if (promoTimer != null) {
            promoTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The home item routes to onBackPressed, so it also leaves for the launcher, and the item is
     * then passed on to super as well.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
