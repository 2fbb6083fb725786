/*
 * Shows a school calendar screen. onCreate reads the school id, user id, user type and teacher id
 * from the first row of the local SchoolUser table. For user types 10 and 2 that arrive with a
 * module_id extra, loadModuleFeatures asks the server for the role's feature ids, then sets the
 * add button and six yes/no flags in the "Eventsmodule" preferences. loadCalendarEvents turns the
 * calendar response into coloured CalendarEvents on the CompactCalendarView and builds the
 * DayEventsAdapter for today. Day clicks and month scrolls then read events back from the calendar
 * view into that adapter, and eventDates picks the row to highlight and scroll to.
 */
package com.pridevio.adminteacher.EventCalender;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.CreateEvent_HolidayAct;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;

import adapters.DayEventsAdapter;
import adapters.ExpandableItemAdapter;
import adapters.ListItem;

import calendarevents.CalendarEvent;

import config.ApiEndpoints;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import model.EventDetails;

import app.net.json.JsonRequestSilentTask;

import util.NetworkChecker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Range")
public class Callendar_updated extends BaseActivity2{
    CompactCalendarView calendarView;
    DayEventsAdapter eventsAdapter;
    RecyclerView commentsView;
    ExpandableListView expandableList;
    FloatingActionButton addEventButton;
    TextView titleView,dateView;
    /**
     * Filled from the SchoolUser row in onCreate. If that read fails, the strings stay "" and
     * teacherId, which has no initialiser, stays null.
     */
    String schoolId="",emptyText1="",emptyText2="",userId="",userType="",teacherId;
    /**
     * Set in onCreate to the app's data directory plus "databases/". It is static, so every
     * instance of this activity shares it.
     */
    private static String databaseDir = "";
    /**
     * Used both as the database file name and as the table name in the query.
     */
    private static String userDbName = "SchoolUser";
    SQLiteDatabase database;
    String databasePath;
    ExpandableItemAdapter expandableAdapter;
    /**
     * Holds one dd-MM-yyyy string per event, in the same order as the events last put into the
     * adapter. indexOf on it gives the adapter row for a date.
     */
    ArrayList<String> eventDates;
    /**
     * Backs expandableAdapter. This class only clears it, in onMonthScroll.
     */
    ArrayList<ListItem> listItems;
    ListView eventsList;
    /**
     * Column labels starting on Monday, which match setFirstDayOfWeek(2) in onCreate.
     */
    String [] dayNames = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri","Sat","Sun"};
    /**
     * events holds whatever was last read back from the calendar view, for today, a clicked day or
     * a scrolled-to month.
     */
    List<CalendarEvent> events,pendingEvents;
    /**
     * Feature id strings from the last successful features response. The list is cleared before
     * each refill.
     */
    ArrayList<String> featureIds;

    /**
     * Creates the lists up front, so the adapter built in onCreate and the listener callbacks
     * always find non-null collections.
     */
    public Callendar_updated (){
        listItems = new ArrayList<>();
        featureIds = new ArrayList<>();
        eventDates = new ArrayList<>();
        pendingEvents = new ArrayList<>();
    }

    /**
     * Builds the screen, reads the user's identity, starts the feature and calendar requests, and
     * only then wires the list and calendar listeners.
     */
    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callendar_updated);
        titleView =findViewById(R.id.c_title);
        dateView = findViewById(R.id.date);
        eventsList = findViewById(R.id.events_list);
        expandableList = findViewById(R.id.list);
        commentsView = findViewById(R.id.comments);
        addEventButton = findViewById(R.id.fab);
        actionBar = getSupportActionBar();
        // Sets the action bar title and back arrow. onOptionsItemSelected sends the home arrow to
        // onBackPressed.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("SCHOOL CALENDAR");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Cursor cursor = null;
        try {
            // openOrCreateDatabase makes an empty file if none exists. The SchoolUser query then
            // fails, and the catch leaves every id field at its initial value.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + userDbName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from " + userDbName, null);
            // Only the first row is used. With no rows, moveToFirst returns false and getString
            // throws, which the catch absorbs.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            // Closed here on success. The finally block covers the failure path and skips a cursor
            // or database that is already closed.
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        // An empty userType from a failed read does not match here. It falls into the else branch,
        // which then writes "no" for every event and holiday flag.
        if (userType.equals("10") || userType.equals("2")) {
            Intent i = getIntent();
            // Without a module_id extra, no feature request is made. The Eventsmodule flags then
            // keep whatever an earlier run stored.
            if (i.hasExtra("module_id")) {
                String module_id = i.getStringExtra("module_id");
                NetworkChecker connectivityChecker = new NetworkChecker(this);
                if (connectivityChecker.isConnected()) {
                    try {
                        JSONObject  object = new JSONObject();
                        object.put("school_id", schoolId);
                        // User type 2 sends the literal role "2". User type 10 sends its user id
                        // as role_id.
                        object.put("role_id", userType.equals("2") ? "2" : userId);
                        object.put("employee_id", teacherId);
                        object.put("module_id", module_id);
                        Log.e("getModuleFeaturesJson", object.toString());
                        // The URL is the base Link string resource plus the endpoint path. The
                        // reply is handled inside loadModuleFeatures.
                        loadModuleFeatures(object, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }  else {
                    // This only skips the feature request. The calendar request below runs its own
                    // connectivity check.
                    Toast.makeText(Callendar_updated.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            // Every known user type except 10 and 2 gets all six flags set to "yes" without a
            // server check; an unread (empty) user type gets all six set to "no".
            String grant = userType.equals("") ? "no" : "yes";
            // This is the same preferences file and the same six keys that loadModuleFeatures
            // writes, so whichever of the two paths runs last decides the flags.
            SharedPreferences mPreferences = getSharedPreferences("Eventsmodule", MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("sendeventsms", grant);
            editor.putString("sendeventnotif", grant);
            editor.putString("edithol", grant);
            editor.putString("sendholsms", grant);
            editor.putString("sendholnotif", grant);
            editor.putString("editevent", grant);
            editor.apply();
        }
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            try {
                JSONObject  object = new JSONObject();
                object.put("school_id", schoolId);
                // User types 1 and 13 query by school id; every other type sends teacherId. A null
                // teacherId leaves user_id out of the request, because JSONObject.put with a null
                // value removes the key.
                object.put("user_id", userType.equals("1") || userType.equals("13") ? schoolId : teacherId);
                loadCalendarEvents(object, getResources().getString(R.string.Link) + ApiEndpoints.calendarStaffTeacherNotifications);

            } catch (Exception e) {
               e.printStackTrace();
            }
        }else {
            Toast.makeText(Callendar_updated.this, "Please Check your internet connectivity", Toast.LENGTH_SHORT).show();
        }

        calendarView =findViewById(R.id.compactcalendar_view);
        // 2 is Calendar.MONDAY, so weeks start on Monday, in line with dayNames.
        calendarView.setFirstDayOfWeek(2);
        calendarView.setDayColumnNames(dayNames);
        // The title shows the current month as an abbreviated month name, a dash and a four-digit
        // year, using the device's default locale.
        String date = new SimpleDateFormat("MMM-yyyy").format(new Date());
        titleView.setText(date);
        expandableAdapter = new ExpandableItemAdapter(Callendar_updated.this, listItems);
        expandableList.setAdapter(expandableAdapter);

        // Passing -1 treats no group as toggled, so the first sizing counts only groups that are
        // already expanded.
        fitListHeight(expandableList,-1);
        // Resizes before the click is handled. Returning false lets the list expand or collapse
        // the group itself, which is why fitListHeight treats the clicked group as already
        // toggled.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view,
                                        int groupPosition, long id) {
                fitListHeight(parent,groupPosition);
                return false;
            }
        });
        // Stays hidden until loadModuleFeatures finds feature id "352" in a successful response.
        addEventButton.setVisibility(View.GONE);
        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent add = new Intent(Callendar_updated.this, CreateEvent_HolidayAct.class);
                startActivity(add);
            }
        });
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            // Shows the clicked day's events in the adapter and highlights the row whose date
            // matches that day.
            @Override
            public void onDayClick(Date dateClicked) {
                DateFormat dateFormat = null;
                updateDateHeader(dateClicked);
                // Date.toString always uses this English layout, so parsing it back and formatting
                // it with the pattern below turns dateEvent into the clicked day as dd-MM-yyyy,
                // the same form stored in eventDates.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.ENGLISH);
                dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    java.util.Date datemm2 = simpleDateFormat.parse("" + dateClicked);
                    String dateEvent = dateFormat.format(datemm2);
                    // getEvents(Date) returns the events the calendar view holds for that day.
                    events = calendarView.getEvents(dateClicked);
                    // The adapter exists only after the calendar response has been handled. Until
                    // then, a click only updates the date header.
                    if (eventsAdapter != null) {
                        if (events.isEmpty()) {
                            eventsAdapter.setEvents(Callendar_updated.this, events);
                            Toast.makeText(Callendar_updated.this, "No Events Found !", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("smoothScrollTo", dateEvent + "Day was clicked: " + eventDates.toString() + " with events " + eventDates.indexOf(dateEvent));
                            eventsAdapter.setEvents(Callendar_updated.this, events);
                            Calendar firstt = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-mm-yyyy");
                            // Rebuild each event's day as zero-padded dd-MM-yyyy so it matches
                            // dateEvent for indexOf. MONTH is zero-based. Example: day 5 with MONTH
                            // index 2 gives "05-03-" followed by the year.
                            eventDates.clear();
                            for (int i = 0; i < events.size(); i++) {
                                String m = "";
                                firstt.setTimeInMillis(events.get(i).getTimeInMillis());
                                if (firstt.get(Calendar.DAY_OF_MONTH) < 10) {
                                    m = "0" + firstt.get(Calendar.DAY_OF_MONTH);
                                } else {
                                    m = "" + firstt.get(Calendar.DAY_OF_MONTH);
                                }
                                String dateMonth = "";
                                if (firstt.get(Calendar.MONTH) + 1 < 10) {
                                    dateMonth = "0" + (firstt.get(Calendar.MONTH) + 1);
                                } else {
                                    dateMonth = "" + (firstt.get(Calendar.MONTH) + 1);
                                }
                                String date = m + "-" + dateMonth + "-" + firstt.get(Calendar.YEAR);
                                // eventDates is cleared before this loop, so it holds only the
                                // clicked day's events, in the same order as the adapter rows.
                                eventDates.add(date);
                            }

                            // indexOf gives the first row whose rebuilt date equals dateEvent, or
                            // -1 if none does. The same index drives the adapter highlight,
                            // highlightItem and both scroll calls.
                            eventsAdapter.highlightDate(eventDates.indexOf(dateEvent),dateEvent);
                            commentsView.smoothScrollToPosition(eventDates.indexOf(dateEvent));
                            eventsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }
                                @Override
                                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                                }
                            });
                            // highlightItem looks the row up with getChildAt, which counts the
                            // children currently laid out rather than adapter positions. An index
                            // of -1, or a row that is not laid out, is skipped.
                            highlightItem(eventDates.indexOf(dateEvent));
                            commentsView.smoothScrollToPosition(eventDates.indexOf(dateEvent));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Cleared first, so indexOf below searches only dates built for this month.
                eventDates.clear();
                updateDateHeader(firstDayOfNewMonth);
                DateFormat dateFormat = null;
                Log.d("TAG2", "Month was scrolled to: " + firstDayOfNewMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.ENGLISH);
                dateFormat = new SimpleDateFormat("MMM-yyyy");
                try {
                    java.util.Date date2 = simpleDateFormat.parse("" + firstDayOfNewMonth);
                    String dateEvent = dateFormat.format(date2);
                    titleView.setText("" + dateEvent);
                    events = calendarView.getEvents(firstDayOfNewMonth);
                    Log.e("TAG1", "onMonthScroll : " + firstDayOfNewMonth + " with events " + events);
                    if (calendarView != null) {
                        // Clears the data behind the expandable list each time the month changes.
                        listItems.clear();
                        String date1 = "";
                        // An empty result still passes to setEvents, so rows from the previous
                        // month do not stay on screen.
                        if (events.isEmpty()) {
                            Toast.makeText(Callendar_updated.this, "No Events Found !", Toast.LENGTH_SHORT).show();
                            eventsAdapter.setEvents(Callendar_updated.this, events);
                        } else {
                            final Calendar firstt = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-mm-yyyy");
                            // Builds each event's date as zero-padded dd-MM-yyyy, in the same way
                            // as onDayClick, so it can be compared with dateEvent2.
                            for (int i = 0; i < events.size(); i++) {
                                String m = "";
                                firstt.setTimeInMillis(events.get(i).getTimeInMillis());
                                if (firstt.get(Calendar.DAY_OF_MONTH) < 10) {
                                    m = "0" + firstt.get(Calendar.DAY_OF_MONTH);
                                } else {
                                    m = "" + firstt.get(Calendar.DAY_OF_MONTH);
                                }
                                String mm = "";
                                if (firstt.get(Calendar.MONTH) + 1 < 10) {
                                    mm = "0" + (firstt.get(Calendar.MONTH) + 1);
                                } else {
                                    mm = "" + (firstt.get(Calendar.MONTH) + 1);
                                }
                                date1 = m + "-" + mm + "-" + firstt.get(Calendar.YEAR);
                                eventDates.add(date1);
                            }
                            eventsAdapter.setEvents(Callendar_updated.this, events);
                            // Returns the list to its top row for the new month.
                            commentsView.smoothScrollToPosition(0);
                            DateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
                            try {
                                java.util.Date datemm2 = simpleDateFormat.parse("" + firstDayOfNewMonth);
                                String dateEvent2 = dayFormat.format(datemm2);
                                // invalidateViews makes the ListView redraw every visible row.
                                eventsList.invalidateViews();
                                // dateEvent2 is the month's first day as dd-MM-yyyy. The highlight
                                // goes to the first event on that day, or to index -1 if there is
                                // none.
                                eventsAdapter.highlightDate(eventDates.indexOf(dateEvent2),dateEvent2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the inherited back handling, then opens a home screen chosen by user type. Types 10 and
     * 2 go to GridActivity_employee, and types 1 and 13 go to GridActivity. Any other type,
     * including an empty one from a failed read, goes to SplashActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i, grade;
        if (userType.equals("10") || userType.equals("2")) {
            grade = new Intent(Callendar_updated.this, GridActivity_employee.class);
            startActivity(grade);
        } else if (userType.equals("1") || userType.equals("13")) {
            grade = new Intent(Callendar_updated.this, GridActivity.class);
            startActivity(grade);
        } else {
            i = new Intent(Callendar_updated.this, SplashActivity.class);
            startActivity(i);
        }
    }

    /**
     * Turns a yyyy-MM-dd string into epoch milliseconds for midnight of that day in the default
     * time zone. Parsing is lenient and stops after the pattern, so trailing text is ignored and
     * an out-of-range month rolls into the next year. Unparseable input prints a stack trace and
     * returns 0.
     */
    public long parseDateToMillis(String date) {
        String OLD_FORMAT = "yyyy-MM-dd";
        String oldDateString = date;
        long milliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        try {
            Date d = sdf.parse(oldDateString);
            milliseconds = d.getTime();
            System.out.println("Date in milli :: " + milliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Posts json to url. On a "success" status it adds one CalendarEvent per calendarEvents entry
     * to the calendar view, then creates the day adapter, attaches it to the RecyclerView and
     * fills it with today's events.
     */
    private void loadCalendarEvents(final JSONObject json, String url) {
        JsonRequestSilentTask modules_task = new JsonRequestSilentTask(Callendar_updated.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("Callender_Updated",result);
                String dateType1, dateType2, status;
                // A null or empty body only shows a retry toast. A status other than "success"
                // changes nothing.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        status = resultObj.getString("status");
                        if (status.equals("success")) {
                            JSONArray messages = resultObj.getJSONArray("calendarEvents");
                            // The server sends dates as yyyy-MM-dd. dateFormat2 gives the
                            // dd-MM-yyyy start date kept on each model.
                            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                            CalendarEvent event = null;
                            EventDetails notifModel = null;
                            for (int i = 0; i < messages.length(); i++) {
                                // A missing key in any entry makes getString throw. The outer
                                // catch then stops the loop, so later entries are never added and
                                // the adapter is not built.
                                JSONObject notif = messages.getJSONObject(i);
                                notifModel = new EventDetails();
                                // The four types differ only in label, colour and which id is
                                // kept. The title holds the range, a newline, the label and name,
                                // then a comma and the raw type. For example, a type 1 entry gives
                                // "start to end", a newline, "Holiday - " plus its title, then
                                // ",1", with both dates as dd-MMM-yyyy.
                                if (notif.getString("type").equals("1")) {
                                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                    dateType1 = dateFormat.format(dateFormat1.parse(notif.getString("start")));
                                    dateType2 = dateFormat.format(dateFormat1.parse(notif.getString("end")));
                                    notifModel.setTitle(dateType1 + " to " + dateType2 +"\n" + "Holiday - " + notif.getString("title") + "," + notif.getString("type"));
                                    notifModel.setStatus("1");
                                    notifModel.setStartDate(dateFormat2.format(dateFormat1.parse(notif.getString("start"))));
                                    notifModel.setItemId(notif.getString("holiday_id"));
                                    notifModel.setType(notif.getString("type"));
                                    notifModel.setSchoolId(schoolId);
                                    notifModel.setUserType(userType);
                                    notifModel.setHolidayCategory(notif.getString("holiday_category"));
                                    // Each event is placed on its start day only. The end date
                                    // appears only in the title text.
                                    event =  new CalendarEvent(getResources().getColor(R.color.quantum_orange), parseDateToMillis(notif.getString("start")), notifModel);
                                    notifModel.setDescription(notif.getString("description"));
                                } else if (notif.getString("type").equals("2")) {
                                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                    dateType1 = dateFormat.format(dateFormat1.parse(notif.getString("start")));
                                    dateType2 = dateFormat.format(dateFormat1.parse(notif.getString("end")));
                                    notifModel.setTitle(dateType1 + " to " + dateType2 + "\n" + "Attendance - " + notif.getString("title") + "," + notif.getString("type"));
                                    notifModel.setStatus("1");
                                    notifModel.setItemId("");
                                    notifModel.setType(notif.getString("type"));
                                    notifModel.setSchoolId(schoolId);
                                    notifModel.setUserType(userType);
                                    notifModel.setStartDate(dateFormat2.format(dateFormat1.parse(notif.getString("start"))));
                                    event =  new CalendarEvent(getResources().getColor(R.color.red), parseDateToMillis(notif.getString("start")), notifModel);
                                    notifModel.setDescription(notif.getString("description"));
                                } else if (notif.getString("type").equals("3")) {
                                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                    dateType1 = dateFormat.format(dateFormat1.parse(notif.getString("start")));
                                    dateType2 = dateFormat.format(dateFormat1.parse(notif.getString("end")));
                                    notifModel.setTitle(dateType1 + " to " + dateType2 + "\n" + "Event - " + notif.getString("title") + "," + notif.getString("type"));
                                    notifModel.setStatus("1");
                                    // Only holidays (type 1) and events (type 3) carry a server
                                    // id. Types 2 and 4 get an empty item id.
                                    notifModel.setItemId(notif.getString("event_id"));
                                    notifModel.setType(notif.getString("type"));
                                    notifModel.setSchoolId(schoolId);
                                    notifModel.setUserType(userType);
                                    notifModel.setStartDate(dateFormat2.format(dateFormat1.parse(notif.getString("start"))));
                                    event =  new CalendarEvent(getResources().getColor(R.color.green), parseDateToMillis(notif.getString("start")), notifModel);
                                    notifModel.setDescription(notif.getString("description"));
                                } else if (notif.getString("type").equals("4")) {
                                    notifModel.setDescription(notif.getString("description"));
                                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                    dateType1 = dateFormat.format(dateFormat1.parse(notif.getString("start")));
                                    dateType2 = dateFormat.format(dateFormat1.parse(notif.getString("end")));
                                    // Exams use the subject field as their name instead of title.
                                    notifModel.setTitle(dateType1 + " to " + dateType2 + "\n" + "Exam - " + notif.getString("subject") + "," + notif.getString("type"));
                                    notifModel.setStatus("1");
                                    notifModel.setItemId("");
                                    notifModel.setSchoolId(schoolId);
                                    notifModel.setUserType(userType);
                                    notifModel.setType(notif.getString("type"));
                                    notifModel.setStartDate(dateFormat2.format(dateFormat1.parse(notif.getString("start"))));
                                    event =  new CalendarEvent(getResources().getColor(R.color.blue), parseDateToMillis(notif.getString("start")), notifModel);
                                } else {
                                    // Reassigning event here stops the previous entry's event from
                                    // being passed to addEvent a second time.
                                    event = null;
                                }
                                calendarView.addEvent(event);
                            }
                            calendarView.setSelected(true);
                            // Reads today's events by timestamp to create the adapter, then reads
                            // them again by Date below to fill it.
                            events = calendarView.getEvents(Calendar.getInstance().getTimeInMillis());
                            eventsAdapter = new DayEventsAdapter(Callendar_updated.this, events);
                            // Vertical, non-reversed layout, so row index 0 is the top row that
                            // the scroll calls aim at.
                            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(Callendar_updated.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            commentsView.setLayoutManager(recyclerViewLayoutManager);
                            commentsView.setItemAnimator(new DefaultItemAnimator());
                            commentsView.setAdapter(eventsAdapter);
                            eventsList.setFocusableInTouchMode(false);
                            try {
                                events = calendarView.getEvents(new Date());
                                if (eventsAdapter != null) {
                                    // Both branches set the same list. The empty case also shows a
                                    // toast.
                                    if (events.isEmpty()) {
                                        Toast.makeText(Callendar_updated.this, "No Events Found !", Toast.LENGTH_SHORT).show();
                                        eventsAdapter.setEvents(Callendar_updated.this, events);
                                    } else {
                                        eventsAdapter.setEvents(Callendar_updated.this, events);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Callendar_updated.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }
            }
        });
        modules_task.execute();
    }

    /**
     * Writes the date as dd-MMM-yyyy into dateView and returns it. After a parse failure it
     * returns "" and leaves dateView unchanged. The month abbreviation follows the device's
     * default locale, because only the parser is fixed to English.
     */
    public String updateDateHeader(Date date) {
        String eventDate ="";
        DateFormat dateFormat = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.ENGLISH);
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            java.util.Date date2 = simpleDateFormat.parse("" + date);
            eventDate = dateFormat.format(date2);
            dateView.setText("" + eventDate);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("ParseException", "Events: " + e);
        }
        return eventDate;
    }

    // Sizes the list to its groups plus the children of expanded groups, treating the given group as toggled.
    private void fitListHeight(ExpandableListView view, int group) {
        ExpandableListAdapter listAdapter = view.getExpandableListAdapter();
        int totalHeight = 0;
        // onCreate calls this before the first layout, when getWidth() is still 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, view);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // Counts a group's children when it is expanded and is not the toggled group, or when
            // it is collapsed and is the toggled group. For example, clicking expanded group 1
            // drops its children, and clicking collapsed group 1 adds them.
            if (((view.isGroupExpanded(i)) && (i != group))
                    || ((!view.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, view);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Adds one divider between each pair of groups. For example, three groups 50 pixels tall
        // with a 2-pixel divider give 150 + 2 × 2 = 154.
        int height = totalHeight
                + (view.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // An empty list gives 0, or a negative value from the divider term, so it falls back to a
        // 200-pixel height.
        if (height < 10)
            height = 200;
        params.height = height;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    /**
     * The home arrow runs onBackPressed and then still falls through to the inherited handler.
     * Other items go straight to the inherited handler.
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

    /**
     * Paints the row's "linear" layout red, then makes the RecyclerView rebind that position
     * through the adapter. A -1 position returns early, because getChildAt gives null.
     */
    private void highlightItem(int position) {
        View item = commentsView.getChildAt(position);
        if(item==null)
            return;
        LinearLayout linearLayout = item.findViewById(R.id.linear);
        linearLayout.setBackgroundColor(Color.RED);
        eventsAdapter.notifyItemChanged(position);
    }

    /**
     * Posts json through the dialog task and maps the returned feature ids onto the add button and
     * six yes/no flags in the "Eventsmodule" preferences.
     */
    private void loadModuleFeatures(final JSONObject json, String url) {
        JsonRequestDialogTask modules_task = new JsonRequestDialogTask(Callendar_updated.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                String status;
                // A null or empty body only shows a toast. The stored flags and the button stay as
                // they were.
                if (result != null && !result.equals("")) {
                    Log.e("getModuleFeaturesResult", json.toString() + url + "\n" + result);
                    try {
                        SharedPreferences mPreferences = getSharedPreferences("Eventsmodule", MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPreferences.edit();
                        JSONObject resultObj = new JSONObject(result);
                        // A missing status key throws JSONException before apply runs, so nothing
                        // is written.
                        status = resultObj.getString("status");
                        if (status.equals("success")) {
                            // Cleared first, so ids from an earlier response do not count.
                            featureIds.clear();
                            JSONArray messages = resultObj.getJSONArray("Features");
                            for (int i = 0; i < messages.length(); i++) {
                                JSONObject notif = messages.getJSONObject(i);
                                featureIds.add(notif.getString("id"));
                            }
                            if (!featureIds.contains("352")) {
                                addEventButton.setVisibility(View.GONE);
                            } else {
                                addEventButton.setVisibility(View.VISIBLE);
                            }
                            // Each flag is "yes" only when its id is present. A successful
                            // response with an empty Features array therefore writes "no" for all
                            // six.
                            if (featureIds.contains("634")) {
                                editor.putString("editevent", "yes");
                            } else {
                                editor.putString("editevent", "no");
                            }if (featureIds.contains("635")) {
                                editor.putString("sendeventsms", "yes");
                            } else {
                                editor.putString("sendeventsms", "no");
                            }
                            if (featureIds.contains("636")) {
                                editor.putString("sendeventnotif", "yes");
                            } else {
                                editor.putString("sendeventnotif", "no");
                            }
                            if (featureIds.contains("637")) {
                                editor.putString("edithol", "yes");
                            } else {
                                editor.putString("edithol", "no");
                            }
                            if (featureIds.contains("638")) {
                                editor.putString("sendholsms", "yes");
                            } else {
                                editor.putString("sendholsms", "no");
                            }
                            if (featureIds.contains("639")) {
                                editor.putString("sendholnotif", "yes");
                            } else {
                                editor.putString("sendholnotif", "no");
                            }

                        } else {
                            // Any status other than "success" hides the button and writes "no" for
                            // all six flags.
                            addEventButton.setVisibility(View.GONE);
                            editor.putString("sendeventsms", "no");
                            editor.putString("sendeventnotif", "no");
                            editor.putString("edithol", "no");
                            editor.putString("sendholsms", "no");
                            editor.putString("sendholnotif", "no");
                            editor.putString("editevent", "no");
                        }
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background, so later reads of Eventsmodule see the new values.
                        editor.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Callendar_updated.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        modules_task.execute();
    }
}
