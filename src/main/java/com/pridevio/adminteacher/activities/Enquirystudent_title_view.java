/*
 * Shows one section of an admission enquiry as a list, picked by the "enquiry_title" intent extra.
 * onCreate reads the school id and user type from the first row of the local SchoolUser table. If
 * the network is up, it starts requests: getuserdetails fills alldetail with the enquiry's values
 * under numeric string keys, and getuserfields fetches the server's field list and turns each
 * enabled field of that section into a "title : value" row. The Comments section skips both and
 * instead lists dated follow-up comments through getcommentdetails. For the Enquiry section,
 * dealfy first loads academic years so a year id can be shown as its title, and rows hold only
 * values that are already in alldetail when the field response is handled.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;

import util.NetworkChecker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;

/**
 * Lint's Range check is silenced for the class because onCreate passes getColumnIndex results
 * straight to getString, and a column absent from the query would yield -1 there.
 */
@SuppressLint("Range")
public class Enquirystudent_title_view extends BaseActivity2 {

    /**
     * Opened in onCreate only to read the user row, and closed again in the same method's finally
     * block.
     */
    SQLiteDatabase db_sqlite;
    String databaseFile;
    /**
     * Copied from the first row of SchoolUser in onCreate, and left null if anything there fails.
     * schoolid goes into most request bodies, and utp decides the type value sent for details.
     */
    String schoolid, utp, uid, tid;

    /**
     * Static, so all instances share it; onCreate rebuilds it from the app's data directory each
     * time.
     */
    private static String DATABASE_PATH = "";
    private static String DATABASE_NAME = "SchoolUser";
    private ListView mListView;

    String p = "", q = "", r = "";
    /**
     * Enquiry values keyed by numeric ids written as strings, e.g. "1" for the ward name.
     * getuserdetails clears and refills it, and getuserfields only reads it, looking up each id of
     * its section.
     */
    HashMap<String, String> alldetail = new HashMap<String, String>();
    /**
     * Parallel lists: acyr_title.get(i) is the title of the year whose id is acyr_id.get(i). Both
     * are filled by dealfy("loadyrs") and read by dealfy called with any other argument.
     */
    ArrayList<String> acyr_id = new ArrayList<String>();
    ArrayList<String> acyr_title = new ArrayList<String>();

    /**
     * Works in two modes. With "loadyrs" it starts a request for the school's academic years and
     * returns "loadyrs" itself, and the lists are filled later in the callback. With any other
     * string it treats the string as a year id and returns that year's title. If no loaded id
     * matches, for instance because the years have not arrived yet, it returns the string
     * unchanged. A null str throws before either branch is chosen.
     */
    private String dealfy(String str) {
        final String[] val = {str};
        if (val[0].equals("loadyrs")) {
            try {
                JSONObject perform = new JSONObject();
                perform.put("school_id", schoolid);
                // The body carries only school_id, and this request uses JsonRequestDialogTask
                // while the other requests here use JsonRequestSilentTask.
                new JsonRequestDialogTask(this, perform, getString(R.string.Link)+"get-academic-years.php", new ResponseListener() {
                    @Override
                    public void onResponse(String output) {
                        // A null or empty response is ignored without any message, so the lists
                        // keep whatever they already held.
                        if (output == null || output.equals("")) {
                        } else {
                            try {
                                JSONObject json = new JSONObject(output);
                                String statusis = json.getString("status");
                                if (statusis.equals("success")) {
                                    JSONArray jarray = json.getJSONArray("academicYears");

                                    // Cleared only once the status is success, so a failed reload
                                    // keeps the earlier years; clearing both together keeps their
                                    // indices aligned.
                                    acyr_id.clear();
                                    acyr_title.clear();

                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject jobject = jarray.getJSONObject(i);
                                        // Id and title are added in the same pass so the two lists
                                        // stay index-aligned. A missing key throws, and the lists
                                        // then hold only the entries read before the failing one.
                                        acyr_id.add(jobject.getString("id"));
                                        acyr_title.add(jobject.getString("academic_year"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).execute();

            }catch ( Exception ex){

            }
        } else {
            // Linear scan with no break, so if an id appears twice the later title wins. For
            // example, with ids ["3","4"] and titles ["A","B"], "4" returns "B" and "9" returns
            // "9".
            for (int i = 0; i < acyr_id.size(); i++) {
                if (acyr_id.get(i).equals(val[0])) {
                    val[0] = acyr_title.get(i);
                }
            }
        }
        return val[0];
    }

    /**
     * Posts perform to url and, on a success status, rebuilds alldetail from the response's "list"
     * object. Each value is read with getString, which throws if its key is absent. The catch then
     * shows a message, and alldetail keeps only the entries put before the failure because it was
     * cleared first. Any other status is shown as a toast. Nothing is drawn here; getuserfields
     * turns these entries into rows.
     */
    private void getuserdetails(JSONObject perform, String url) {

        new JsonRequestSilentTask(this, perform, url, new ResponseListener() {
            @Override
            public void onResponse(String output) {
                Log.e("enqstd", url+"  "+perform+"  \n" + output);

                if (output == null || output.equals("")) {
                    Toast.makeText(Enquirystudent_title_view.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);

                        String statusis = json.getString("status");
                        if (statusis.equals("success")) {
                            // Cleared before filling so keys from an earlier response do not
                            // survive into this one.
                            alldetail.clear();
                            JSONObject obj = json.getJSONObject("list");

                            // Keys are the field ids that getuserfields looks up. One key can
                            // belong to several sections; 15, 29 and 42 appear in both the
                            // Students and the Enquiry id lists.
                            alldetail.put("1", obj.getString("ward_name"));
                            alldetail.put("2", obj.getString("middle_name"));
                            alldetail.put("3", obj.getString("last_name"));
                            // The class comes from the intent extra rather than the response; if
                            // the extra is absent, null is stored, which HashMap allows.
                            alldetail.put("12", getIntent().getStringExtra("class"));
                            // Date fields pass through formatDate2. Other values, including the
                            // orientation date at key 94, are stored exactly as received.
                            alldetail.put("9", formatDate2(obj.getString("dob")));
                            alldetail.put("115", obj.getString("age"));
                            alldetail.put("85", obj.getString("nationality"));
                            alldetail.put("86", obj.getString("religion"));
                            alldetail.put("117", obj.getString("languages_spoken_home"));
                            alldetail.put("89", obj.getString("mother_tongue"));
                            alldetail.put("62", obj.getString("aadhar_number"));
                            alldetail.put("221", obj.getString("km"));
                            alldetail.put("45", obj.getString("gender"));
                            alldetail.put("197", obj.getString("single_parent"));
                            alldetail.put("139", obj.getString("height"));
                            alldetail.put("140", obj.getString("weight"));
                            alldetail.put("84", obj.getString("birth_place"));
                            alldetail.put("77", obj.getString("student_email"));
                            alldetail.put("116", obj.getString("caste_category"));
                            alldetail.put("11", obj.getString("school_id"));
                            alldetail.put("47", obj.getString("blood_group"));
                            alldetail.put("28", obj.getString("third_language"));
                            alldetail.put("15", obj.getString("std_refered"));
                            // The transport code is mapped by character replacement in order: "0"
                            // is removed, then "1" becomes "Yes" and "2" becomes "No". So "1"
                            // gives "Yes", "0" gives an empty string, and "10" first becomes "1"
                            // and then "Yes".
                            alldetail.put("29", obj.getString("std_transport").replace("0", "").replace("1", "Yes").replace("2", "No"));
                            alldetail.put("37", obj.getString("std_hostel"));
                            alldetail.put("224", obj.getString("hostel_category_id"));
                            alldetail.put("42", obj.getString("location"));
                            alldetail.put("121", obj.getString("pincode"));
                            alldetail.put("141", obj.getString("student_category"));
                            alldetail.put("167", obj.getString("asthamatic"));
                            alldetail.put("4", obj.getString("father_name"));
                            // Country code and number are joined with one space; the mother's
                            // number at key 39 is built the same way.
                            alldetail.put("163", obj.getString("father_country_code") + " " + obj.getString("mobile"));
                            alldetail.put("216", formatDate2(obj.getString("father_dob")));
                            alldetail.put("7", obj.getString("email"));
                            alldetail.put("201", obj.getString("father_residential_address"));
                            alldetail.put("178", obj.getString("father_official_address"));
                            alldetail.put("31", obj.getString("father_occupation"));
                            alldetail.put("49", obj.getString("father_qualification"));
                            alldetail.put("96", obj.getString("father_designation"));
                            alldetail.put("97", obj.getString("father_org"));
                            alldetail.put("51", obj.getString("annual_income"));
                            alldetail.put("98", obj.getString("father_aadhar"));
                            alldetail.put("5", obj.getString("mother_name"));
                            alldetail.put("39", obj.getString("mother_country_code") + " " + obj.getString("mother_mobile"));
                            alldetail.put("217", formatDate2(obj.getString("mother_dob")));
                            alldetail.put("78", obj.getString("mother_email"));
                            alldetail.put("202", obj.getString("mother_residential_address"));
                            alldetail.put("179", obj.getString("mother_official_address"));
                            alldetail.put("32", obj.getString("mother_occupation"));
                            alldetail.put("50", obj.getString("mother_qualification"));
                            alldetail.put("99", obj.getString("mother_designation"));
                            alldetail.put("100", obj.getString("mother_org"));
                            alldetail.put("102", obj.getString("mother_annual_income"));
                            alldetail.put("101", obj.getString("mother_aadhar"));
                            alldetail.put("105", obj.getString("guardian_name"));
                            alldetail.put("113", obj.getString("guardian_email"));
                            alldetail.put("109", obj.getString("guardian_occupation"));
                            alldetail.put("110", obj.getString("guardian_org"));
                            alldetail.put("108", obj.getString("guardian_qualification"));
                            alldetail.put("112", obj.getString("guardian_mobile"));
                            alldetail.put("114", obj.getString("guardian_aadhar_card_no"));
                            alldetail.put("142", obj.getString("emergency_person_name"));
                            alldetail.put("145", obj.getString("emergency_relationship"));
                            alldetail.put("143", obj.getString("emergency_contact"));
                            alldetail.put("20", obj.getString("enquiry_type"));
                            alldetail.put("21", obj.getString("enquiry_number"));
                            alldetail.put("14", formatDate2(obj.getString("follow_up_date")));
                            alldetail.put("206", obj.getString("owner1"));
                            alldetail.put("30", obj.getString("day_care"));
                            alldetail.put("207", obj.getString("owner2"));
                            alldetail.put("52", obj.getString("transport_ways"));
                            alldetail.put("53", obj.getString("cafeteria"));
                            // Holds the year title only if dealfy's year list was loaded before
                            // this response; otherwise the raw year id is stored.
                            alldetail.put("44", dealfy(obj.getString("enquiry_academic_year")));
                            alldetail.put("129", obj.getString("last_class"));
                            alldetail.put("22", obj.getString("previous_school"));
                            alldetail.put("222", obj.getString("previous_school_marks"));
                            alldetail.put("223", obj.getString("previous_school_year"));
                            alldetail.put("225", obj.getString("pen"));
                            alldetail.put("131", obj.getString("last_board_education"));
                            // Also read from the intent, so it is null when the extra is missing.
                            alldetail.put("75", getIntent().getStringExtra("source_name"));
                            alldetail.put("43", obj.getString("reference"));
                            alldetail.put("8", formatDate2(obj.getString("enquiry_date")));


                            // These six keys are the whole id list of the Sibling section.
                            alldetail.put("23", obj.getString("sibling1_name"));
                            alldetail.put("25", obj.getString("sibling1_grade"));
                            alldetail.put("123", obj.getString("sibling1_school"));
                            alldetail.put("24", obj.getString("sibling2_name"));
                            alldetail.put("26", obj.getString("sibling2_grade"));
                            alldetail.put("125", obj.getString("sibling2_school"));


                            alldetail.put("54", obj.getString("application_fee"));
                            alldetail.put("55", formatDate2(obj.getString("application_fee_date")));
                            alldetail.put("64", obj.getString("payment_mode"));
                            alldetail.put("63", obj.getString("application_receipt_no"));
                            alldetail.put("56", obj.getString("application_fee_comment"));

                            alldetail.put("58", formatDate2(obj.getString("pre_admission_test")));
                            alldetail.put("61", obj.getString("results"));
                            alldetail.put("59", obj.getString("marks"));
                            alldetail.put("60", obj.getString("max_marks"));
                            alldetail.put("57", obj.getString("test_description"));
                            alldetail.put("65", obj.getString("test_result_description"));

                            alldetail.put("70", obj.getString("reservation_amount"));
                            alldetail.put("71", formatDate2(obj.getString("reservation_date")));
                            alldetail.put("72", obj.getString("reservation_payment_mode"));
                            alldetail.put("41", obj.getString("receipt_no"));
                            alldetail.put("73", obj.getString("reservation_comment"));

                            alldetail.put("94", obj.getString("orientation_date"));
                            alldetail.put("95", obj.getString("orientation_time"));

                        } else {
                            // A non-success status is shown as received, and alldetail is left as
                            // it was.
                            Toast.makeText(Enquirystudent_title_view.this, "" + statusis, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(Enquirystudent_title_view.this, "Unable to load the enquiry details", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }).execute();
    }

    /**
     * Reformats a yyyy-MM-dd value as dd-MMM-yyyy, with the month as a short name in the device's
     * default locale. Empty input and the text "null" are returned as they are, and so is any
     * string whose start does not parse. parse reads only a leading date, so trailing text such as
     * a time is dropped from a reformatted result.
     */
    private String formatDate2(String day) {
        if (TextUtils.isEmpty(day) || day.equals("null")) {
            return day;
        } else {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
                DateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");
                day = finalDate.format(date);
            } catch (ParseException e) {
            }
            return day;
        }
    }

    /**
     * Rows of the latest field response, shared by getuserfields and the adapter it creates. The
     * adapter reads this list by position on every getView, so it is cleared and refilled in
     * place.
     */
    ArrayList<String> displayRows = new ArrayList<String>();

    /**
     * Posts perform to url and lists the enquiry's comments in the order the server returns them.
     * Two local parallel lists are built: date.get(i) feeds the bold first line and
     * comments.get(i) the second line of row i.
     */
    private void getcommentdetails(JSONObject perform, String url) {

        new JsonRequestSilentTask(this, perform, url, new ResponseListener() {
            @Override
            public void onResponse(String output) {
                Log.e("GetResult", url+"  "+perform+"  \n" + output);

                if (output == null || output.equals("")) {
                    Toast.makeText(Enquirystudent_title_view.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);

                        String statusis = json.getString("status");
                        // Either spelling of the success status is accepted.
                        if (statusis.equals("success") || statusis.equals("sucsess")) {
                            ArrayList<String> date = new ArrayList<String>();
                            ArrayList<String> comments = new ArrayList<String>();

                            JSONArray jsonArray = json.getJSONArray("comments");
                            // count is read separately from the array. A zero count only adds a
                            // toast, and the adapter is still set from whatever the array holds. A
                            // response without "count" throws and goes to the catch.
                            int count = json.getInt("count");

                            if (count == 0) {
                                Toast.makeText(Enquirystudent_title_view.this, "no comments found", Toast.LENGTH_SHORT).show();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                date.add(jsonObject.getString("follow_up_date"));

                                // Without comment text, the row shows the comment type and
                                // "-name"; with it, the text, type and "-name" each go on their
                                // own line. A part that is exactly the text "null" becomes empty,
                                // so a null name still leaves the "-".
                                if (TextUtils.isEmpty(jsonObject.getString("comments")) || jsonObject.getString("comments").equals("null")) {
                                    comments.add(jsonObject.getString("comment_type").replaceAll("^null$", "") + '\n' + "-" + jsonObject.getString("name").replaceAll("^null$", ""));
                                } else {
                                    comments.add(jsonObject.getString("comments").replaceAll("^null$", "") + '\n' + jsonObject.getString("comment_type").replaceAll("^null$", "") + '\n' + "-" + jsonObject.getString("name").replaceAll("^null$", ""));
                                }
                            }

                            // ArrayAdapter fills text1 with the item's text first; getView then
                            // replaces text1 with the date and puts the comment into text2.
                            ArrayAdapter<String> adp = new ArrayAdapter(Enquirystudent_title_view.this, android.R.layout.simple_list_item_2, android.R.id.text1, comments) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    View view = super.getView(position, convertView, parent);
                                    TextView text1 = view.findViewById(android.R.id.text1);
                                    text1.setTypeface(null, Typeface.BOLD);
                                    TextView text2 = view.findViewById(android.R.id.text2);

                                    try {
                                        // date shares positions with comments. If the date cannot
                                        // be parsed, text1 keeps the comment text that
                                        // ArrayAdapter put there.
                                        Date asas = new SimpleDateFormat("yyyy-MM-dd").parse(date.get(position));
                                        text1.setText(new SimpleDateFormat("dd-MMM-yyyy").format(asas));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    text2.setText(comments.get(position));
                                    return view;
                                }
                            };
                            // Replaces whatever adapter the list had before.
                            mListView.setAdapter(adp);

                        } else {
                            Toast.makeText(Enquirystudent_title_view.this, "" + statusis, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(Enquirystudent_title_view.this, "Unable to load the enquiry details", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts perform to url, then builds displayRows from the server's field list for the section
     * named by typre. A field is shown when its entry's status is "1" and alldetail holds a value
     * for its id. Titles come from the server and values from alldetail, so the result depends on
     * getuserdetails having filled alldetail before this response is handled.
     */
    private void getuserfields(JSONObject perform, String url, String typre) {

        new JsonRequestSilentTask(this, perform, url, new ResponseListener() {
            @Override
            public void onResponse(String output) {
                Log.e("GetResultstdfields", url+"  "+perform+"  \n" + output);

                if (output == null || output.equals("")) {
                    Toast.makeText(Enquirystudent_title_view.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);

                        String statusis = json.getString("status");
                        if (statusis.equals("success") || statusis.equals("sucsess")) {
                            // Cleared before building so rows from an earlier response do not
                            // remain.
                            displayRows.clear();

                            // These id lists must match the numeric keys that getuserdetails puts
                            // into alldetail. A new field needs both its key there and its id in
                            // one of these arrays. An unmatched typre leaves a single null
                            // element, so the first loop pass throws and the catch below shows a
                            // message.
                            // Every caller here passes one of the listed names.
                            Integer[] idd = new Integer[1];
                            if (typre.equals("Students")) {
                                idd = new Integer[]{1, 2, 3, 12, 9, 115, 85, 86, 117, 89, 62, 221, 45, 197, 139, 140, 84, 77, 116, 11, 47, 28, 15, 29, 37, 224, 42, 121, 141, 167};
                            } else if (typre.equals("Parents")) {
                                idd = new Integer[]{4, 163, 216, 7, 201, 178, 31, 49, 96, 97, 51, 98, 5, 39, 217, 78, 202, 179, 32, 50, 99, 100, 102, 101, 105, 113, 109, 110, 108, 112, 114, 142, 145, 143};
                            } else if (typre.equals("Enquiry")) {
                                idd = new Integer[]{20, 21, 14, 15, 206, 30, 42, 207, 52, 53, 44, 129, 22, 222, 223, 225, 131, 75, 29, 43, 8};
                            } else if (typre.equals("Sibling")) {
                                idd = new Integer[]{23, 25, 123, 24, 26, 125};
                            } else if (typre.equals("Application Form")) {
                                idd = new Integer[]{54, 55, 64, 63, 56};
                            } else if (typre.equals("Pre Admission")) {
                                idd = new Integer[]{58, 61, 59, 60, 57, 65};
                            } else if (typre.equals("Reservation")) {
                                idd = new Integer[]{70, 71, 72, 41, 73};
                            } else if (typre.equals("Orientation")) {
                                idd = new Integer[]{94, 95};
                            }

                            JSONArray jsonArray = json.getJSONArray("list");
                            // Field ids double as indices into the server's field list
                            for (int i = 0; i < idd.length; i++) {
                                Log.e("stdtagcount[p]", idd[i].toString());
                                // The list must be longer than the largest id requested here; for
                                // example, id 225 needs at least 226 entries. A shorter list
                                // throws a JSONException, which the catch below reports, and no
                                // adapter is set for this response.
                                JSONObject object = jsonArray.getJSONObject(idd[i]);

                                // Only entries whose status is exactly the string "1" are shown;
                                // any other status hides the field.
                                if (object.getString("status").equals("1")) {
                                    // Ids absent from alldetail are skipped without notice, e.g.
                                    // when the details response has not arrived yet or stopped
                                    // partway.
                                    if (alldetail.containsKey(String.valueOf(idd[i]))) {
                                        // Rows read "title : value". A value that is the text
                                        // "null" is cleared, so a field the server returns as null
                                        // shows as "Title : "; a value containing "null" stays whole.
                                        displayRows.add(jsonArray.getJSONObject(idd[i]).getString("title") + ' ' + ':' + ' ' + alldetail.get(String.valueOf(idd[i])).replaceAll("^null$", ""));
                                    }
                                }
                            }
                            // An empty result still gets an adapter below, so the list on screen
                            // shows no rows.
                            if (displayRows.isEmpty()) {
                                Toast.makeText(Enquirystudent_title_view.this, "No data Found", Toast.LENGTH_SHORT).show();
                            }

                            // Single-line rows, each set from displayRows at the same position.
                            ArrayAdapter<String> adp = new ArrayAdapter(Enquirystudent_title_view.this, android.R.layout.simple_list_item_1, android.R.id.text1, displayRows) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    View view = super.getView(position, convertView, parent);
                                    TextView text1 = view.findViewById(android.R.id.text1);
                                    text1.setText("" + displayRows.get(position));

                                    return view;
                                }
                            };
                            mListView.setAdapter(adp);

                        } else {
                            Toast.makeText(Enquirystudent_title_view.this, "" + statusis, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(Enquirystudent_title_view.this, "Unable to load the enquiry details", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Sets up the action bar with the section title, reads the stored user, then picks requests by
     * enquiry_title. Every title except Comments triggers getuserdetails, and each of the eight
     * field sections also calls getuserfields with its own name. Without a connection nothing is
     * requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquirystudent_title_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent_primary)));
        // The title is taken straight from the intent extra, which the later checks compare
        // against fixed section names.
        actionBar.setTitle(getIntent().getStringExtra("enquiry_title"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68     "+Build.VERSION.SDK_INT);

            // The database is expected in the databases folder under the app's data directory.
            DATABASE_PATH = getApplicationInfo().dataDir + "/databases/";
            databaseFile = DATABASE_PATH + DATABASE_NAME;

            // openOrCreateDatabase creates an empty file if none exists. The query then fails
            // because the table is missing, and the catch leaves the user fields null.
            db_sqlite = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = db_sqlite.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            // Only the first row is read. On an empty table moveToFirst returns false and
            // getString throws, which the catch also absorbs.
            cursor.moveToFirst();
            schoolid = cursor.getString(cursor.getColumnIndex("school_id"));
            utp = cursor.getString(cursor.getColumnIndex("utype"));
            uid = cursor.getString(cursor.getColumnIndex("uid"));
            tid = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception ex) {

        } finally {
            // Cursor and database are released in finally whether or not the read succeeded; later
            // code uses only the copied strings.
            if (cursor != null) {
                cursor.close();
            }
            if (db_sqlite != null) {
                db_sqlite.close();
            }
        }

        // Only the Enquiry section shows key 44, the one value dealfy translates, so years are
        // loaded only here. The load starts before getuserdetails, but key 44 gets the title only
        // if the years response is handled before the details response.
        if(getIntent().getStringExtra("enquiry_title").equals("Enquiry")){
            dealfy("loadyrs");
        }

        // Must be set before any response is handled, because every callback sets this list's
        // adapter.
        mListView = findViewById(R.id.comments_listview);

        // Fee Structure only gets a toast. It is not Comments, so getuserdetails still runs, but
        // no field request follows and no rows appear.
        if (getIntent().getStringExtra("enquiry_title").equals("Fee Structure")) {
            Toast.makeText(this, "Work in progress", Toast.LENGTH_SHORT).show();
        }

        NetworkChecker networkChecker = new NetworkChecker(this);
        boolean connected = networkChecker.isConnected();

        if (connected) {

            // Details are fetched for every title except Comments.
            if (!getIntent().getStringExtra("enquiry_title").equals("Comments")) {
                int yrplschol = 0;
                // BaseActivity2.academicYear must parse as an integer; this parseInt sits outside
                // the try below.
                int yr = Integer.parseInt(BaseActivity2.academicYear);
                int tyr = yr + 1;

                // The stored enquiry_academic_year is used when it is present and not the text
                // "null". Otherwise the year after BaseActivity2.academicYear is sent: an
                // academicYear of N sends N + 1.
                if(!TextUtils.isEmpty(helper.getString("enquiry_academic_year")) && !helper.getString("enquiry_academic_year").equals("null")){
                    yrplschol = Integer.parseInt(helper.getString("enquiry_academic_year"));
                }else {
                    yrplschol = tyr;
                }

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("school_id", schoolid);
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    // User type "10" is sent as type "5", and every other type is sent unchanged.
                    // A null utp throws here, and the catch only logs it.
                    if (utp.equals("10")) {
                        perform.put("type", "5");
                    } else {
                        perform.put("type", utp);
                    }

                    perform.put("academic_year", String.valueOf(yrplschol));
                    // Started before the field request below, since the field rows read what this
                    // response puts into alldetail.
                    getuserdetails(perform, "https://admissions.example/enquiry_ang_api/getEnquiryStudentData.php");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // The Comments section sends only enquiry_id to its own endpoint.
            if (getIntent().getStringExtra("enquiry_title").equals("Comments")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    getcommentdetails(perform, "https://admissions.example/enquiry_ang_api/getEnquiryComment.php");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
            // Each field section repeats this pattern: show the list, send enquiry_id and
            // school_id, and pass a section name that matches one of the names getuserfields
            // knows.
            if (getIntent().getStringExtra("enquiry_title").equals("Students")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Students");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // Parent rows include the two phone values that getuserdetails builds from country
            // code and number.
            if (getIntent().getStringExtra("enquiry_title").equals("Parents")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Parents");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // Enquiry rows include key 44, which shows a year title only when dealfy's years
            // arrived first.
            if (getIntent().getStringExtra("enquiry_title").equals("Enquiry")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Enquiry");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // Shows the six sibling keys: name, grade and school for two siblings.
            if (getIntent().getStringExtra("enquiry_title").equals("Sibling")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Sibling");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // The fee date at key 55 appears in dd-MMM-yyyy form after formatDate2.
            if (getIntent().getStringExtra("enquiry_title").equals("Application Form")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Application Form");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // The test date at key 58 is reformatted by formatDate2; marks and results are shown
            // as received.
            if (getIntent().getStringExtra("enquiry_title").equals("Pre Admission")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Pre Admission");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // The reservation date at key 71 is reformatted by formatDate2.
            if (getIntent().getStringExtra("enquiry_title").equals("Reservation")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Reservation");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            // The orientation date and time at keys 94 and 95 are shown as received, without
            // formatDate2.
            if (getIntent().getStringExtra("enquiry_title").equals("Orientation")) {
                mListView.setVisibility(View.VISIBLE);

                try {
                    JSONObject perform = new JSONObject();
                    perform.put("enquiry_id", getIntent().getStringExtra("enquiryid"));
                    perform.put("school_id", schoolid);

                    getuserfields(perform, "https://admissions.example/enquiry_ang_api/getEnquiryFields.php", "Orientation");
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        }
    }

    /**
     * The toolbar's home arrow acts like Back; the call to super still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
