/*
 * Builds and submits a lesson plan. On creation it reads user details from a local SQLite table
 * and from shared preferences, then asks the server for the class list and for the school's custom
 * lesson-plan fields. Picking a class, then a subject, then a chapter fires the next request; each
 * fills parallel name and id lists whose index 0 is a placeholder, so a spinner position maps
 * straight to an id, and picking a topic fills the objective and description boxes. On submit the
 * handler checks the selections and date range, collects custom field values from LessonAdapter's
 * static arrays, adds an optional Base64 image or document, posts the JSON and then opens a home
 * screen chosen by the stored user type.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.UriPathResolver;
import util.NetworkChecker;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import config.ApiEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.LessonAdapter;

import model.ReportSheet;

/**
 * The Range lint suppression covers the getColumnIndex calls in onCreate and onActivityResult,
 * whose results go straight into getString without a check for -1.
 */
@SuppressLint("Range")
public class CreateLessonPlanActivity extends AppCompatActivity
{
    /**
     * Views, picked ids and lookup tables below are shared by the network callbacks and the nested
     * spinner listeners, all of which run on the main thread through the response listener and the
     * UI.
     */
    ActionBar actionBar;
    TextView dateView;
    TextView startDateView, endDateView;
    private Calendar calendar;
    /**
     * One picked year, month and day is shared by all three date pickers, so each dialog opens on
     * whatever date was last chosen in any of them. pickedYear of 0 means nothing has been picked
     * yet, and pickedMonth is kept 1-based.
     */
    private int pickedYear, pickedMonth, pickedDay;

    Spinner classSpinner;
    Spinner subjectSpinner;
    Spinner chapterSpinner;
    Spinner topicSpinner;
    /**
     * Filled from the first row of the local database table in onCreate; of these four values only
     * teacherId is later sent to the server.
     */
    String userTypeStored;
    String schoolId;
    String userId;
    String teacherId;
    /**
     * Read from the userDetails shared preferences; these are the values sent in every request and
     * used to choose the screen to return to.
     */
    String prefSchoolId;
    String prefUserId;
    String prefUserType;
    /**
     * An empty string means nothing is chosen; the submit handler refuses to send while the class
     * or subject id is still empty.
     */
    String selectedClassId = "";
    String selectedSubjectId = "";
    String selectedMasterSubjectId = "";
    String selectedChapterId ="";
    String selectedTopicId ="";
    String topicObjective,topicDescription;

    /**
     * Name-to-id tables filled from each response. A later entry with the same name overwrites the
     * earlier one, which is why the spinner listeners read ids by position from the lists instead;
     * masterSubjectIdMap is the exception and is keyed by subject id.
     */
    HashMap<String, String> classIdMap = new HashMap<>();
    HashMap<String, String> subjectIdMap = new HashMap<>();
    HashMap<String, String> masterSubjectIdMap = new HashMap<>();
    HashMap<String, String> chapterIdMap = new HashMap<>();
    HashMap<String, String> topicIdMap = new HashMap<>();
    HashMap<String, String> topicObjectiveMap = new HashMap<>();
    HashMap<String, String> topicDescriptionMap = new HashMap<>();
    /**
     * Parallel lists: names back the spinners and the matching id lists hold an empty string at
     * index 0 for the placeholder, so names.get(i) and ids.get(i) always describe the same entry.
     */
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> classIds = new ArrayList<>();
    ArrayList<String> subjectIds = new ArrayList<>();
    ArrayList<String> chapterIds = new ArrayList<>();
    /**
     * Three lists kept in step with topicNames, each with "" at index 0, so a topic position gives
     * its id, objective and description together.
     */
    ArrayList<String> topicIds = new ArrayList<>(), topicObjectives = new ArrayList<>(), topicDescriptions = new ArrayList<>();
    /**
     * Collects the split dropdown options of every custom field in response order, not just one
     * field's.
     */
    ArrayList<String> dropdownOptions = new ArrayList<>();

    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> chapterNames = new ArrayList<>();
    ArrayList<String> topicNames = new ArrayList<>();
    EditText objectiveEdit;
    EditText descriptionEdit;
    EditText expectedOutputEdit;
    EditText assessmentEdit;
    RecyclerView customFieldList;
    TextView attachmentView;
    Button submitButton;
    File selectedFile;
    private Uri fileUri;
    String fileUriString;
    /**
     * displayDateFormat renders dd/MM/yyyy for the views in the default locale; apiDateFormat
     * renders yyyy-MM-dd in Locale.US for request fields.
     */
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat apiDateFormat;
    String displayDate, todayDisplay;
    /**
     * yyyy-MM-dd strings; they start as today and are replaced by the pickers. startDateIso and
     * endDateIso are what the submit request carries.
     */
    String lessonDate, startDateIso, endDateIso;
    /**
     * Set only when the start or end picker parses its chosen date; the submit handler compares
     * them to enforce the range.
     */
    Date startDate,endDate;
    ReportSheet currentField;
    private LinearLayoutManager layoutManager;
    private LessonAdapter fieldAdapter;
    /**
     * Custom field descriptions built from the lesson plan fields response; fieldCount is that
     * response's field count and bounds the submit loop that reads LessonAdapter's value arrays.
     */
    ArrayList<ReportSheet> customFields = new ArrayList<>();
    private int fieldCount;

    /**
     * The database file lives at <dataDir>/databases/SchoolUser, and the query in onCreate reads a
     * table of the same name.
     */
    private static String databaseName = "SchoolUser";
    String databaseFile;
    private static String databaseDir = "";
    SQLiteDatabase database;

    /**
     * Set by onActivityResult: fileName is the shown name of the chosen file and filePath its
     * resolved filesystem path, which loadBitmap reads for image uploads.
     */
    String fileName = null;
    String filePath = " ";

    // Function to load the bitmap object from the file path
    private Bitmap loadBitmap(String filePath)
    {
        // Returns null on any failure, such as a missing file or unreadable path;
        // BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
        try
        {
            // Open the file
            File file = new File(filePath);

            // Decode the file into a Bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps four bytes per pixel, so a 1000x1000 image takes about 4 MB in
            // memory before it is compressed again.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // try-with-resources closes the stream even when decoding throws, and the outer catch
            // turns that failure into a null result.
            try (FileInputStream stream = new FileInputStream(file))

            {
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                return bitmap;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole content behind a Uri through the content resolver and returns it as Base64
     * with line breaks. It also stores the Uri string in fileUriString. Any failure, including an
     * unopenable Uri, yields "", which the document branch of the submit handler treats as
     * unreadable.
     */
    public String encodeFileToBase64(Uri fileUri)
    {
        fileUriString = fileUri.toString();
        String encodedString = "";

        try (InputStream inputStream =  getApplicationContext().getContentResolver().openInputStream(fileUri))
        {

            // The entire file is held in memory; a 10 MB document becomes a 10 MB array and about
            // 13.5 MB of Base64 text.
            byte[] bytes = readStreamBytes(inputStream);

            // Base64.DEFAULT inserts a newline every 76 output characters, unlike the NO_WRAP form
            // used for images.
            encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * Copies a stream to a byte array in chunks of up to 1024 bytes until read returns -1. For a
     * 2500-byte stream the reads could return 1024, 1024 and 452 bytes, giving a 2500-byte result.
     * The caller owns the stream and closes it.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1)
        {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Re-encodes the bitmap as JPEG at quality 70 and returns single-line Base64. A null bitmap
     * from loadBitmap makes compress throw; the submit handler's catch absorbs it, so nothing is
     * posted.
     */
    public String encodeBitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        return encoded;
    }

    private void handleMissingPermission() {}

    /**
     * Posts the class request and rebuilds the class lists from the reply. Each reply first resets
     * the subject, chapter and topic names and the objective and description boxes, so old choices
     * never survive a class list reload.
     */
    private void fetchClasses(JSONObject gettingJsonData, String url)
    {
        new JsonRequestSilentTask(this,gettingJsonData, url, new ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String gettingResponse) {
                Log.e("ClassesResponse", gettingResponse.toString());

                // The reset runs before the empty-response check, so even a failed call leaves
                // just the placeholders in place.
                descriptionEdit.setText("");
                objectiveEdit.setText("");
                classNames.clear();
                subjectNames.clear();
                chapterNames.clear();
                topicNames.clear();
                // classNames is the same list the class spinner's adapter wraps, so this callback
                // refills it in place rather than setting a new adapter.
                classNames.add("Select Class");
                subjectNames.add("Select Subject");
                chapterNames.add("Select Chapter");
                classIds.clear();
                // The empty id at index 0 lines up with the "Select Class" entry at index 0 of
                // classNames.
                classIds.add("");

                // An empty reply from the request task is treated as a network failure.
                if (gettingResponse.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(gettingResponse);
                        Log.e("ClassesResponse", jsonObject.toString());
                        // count and status are both required keys; a missing one throws
                        // JSONException, which the catch below logs, leaving only the
                        // placeholders.
                        int count = jsonObject.getInt("count");

                        String status = jsonObject.getString("status");

                        if (status.equals("success"))
                        {
                            // A success reply with count 0 shows a toast and adds no classes.
                            if(count==0)
                            {

                                Toast.makeText(CreateLessonPlanActivity.this, "Classes Not Available",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                JSONArray classJson   = jsonObject.getJSONArray("classes");

                                for (int ci = 0; ci < classJson.length(); ci++)
                                {
                                    JSONObject individualClassDetails = classJson.getJSONObject(ci);
                                    String className = individualClassDetails.getString("class_name");
                                    String classId = individualClassDetails.getString("class_id");
                                    // Duplicate class names overwrite the map entry, but
                                    // classNames and classIds keep both rows in order.
                                    classIdMap.put(className, classId);
                                    classNames.add(className);
                                    classIds.add(classId);
                                }

                                Log.e("classlist", classNames.toString());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts the subject request for the chosen class and binds the reply to the subject spinner.
     * Subject, chapter and topic names are reset first, so a new class never shows stale chapters
     * or topics.
     */
    public void fetchSubjects(JSONObject gettingJsonData, String url)
    {
        new JsonRequestSilentTask(this,gettingJsonData, url, new ResponseListener() {
            @Override
            public void onResponse(String gettingResponse) {
                descriptionEdit.setText("");
                objectiveEdit.setText("");
                subjectNames.clear();
                chapterNames.clear();
                topicNames.clear();
                subjectNames.add("Select Subject");
                subjectIds.clear();
                // Index 0 of subjectIds stays "" to match the "Select Subject" placeholder.
                subjectIds.add("");

                // Unlike fetchClasses, a null reply is caught here as well and reported as a
                // network problem.
                if (gettingResponse != null && !gettingResponse.equals(""))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(gettingResponse);

                        String status = jsonObject.getString("status");
                        Log.e("getSubjectsRespone", jsonObject.toString());

                        if (status.equals("success"))
                        {
                            JSONArray subjectsJson   = jsonObject.getJSONArray("subjects");

                            for (int si = 0; si < subjectsJson.length(); si++)
                            {
                                JSONObject individualSubjectDetails = subjectsJson.getJSONObject(si);
                                String subjectName = individualSubjectDetails.getString("subject_name");
                                String subjectId = individualSubjectDetails.getString("subject_id");
                                // Stored by subject id so the subject listener can look up the
                                // master id after reading the id by position.
                                String masterSubjectId = individualSubjectDetails.getString("master_class_subject_id");

                                subjectIdMap.put(subjectName, subjectId);
                                // Each subject id maps to its master subject id, which is the key
                                // the chapter request and the final submit use instead of the
                                // subject id.
                                masterSubjectIdMap.put(subjectId, masterSubjectId);
                                subjectNames.add(subjectName);
                                subjectIds.add(subjectId);
                            }

                            // A fresh adapter is set on every success reply; when the status is
                            // neither success nor failed the spinner keeps its old adapter.
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, subjectNames );
                            //selecting the type of layout options
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            subjectSpinner.setAdapter(arrayAdapter);
                        }
                        else if (status.equals("failed"))
                        {
                            // Only the literal status "failed" gets a message; any other status
                            // does nothing.
                            Toast.makeText(getApplicationContext(), "Subjects Not Found ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                    e.printStackTrace();
                }
                }
                else
                    {
                    Toast.makeText(CreateLessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts the chapter request for the chosen master subject and binds the reply to the chapter
     * spinner, after clearing the chapter and topic names and the two text boxes.
     */
    public void fetchChapters(JSONObject gettingJsonData, String url)
    {
        new JsonRequestSilentTask(this,gettingJsonData, url, new ResponseListener() {
            @Override
            public void onResponse(String gettingResponse) {
                descriptionEdit.setText("");
                objectiveEdit.setText("");

                chapterNames.clear();
                topicNames.clear();
                chapterNames.add("Select Chapter");
                chapterIds.clear();
                // The "" at index 0 keeps chapterIds aligned with the "Select Chapter"
                // placeholder.
                chapterIds.add("");

                if (gettingResponse != null && !gettingResponse.equals(""))
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(gettingResponse);
                        String status=jsonObject.getString("status");

                        Log.e("getChapters respone", jsonObject.toString());

                        if(status.equals("success"))
                        {
                            JSONArray chaptersJson   = jsonObject.getJSONArray("chapters");

                            for (int ci = 0; ci < chaptersJson.length(); ci++)
                            {
                                JSONObject individualChapterDetails = chaptersJson.getJSONObject(ci);
                                String chapterName = individualChapterDetails.getString("chapter_name");

                                // Every key read here must be present; getString throws
                                // JSONException on a missing one, which abandons the remaining
                                // chapters and skips binding the adapter.
                                String masterSubId = individualChapterDetails.getString("master_class_subject_id");
                                // The chapter's id comes from the "id" key, not a chapter-specific
                                // key name.
                                String chapterId = individualChapterDetails.getString("id");
                                String createdDate = individualChapterDetails.getString("created_date");
                                String modifiedDate = individualChapterDetails.getString("modified_date");

                                chapterIdMap.put(chapterName, chapterId);
                                chapterNames.add(chapterName);
                                chapterIds.add(chapterId);
                            }

                            Log.e("ChaptersArray", chapterNames.toString());

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, chapterNames );
                            //selecting the type of layout options
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            chapterSpinner.setAdapter(arrayAdapter);
                        }
                        else if(status.equals("failed"))
                        {
                            Toast.makeText(getApplicationContext(), "Chapters Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(CreateLessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Posts the topic request for the chosen chapter and rebuilds four parallel topic lists, then
     * binds the names to the topic spinner.
     */
    private void fetchTopics(JSONObject gettingJsonData, String url)
    {
        new JsonRequestSilentTask(this,gettingJsonData, url, new ResponseListener() {
            @Override
            public void onResponse(String gettingResponse)
            {

                Log.e("getTopicresponse", gettingResponse.toString());

                descriptionEdit.setText("");
                objectiveEdit.setText("");

                // All four lists are reset together with a placeholder at index 0, so position p
                // in topicNames always lines up with position p in the other three.
                topicNames.clear();
                topicNames.add("Select Topic");
                topicIds.clear();
                topicIds.add("");
                topicObjectives.clear();
                topicObjectives.add("");
                topicDescriptions.clear();
                topicDescriptions.add("");

                if (gettingResponse.equals(""))
                {
                    Toast.makeText(CreateLessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(gettingResponse);
                        String status = jsonObject.getString("status");

                        Log.e("getTopicresponse", jsonObject.toString());

                        if (status.equals("success"))
                        {
                            JSONArray topicsJson = jsonObject.getJSONArray("topics");

                            for (int ti = 0; ti < topicsJson.length(); ti++)
                            {
                                JSONObject individualTopicDetails = topicsJson.getJSONObject(ti);

                                String topicName = individualTopicDetails.getString("topic_name");
                                String chapterId = individualTopicDetails.getString("chapter_id");

                                String topicId = individualTopicDetails.getString("id");
                                // objective and description are read for every topic, and a
                                // missing key ends the loop through the catch below.
                                String objective = individualTopicDetails.getString("objective");
                                String description = individualTopicDetails.getString("description");
                                String createdDate = individualTopicDetails.getString("created_date");
                                String modifiedDate = individualTopicDetails.getString("modified_date");

                                // The topic name is the key for id, objective and description
                                // together, so all three maps must be filled from the same entry.
                                // The lists keep them by position, as the spinner reads them.
                                topicIdMap.put(topicName, topicId);
                                topicObjectiveMap.put(topicName, objective);
                                topicDescriptionMap.put(topicName, description);
                                topicNames.add(topicName);
                                topicIds.add(topicId);
                                topicObjectives.add(objective);
                                topicDescriptions.add(description);
                            }

                            // The spinner adapter holds topicNames; the listener on the topic
                            // spinner reads the other three lists by the same position.
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, topicNames );
                            //selecting the type of layout options
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            topicSpinner.setAdapter(arrayAdapter);
                        }
                        else if (status.equals("failed"))
                        {
                            Toast.makeText(getApplicationContext(), "Topics Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts the custom field request for the school and turns each returned field into a
     * ReportSheet, sizes the RecyclerView to fit them, and hands them to LessonAdapter, which
     * holds the entered values in static arrays read at submit.
     */
    private void fetchLessonPlans(JSONObject gettingJsonData, String url)
    {
        new JsonRequestSilentTask(this,gettingJsonData, url, new ResponseListener() {
            @Override
            public void onResponse(String gettingResponse)
            {
                Log.e("getLessonplanresponse", gettingResponse.toString());

                descriptionEdit.setText("");
                objectiveEdit.setText("");

                topicNames.clear();
                topicNames.add("Select Topic");

                if (gettingResponse.equals(""))
                {
                    Toast.makeText(CreateLessonPlanActivity.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        // Both collections are cleared before parsing so a repeated reply does not
                        // append duplicate fields or options.
                        customFields.clear();
                        dropdownOptions.clear();
                        JSONObject jsonObject = new JSONObject(gettingResponse);

                        String status = jsonObject.getString("status");

                        Log.e("getTopicresponse", jsonObject.toString());

                        if (status.equals("success"))
                        {
                            // After the loop this holds the last field's split options, so the
                            // option count passed to LessonAdapter is that field's count; with no
                            // fields it stays a 3-slot array of nulls.
                            String[] dropDownStringArray=new String[3];

                            JSONArray customFieldsJSONArray = jsonObject.getJSONArray("customeField_details");

                            // fieldCount bounds the submit loop, which indexes customFields and
                            // LessonAdapter's arrays with the same positions.
                            fieldCount = customFieldsJSONArray.length();

                            int realFieldCount = customFieldsJSONArray.length();

                            for (int customFieldsIndex = 0; customFieldsIndex < customFieldsJSONArray.length(); customFieldsIndex++)
                            {
                                JSONObject individualCustomFieldDetailsJSON = customFieldsJSONArray.getJSONObject(customFieldsIndex);

                                currentField = new ReportSheet();
                                // ReportSheet setters carry the field data: row count takes the
                                // field id, watermark the school id, sheet name the title, sort
                                // order the field type, header title the raw option string, and
                                // column count the type key.
                                currentField.setRowCount(Integer.parseInt(individualCustomFieldDetailsJSON.getString("id")));
                                currentField.setWatermark(individualCustomFieldDetailsJSON.getString("school_id"));
                                currentField.setSheetName(individualCustomFieldDetailsJSON.getString("title"));
                                // field_type must parse as an integer; the submit loop treats 1, 2
                                // and 3 as comment, dropdown and date.
                                currentField.setSortOrder(Integer.parseInt(individualCustomFieldDetailsJSON.getString("field_type")));
                                currentField.setHeaderTitle(individualCustomFieldDetailsJSON.getString("dropdown_options"));

                                // Pattern.quote makes the comma a literal separator. "A,B,,"
                                // splits to ["A","B"] because trailing empty strings are dropped,
                                // and an empty option string splits to a single "".
                                dropDownStringArray = individualCustomFieldDetailsJSON.getString("dropdown_options").split(Pattern.quote(","));

                                for(int dropndx=0;dropndx<dropDownStringArray.length;dropndx++)
                                {
                                    dropdownOptions.add(dropDownStringArray[dropndx]);
                                }
                                // Every field receives the same dropdownOptions list, which by the
                                // end of the loop contains the options of all fields in order.
                                currentField.setTags(dropdownOptions);
                                // A non-numeric id, field_type or type throws
                                // NumberFormatException, which the catch below logs, leaving the
                                // list without an adapter.
                                currentField.setColumnCount(Integer.parseInt(individualCustomFieldDetailsJSON.getString("type")));
                                customFields.add(currentField);
                            }

                            // Calculating Cell Height for RecyclerView
                            int rHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

                            //Setting the Layout manager for Recycler View
                            layoutManager = new LinearLayoutManager(CreateLessonPlanActivity.this, LinearLayoutManager.VERTICAL, false);

                            customFieldList.setLayoutManager(layoutManager);
                            customFieldList.setHasFixedSize(false);

                            final DisplayMetrics matrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(matrics);

                            // One row is a sixth of the screen height; on a 1920-pixel screen
                            // rowCount is 320.
                            int rowCount = matrics.heightPixels / 6;
                            LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            mparams.leftMargin = 30;
                            mparams.rightMargin = 30;

                            // Ten percent of a row, in integer steps, is taken off per field: 320
                            // / 10 = 32, times 3 fields gives 96.
                            int heightDeduct = ((rowCount / 10) * (customFieldsJSONArray.length()));

                            // The height is a row per field, plus an extra row for every three
                            // fields, minus the deduction. With rowCount 320 and 3 fields: 320*3 +
                            // 320*(3/3) - 96 = 1184 pixels. Integer division means 1 or 2 fields
                            // add no extra row.
                            mparams.height = (rowCount * (customFieldsJSONArray.length()) + (rowCount * (customFieldsJSONArray.length() / 3))) - (heightDeduct);
                            customFieldList.setLayoutParams(mparams);

                            // The adapter receives the field list, the combined options, the last
                            // field's option count and the number of fields in the reply.
                            fieldAdapter = new LessonAdapter(CreateLessonPlanActivity.this, customFields,dropdownOptions, dropDownStringArray.length,realFieldCount);
                            customFieldList.setAdapter(fieldAdapter);
                            // dividers between every item of the recycler view
                            final DividerItemDecoration itemDecor = new DividerItemDecoration(customFieldList.getContext(), LinearLayoutManager.VERTICAL);
                            itemDecor.setDrawable(ContextCompat.getDrawable(CreateLessonPlanActivity.this, R.drawable.divider));
                            customFieldList.addItemDecoration(itemDecor);
                        }
                        else if (status.equals("failed"))
                        {
                            Toast.makeText(getApplicationContext(), "Lessons Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts the finished plan. On a success status it shows a toast and opens the home screen
     * chosen by prefUserType; on any other status, a parse error or an empty reply it only shows a
     * toast and the form stays as it was.
     */
    private void submitLessonPlan(JSONObject gettingJsonData, String url)
    {
        new JsonRequestSilentTask(this,gettingJsonData, url, new ResponseListener() {
            String defaultValue = "0";

            @Override
            public void onResponse(String gettingResponse) {
                if (gettingResponse != null && !gettingResponse.equals("")) {
                    try
                    {
                        JSONObject jsonObject1 = new JSONObject(gettingResponse);
                        Log.e("LessonPlanResponse", jsonObject1.toString());

                        String status = jsonObject1.getString("status");

                        if(status.equals("success"))
                        {
                            Toast.makeText(getApplicationContext(), "LessonPlan Created Successfully", Toast.LENGTH_SHORT).show();

                            Intent moveback;

                            // User types "10" and "2" go to GridActivity_employee, "1" and "13" to
                            // GridActivity, and any other value, including an empty preference, to
                            // SplashActivity. onBackPressed uses the same routing.
                            if (prefUserType.equals("10") || prefUserType.equals("2"))
                            {
                                moveback = new Intent(getApplicationContext(), GridActivity_employee.class);
                            }
                            else if (prefUserType.equals("1") || prefUserType.equals("13"))
                            {
                                moveback = new Intent(getApplicationContext(), GridActivity.class);
                            }
                            else
                            {
                                moveback = new Intent(getApplicationContext(), SplashActivity.class);
                            }

                            startActivity(moveback);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Plan Not Created", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Plan Not Created", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Handles the file chooser result. The request code is not checked, so any RESULT_OK result is
     * treated as a chosen file. It records the Uri, its resolved path and a display name, and
     * shows the name in attachmentView, whose text the submit handler later uses to choose the
     * upload route.
     */
    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            // The Uri is kept in fileUri because the document upload reads the content through it
            // rather than through filePath.
            fileUri = data.getData();
            // The file path is resolved through UriPathResolver on every version, as loadBitmap
            // needs it for images.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
            {
                filePath = UriPathResolver.getPathFromUri(getApplicationContext(), fileUri);
            }
            else
            {
                filePath = UriPathResolver.getPathFromUri(getApplicationContext(), fileUri);
            }
            fileUriString = fileUri.toString();
            Log.e("FileName", fileUriString);

            selectedFile = new File(fileUriString);
            attachmentView.setText("");

            Cursor cursor = null;
            if(fileUriString.startsWith("content://"))
            {
                try
                {
                    cursor = getApplicationContext().getContentResolver().query(fileUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", fileName);
                    }
                } finally {
                    // The cursor is closed in finally, even if reading the column throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
          else if(fileUriString.startsWith("file://")){
                fileName = selectedFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", fileName);
            }
            // For any other scheme fileName keeps its previous value, which is null before the
            // first pick, so the view then shows no text.
            attachmentView.setText(fileName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes this screen and opens the home screen for the stored user type, instead of returning
     * to whatever screen was below it.
     */
    @Override
    public void onBackPressed()
    {
        // finish only marks the activity to close, so the lines below still run and start the next
        // screen.
        finish();
        Intent moveback;

        if (!prefUserType.equals("10") && !prefUserType.equals("2"))
        {
            if (prefUserType.equals("1") || prefUserType.equals("13"))
            {
                moveback = new Intent(getApplicationContext(), GridActivity.class);
            }
            else
            {
                moveback = new Intent(this, SplashActivity.class);
            }
        }
        else
        {
            moveback = new Intent(this, GridActivity_employee.class);
        }
        startActivity(moveback);
    }

    /**
     * Wires up the views and action bar, loads user details, starts the class and custom field
     * requests, and installs the date, cascading spinner, attachment and submit listeners. The
     * requests run asynchronously, so the listeners are live before any server data has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lesson_plan);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        // getSupportActionBar assumes the theme provides an action bar; the calls below style it
        // and enable the home arrow handled in onOptionsItemSelected.
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Create Lesson Plan");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        dateView = (TextView) findViewById(R.id.tv_date);
        startDateView = (TextView) findViewById(R.id.start_tv_date);
        endDateView = (TextView) findViewById(R.id.end_tv_date);

        classSpinner = (Spinner) findViewById(R.id.sp_class);
        subjectSpinner = (Spinner) findViewById(R.id.sp_subject);
        chapterSpinner = (Spinner) findViewById(R.id.sp_chapter);
        topicSpinner = (Spinner) findViewById(R.id.sp_topic);

        objectiveEdit = (EditText) findViewById(R.id.obj);
        descriptionEdit = (EditText) findViewById(R.id.desc);
        expectedOutputEdit = (EditText) findViewById(R.id.exp_output);
        assessmentEdit = (EditText) findViewById(R.id.assessment);
        customFieldList = (RecyclerView) findViewById(R.id.recycle_createlesson);
        attachmentView = (TextView) findViewById(R.id.attachment);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setText("SUBMIT");
        //Database open
        try
        {
            // The path is built by hand under the app data directory; openOrCreateDatabase creates
            // an empty file if it does not exist.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            // Only the first row is read; the table is expected to hold the signed-in user's
            // record.
            Cursor cursor = database.rawQuery("select school_id,uid,utype,teacher_id from "+ databaseName, null);
            try
            {
                // On an empty table moveToFirst is false and the getString calls throw; the outer
                // catch logs it and the four fields stay null.
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
                userTypeStored = cursor.getString(cursor.getColumnIndex("utype"));
                teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            }
            finally
            {
                cursor.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The database is closed right after reading; nothing else here uses it.
            if (database != null) database.close();
        }

        // These preference values are used for every request body and for navigation; missing keys
        // default to "".
        SharedPreferences sharedPrefs = getSharedPreferences("userDetails", MODE_PRIVATE);

        prefSchoolId = sharedPrefs.getString("school_id", "");
        prefUserId = sharedPrefs.getString("User_id", "");
        prefUserType = sharedPrefs.getString("userType", "");

        // displayDateFormat uses the default locale while apiDateFormat pins Locale.US so the
        // digits in request dates stay ASCII.
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // retrieve the current date
        todayDisplay = displayDateFormat.format(new Date());
        // The three request dates start as today, formatted yyyy-MM-dd, until a picker replaces
        // them.
        lessonDate = apiDateFormat.format(new Date());
        startDateIso = apiDateFormat.format(new Date());
        endDateIso = apiDateFormat.format(new Date());

        // setting retrieved date on date view
        dateView.setText(todayDisplay);

        // A placeholder is added before the class request returns, so the spinner is never empty.
        classNames.add("Select Class");

        startDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click takes a fresh Calendar, but it is only used to seed the shared picked
                // date on the first use.
                calendar = Calendar.getInstance();
                // When nothing has been picked yet the dialog opens on today; pickedMonth is
                // stored 1-based, so it is passed back as pickedMonth - 1.
                if (pickedYear == 0) {
                    pickedYear = calendar.get(Calendar.YEAR);
                    pickedMonth = calendar.get(Calendar.MONTH) + 1;
                    pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateLessonPlanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // DatePicker months are 0-based, so monthOfYear 2 is stored as 3.
                        pickedMonth = monthOfYear + 1;
                        pickedYear = year;
                        pickedDay = dayOfMonth;

                        String date = String.valueOf(pickedDay);
                        String month = String.valueOf(pickedMonth);

                        // Single-digit values get a leading zero: day 7 and month 3 become "07"
                        // and "03", giving "07/03/" followed by the year.
                        if (pickedMonth < 10) {
                            month = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            date = "0" + pickedDay;
                        }

                        // preparing date
                        displayDate = date +"/"+ month +"/"+ pickedYear;

                        // Parse selected date to be used by Date object
                        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        try
                        {
                           // startDate is parsed back from the display string; the submit check
                           // compares it with endDate.
                           startDate = formatter.parse(displayDate);
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // preparing date to be sent to database
                        startDateIso = pickedYear + "-" + month + "-" + date;

                        // setting date to the dataView
                        startDateView.setText(displayDate);

                    }
                }, pickedYear, pickedMonth - 1, pickedDay);

                // Setting the minimum date to be picked
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

                datePickerDialog.show();
            }
        });

        // Same flow as the start picker, writing endDate, endDateIso and endDateView from the
        // shared picked date.
        endDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calendar = Calendar.getInstance();
                if (pickedYear == 0) {
                    pickedYear = calendar.get(Calendar.YEAR);
                    pickedMonth = calendar.get(Calendar.MONTH) + 1;
                    pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateLessonPlanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        pickedMonth = monthOfYear + 1;
                        pickedYear = year;
                        pickedDay = dayOfMonth;

                        String date = String.valueOf(pickedDay);
                        String month = String.valueOf(pickedMonth);

                        if (pickedMonth < 10) {
                            month = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            date = "0" + pickedDay;
                        }

                        // preparing date
                        displayDate = date +"/"+ month +"/"+ pickedYear;

                        // Parse selected date to be used by Date object
                        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        try
                        {
                            // endDate is set only here, so the submit comparison depends on this
                            // picker having run.
                            endDate = formatter.parse(displayDate);
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // preparing date to be sent to database
                        endDateIso = pickedYear + "-" + month + "-" + date;

                        // setting date to the dataView
                        endDateView.setText(displayDate);

                    }
                }, pickedYear, pickedMonth - 1, pickedDay);

                // Setting the minimum date to be picked
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

                datePickerDialog.show();
            }
        });

        // Lesson date picker: same flow, but it only updates lessonDate and dateView and builds no
        // Date object.
        dateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calendar = Calendar.getInstance();
                if (pickedYear == 0) {
                    pickedYear = calendar.get(Calendar.YEAR);
                    pickedMonth = calendar.get(Calendar.MONTH) + 1;
                    pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateLessonPlanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        pickedMonth = monthOfYear + 1;
                        pickedYear = year;
                        pickedDay = dayOfMonth;

                        String date = String.valueOf(pickedDay);
                        String month = String.valueOf(pickedMonth);

                        if (pickedMonth < 10) {
                            month = "0" + pickedMonth;
                        }
                        if (pickedDay < 10) {
                            date = "0" + pickedDay;
                        }

                        // preparing date
                        displayDate = date +"/"+ month +"/"+ pickedYear;

                        // preparing date to be sent to database
                        lessonDate = pickedYear + "-" + month + "-" + date;

                        // setting date to the dataView
                        dateView.setText(displayDate);
                    }
                }, pickedYear, pickedMonth - 1, pickedDay);

                // Setting the minimum date to be picked
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

                datePickerDialog.show();
            }
        });

        // Requests are only started when NetworkChecker reports a connection; otherwise a toast is
        // shown and the lists keep their placeholders.
        if (new NetworkChecker(getApplicationContext()).isConnected())
        {
            // JSON creation starts
            try
            {
                JSONObject jsonClasses = new JSONObject();

                jsonClasses.put("school_id", prefSchoolId);
                jsonClasses.put("user_type", prefUserType);
                // When the stored user id string is "3", the database teacherId is sent as
                // user_id; otherwise the preference user id is sent.
                jsonClasses.put(("user_id"), ((prefUserId.equals("3")) ? teacherId : prefUserId));
                // A role_id is added only for user types "10" and "2": "2" sends the literal "2",
                // and "10" sends the user id.
                if (prefUserType.equals("10") || prefUserType.equals("2"))
                {
                    if (prefUserType.equals("2"))
                    {
                        jsonClasses.put("role_id", "2");
                    }
                    else
                    {
                        jsonClasses.put("role_id", prefUserId);
                    }
                }
                Log.e("Classes_jsonData", jsonClasses.toString());
                // Each endpoint URL is the base string resource Link followed by an ApiEndpoints
                // path.
                String classesUrl = getString(R.string.Link) +  ApiEndpoints.classes;

                fetchClasses(jsonClasses, classesUrl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Json creation for classes is ends
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // The custom field request runs alongside the class request; neither waits for the other,
        // and their replies may arrive in either order.
        if (new NetworkChecker(getApplicationContext()).isConnected())
        {
            // JSON creation starts
            try
            {
                JSONObject jsonLessonPlan = new JSONObject();
                jsonLessonPlan.put("school_id", prefSchoolId);

                Log.e("Lessonplan_jsonData", jsonLessonPlan.toString());
                String lessonsUrl = getString(R.string.Link) +  ApiEndpoints.lessonplanCustomFields;

                fetchLessonPlans(jsonLessonPlan, lessonsUrl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        // This adapter wraps the same classNames list that fetchClasses later refills in place.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, classNames);
        //selecting the type of layout options
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(arrayAdapter);
        // Class selection drives the cascade: choosing a class requests its subjects and installs
        // a new subject listener, which in turn requests chapters and installs a chapter listener,
        // and so on down to topics.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // With no connection a selection only shows a toast and no request or listener
                // change happens.
                if (new NetworkChecker(getApplicationContext()).isConnected())
                {
                    // Choosing the placeholder clears the class id and resets the lower lists to
                    // their placeholders without a request.
                    if(classSpinner.getSelectedItem().toString().equals("Select Class"))
                    {
                        selectedClassId = "";
                        objectiveEdit.setText("");
                        descriptionEdit.setText("");
                        subjectNames.clear();
                        chapterNames.clear();
                        topicNames.clear();
                        subjectNames.add("Select Subject");
                        chapterNames.add("Select Chapter");
                        topicNames.add("Select Topic");
                    }
                    else
                    {
                        String selectedClass = classSpinner.getSelectedItem().toString();

                        // Ids are read by spinner position, so classes that share a name keep
                        // their own ids. The same applies to subjects, chapters and topics.
                        selectedClassId = classIds.get(position).trim();

                        Log.e("select_class", selectedClass+"     "+selectedClassId);

                        try
                        {
                            JSONObject jsonSubjects = new JSONObject();

                            jsonSubjects.put("school_id", prefSchoolId);
                            jsonSubjects.put("user_type",prefUserType);
                            jsonSubjects.put("user_id",prefUserId);
                            jsonSubjects.put("class_id",selectedClassId);

                            Log.e("Subjectsjson_data", jsonSubjects.toString());
                            String subjectsUrl = getString(R.string.Link) +  ApiEndpoints.classSubjects;
                            // fetchSubjects returns at once; the subject spinner is filled later
                            // by the reply callback.
                            fetchSubjects(jsonSubjects, subjectsUrl);

                            //After fetching Subjects
                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {
                                    // The placeholder is recognised by its text, so a real subject
                                    // named "Select Subject" would be treated as no choice.
                                    if(parent.getItemAtPosition(position).toString().equals("Select Subject"))
                                    {
                                        selectedSubjectId = "";
                                        selectedMasterSubjectId = "";
                                        objectiveEdit.setText("");
                                        descriptionEdit.setText("");
                                        chapterNames.clear();
                                        topicNames.clear();
                                        chapterNames.add("Select Chapter");
                                        topicNames.add("Select Topic");
                                    }
                                    else
                                    {
                                        // The custom field list is shown once a real subject is
                                        // picked.
                                        customFieldList.setVisibility(View.VISIBLE);
                                        String selectedSubject = subjectSpinner.getSelectedItem().toString();

                                        // Position p of the subject spinner is also position p of
                                        // subjectIds, because both lists were filled by the same
                                        // loop after their placeholders.
                                        selectedSubjectId = subjectIds.get(position).trim();
                                        // The master subject id is looked up by the chosen subject
                                        // id from the table filled in fetchSubjects.
                                        selectedMasterSubjectId = masterSubjectIdMap.get(selectedSubjectId).trim();
                                        try
                                        {
                                            JSONObject jsonChapters = new JSONObject();

                                            jsonChapters.put("school_id", prefSchoolId);
                                            // Chapters are requested by master subject id, not by
                                            // subject id.
                                            jsonChapters.put("master_class_subject_id",selectedMasterSubjectId);

                                            Log.e("chapterSendingJson",jsonChapters.toString());
                                            String chaptersUrl = getString(R.string.Link) +  ApiEndpoints.subjectChapters;

                                            fetchChapters(jsonChapters,chaptersUrl);

                                            //After fetching Chapters
                                            chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                            {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                                {
                                                    // Choosing the placeholder clears the chapter id and
                                                    // resets the topic names; selectedTopicId is left as
                                                    // it was.
                                                    if(parent.getItemAtPosition(position).toString().equals("Select Chapter"))
                                                    {
                                                        selectedChapterId="";
                                                        objectiveEdit.setText("");
                                                        descriptionEdit.setText("");

                                                        topicNames.clear();
                                                        topicNames.add("Select Topic");
                                                    }
                                                    else
                                                    {
                                                        String selectedChapterName = chapterSpinner.getSelectedItem().toString();

                                                        // The chapter id comes by position from chapterIds,
                                                        // in step with chapterNames.
                                                        selectedChapterId = chapterIds.get(position).trim();

                                                        Log.e("selected_chapter_id",selectedChapterName+"    "+selectedChapterId);
                                                        try
                                                        {
                                                            JSONObject jsonTopics = new JSONObject();

                                                            jsonTopics.put("school_id", prefSchoolId);
                                                            jsonTopics.put("chapter_id",selectedChapterId);

                                                            Log.e("TopicSendingJson",jsonTopics.toString());
                                                            String topicsUrl = getString(R.string.Link) +  ApiEndpoints.chapterTopics;

                                                            // fetchTopics fills the topic lists asynchronously;
                                                            // the listener installed next reads them when a
                                                            // topic is picked.
                                                            fetchTopics(jsonTopics,topicsUrl);

                                                            //After selecting Topic perform this function
                                                            topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                                            {
                                                                @Override
                                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                                                {
                                                                    // The placeholder clears the topic id and both text
                                                                    // boxes.
                                                                    if(parent.getItemAtPosition(position).toString().equals("Select Topic"))
                                                                    {
                                                                        selectedTopicId = "";
                                                                        objectiveEdit.setText("");
                                                                        descriptionEdit.setText("");
                                                                    }
                                                                    else
                                                                    {
                                                                        String selectedTopicName = topicSpinner.getSelectedItem().toString();

                                                                        // The same position indexes the three parallel topic
                                                                        // lists, so the id, objective and description all
                                                                        // belong to the chosen topic.
                                                                        selectedTopicId = topicIds.get(position).trim();
                                                                        topicObjective = topicObjectives.get(position).trim();
                                                                        topicDescription = topicDescriptions.get(position).trim();

                                                                        Log.e("Selected_topic",selectedTopicName+"    "+selectedTopicId+"   "+topicObjective+"  "+topicDescription);

                                                                        // The chosen topic's objective and description are
                                                                        // copied into the boxes for display.
                                                                        objectiveEdit.setText(topicObjective);
                                                                        descriptionEdit.setText(topicDescription);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNothingSelected(AdapterView<?> parent) {

                                                                }
                                                            });
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent)
                                                {
                                                }
                                            });
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        Log.e("selected_subject",selectedSubject+selectedSubjectId+"  "+selectedMasterSubjectId);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {

                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Opens the system chooser for any openable file type with request code 1;
        // onActivityResult handles the reply and fills attachmentView. Without a connection only a
        // toast is shown.
        attachmentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (new NetworkChecker(getApplicationContext()).isConnected())
                {
                    // The chooser opens only when BaseActivity2.checkAndRequestPermissions returns
                    // true; otherwise handleMissingPermission runs.
                    if (BaseActivity2.checkAndRequestPermissions(CreateLessonPlanActivity.this))
                    {
                        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                        chooseFile.setType("*/*");
                        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(Intent.createChooser(chooseFile, "Select File"), 1);
                    }
                    else
                    {
                        handleMissingPermission();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Checks run in order: connection, class, subject, start date text, end date text, then
        // end date not before start date. The first one that fails picks the toast; a passing form
        // builds the request and returns early.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast toast;
                if (new NetworkChecker(getApplicationContext()).isConnected())
                {
                    // selectedClassId stays "" until a real class is chosen; the subject check
                    // below works the same way.
                    if(selectedClassId == "")
                    {
                        toast = Toast.makeText(getApplicationContext(), "Please Select class", Toast.LENGTH_SHORT);
                    }
                    else if (selectedSubjectId == "")
                    {
                        toast = Toast.makeText(getApplicationContext(), "Please Select Subject", Toast.LENGTH_SHORT);
                    }
                    else if(!startDateView.getText().toString().equals(""))
                    {
                        if (!endDateView.getText().toString().equals(""))
                        {
                            // Equal dates pass: compareTo gives 0 when start and end are the same
                            // day, and negative only when the end is earlier.
                            if (endDate.compareTo(startDate)>=0)
                            {
                                try
                                {
                                    JSONObject jsonCreateLessonplan = new JSONObject();
                                    // The request carries the selected ids and the yyyy-MM-dd
                                    // start and end dates; chapter and topic ids may still be ""
                                    // because they are not validated.
                                    jsonCreateLessonplan.put("school_id", prefSchoolId);
                                    jsonCreateLessonplan.put("class_id", selectedClassId);
                                    jsonCreateLessonplan.put("master_class_subject_id", selectedMasterSubjectId);
                                    jsonCreateLessonplan.put("chapter_id", selectedChapterId);
                                    jsonCreateLessonplan.put("topic_id", selectedTopicId);
                                    jsonCreateLessonplan.put("academic_year", "8");
                                    jsonCreateLessonplan.put("start_date", startDateIso);
                                    jsonCreateLessonplan.put("end_date", endDateIso);

                                    // CREATING CUSTOM DESCRIPTION JSON OBJECT OF STRINGS
                                    JSONObject jsonDescription = new JSONObject();

                                    // Walks the fields by position; itr indexes customFields and
                                    // LessonAdapter's static value arrays together, so they must
                                    // have been built from the same field list.
                                    for (int itr = 0; itr < fieldCount; itr++)
                                    {
                                        String fieldValue = " ";
                                        int fieldType = customFields.get(itr).getSortOrder();
                                        // getRowCount returns the field's server id, which becomes
                                        // the key of its value in custom_description.
                                        int rowCount=customFields.get(itr).getRowCount();
                                        // if field type is comment i.e., 1
                                        if (fieldType == 1)
                                        {
                                            // if comment field is empty, skip
                                            if (LessonAdapter.commentValues[itr] == " ")
                                            {
                                                continue;
                                            }
                                            else
                                            {
                                                fieldValue = LessonAdapter.commentValues[itr];
                                                jsonDescription.put(String.valueOf(rowCount), fieldValue);
                                            }
                                        }
                                        // else if field type is dropdown i.e., 2
                                        else if (fieldType == 2)
                                        {
                                            //if spinner value is empty, skip
                                            if (LessonAdapter.spinnerValues[itr] == " " || LessonAdapter.spinnerValues[itr] == "Select slot")
                                            {
                                                continue;
                                            }
                                            else
                                            {
                                                fieldValue = LessonAdapter.spinnerValues[itr];
                                                jsonDescription.put(String.valueOf(rowCount), fieldValue);
                                            }
                                        }
                                        // else if field type is date i.e., 3
                                        else if (fieldType == 3)
                                        {
                                            // if date value is empty, skip
                                            if (LessonAdapter.dateValues[itr] == " ")
                                            {
                                                continue;
                                            }
                                            else
                                            {
                                                fieldValue = LessonAdapter.dateValues[itr];
                                                jsonDescription.put(String.valueOf(rowCount), fieldValue);
                                            }
                                        }
                                    }

                                    // custom_description is a nested object keyed by field id; a
                                    // comment field with id 12 holding "Revise" adds
                                    // {"12":"Revise"}, and skipped fields add nothing.
                                    jsonCreateLessonplan.put("custom_description", jsonDescription);
                                    String createLessonplanUrl = "";
                                    // The shown name is lowercased and matched by substring, so
                                    // "Notes.PDF" matches ".pdf". Images are checked first, so a
                                    // name such as "scan.jpg.pdf" takes the image route.
                                    String attachmentName = attachmentView.getText().toString().toLowerCase(Locale.ROOT);

                                    // LESSON WITHOUT any attachment
                                    if (attachmentView.getText().toString().equals(""))
                                    {
                                        createLessonplanUrl = getString(R.string.Link) + ApiEndpoints.addLessonplan;
                                        Log.e("createLessonplanJSON", createLessonplanUrl + " " + jsonCreateLessonplan.toString());

                                        submitLessonPlan(jsonCreateLessonplan, createLessonplanUrl);
                                    }
                                    // LESSON with image IN attachment field
                                    else if (attachmentName.contains(".jpg") || attachmentName.contains(".jpeg") || attachmentName.contains(".png") || attachmentName.contains(".gif"))
                                    {
                                        //Open the file
                                        Bitmap imageBitmap = loadBitmap(filePath);

                                        // The Base64 image goes in the file key and the request
                                        // goes to the image endpoint.
                                        jsonCreateLessonplan.put("file",encodeBitmapToBase64(imageBitmap));

                                        createLessonplanUrl = getString(R.string.Link) + ApiEndpoints.addLessonplanImage;
                                        Log.e("createLessonplanJSON", createLessonplanUrl + " " + jsonCreateLessonplan.toString());

                                        submitLessonPlan(jsonCreateLessonplan, createLessonplanUrl);
                                    }
                                    // LESSON with Documents IN attachment field
                                    else if (attachmentName.contains(".doc") || attachmentName.contains(".docx") || attachmentName.contains(".pdf") || attachmentName.contains(".ppt") || attachmentName.contains(".pptx") || attachmentName.contains(".xls") || attachmentName.contains(".xlsx") || attachmentName.contains(".zip") || attachmentName.contains(".rar") || attachmentName.contains(".txt"))
                                    {
                                        try
                                        {
                                            //Open the file
                                            File documentFile = new File(filePath);
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                            new ObjectOutputStream(baos);

                                            ObjectOutputStream oos = new ObjectOutputStream(baos);

                                            oos.writeObject(documentFile);

                                            baos.close();
                                            oos.close();

                                            byte[] serialyzedFile = baos.toByteArray();

                                            String file64 = Base64.encodeToString(serialyzedFile, Base64.DEFAULT);
                                        }
                                        catch (Exception e){ }
                                        // The document is read through the content Uri, not
                                        // filePath. This sends the file's raw bytes, Base64 with
                                        // line breaks. On any read failure nothing is sent.
                                        String file = encodeFileToBase64(fileUri);
                                        if (file.isEmpty())
                                        {
                                            Toast.makeText(getApplicationContext(), "Unable to read the selected file", Toast.LENGTH_SHORT).show();
                                            // Returning here skips the request and the final
                                            // toast.show, leaving the form unchanged.
                                            return;
                                        }
                                        // The document's Base64 goes in the file key and the
                                        // request goes to the document endpoint.
                                        jsonCreateLessonplan.put("file",file);

                                        createLessonplanUrl = getString(R.string.Link) + ApiEndpoints.addLessonplanPdf;
                                        Log.e("createLessonplanJSON", createLessonplanUrl + " " + jsonCreateLessonplan.toString());

                                        submitLessonPlan(jsonCreateLessonplan, createLessonplanUrl);
                                    }
                                    else
                                        {
                                        // unsupported attachment type
                                        Toast.makeText(getApplicationContext(), "Error in File Upload", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // This return keeps the shared toast.show at the end for the
                                // validation failures, which are the only paths that assign toast.
                                return;
                            }
                            else
                            {
                                toast = Toast.makeText(getApplicationContext(), "End Date must be greater than Start Date", Toast.LENGTH_SHORT);
                            }
                        }
                        else
                        {
                            toast = Toast.makeText(getApplicationContext(), "Please Select End Date", Toast.LENGTH_SHORT);
                        }
                    }
                    else
                    {
                        toast = Toast.makeText(getApplicationContext(), "Please Select Start Date", Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
                }
                // Every path that reaches this line has assigned toast in one of the branches
                // above.
                toast.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar home arrow is sent through onBackPressed so it uses the same user-type
        // routing.
        if(item.getItemId()== android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the answer to a permission request; the result of the request is not used to reopen
     * the file chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            // Only request code 1, the storage request's, is handled; other codes are ignored.
            case 1:
                // Only request code 1, the storage request's, is handled. A denial only shows a
                // toast, and the user must tap the attachment again after granting.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    Toast.makeText(getApplicationContext(),"Oops you just denied the permission",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
