/*
 * Lets the user browse a school's digital content through a chain of spinners: master class, then
 * class, then subject, then chapter, each filled from a JSON reply. onCreate reads the teacher id
 * and uid from a local SQLite table and the school id, user id and user type from shared
 * preferences. It then requests the master classes and, for user types "10" and "2", the module
 * features that decide whether the add button shows and what addEnabled holds. Picking a master
 * class runs loadDigitalContent for all its classes and loadClassesForMasterClass, and picking a
 * class reloads content for that class alone. The subject and chapter spinners only pass ids to
 * the filter of the adapter built from the last content reply. All callbacks share the activity's
 * list and map fields, which onCreate creates before any request is sent.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.DigitalContentAdapter;
import config.ApiEndpoints;
import model.DigitalContentItem;
import app.net.json.JsonRequestDialogTask;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Lint's "Range" check is turned off for the whole activity. The place it matters here is
 * onCreate, which passes getColumnIndex results straight to Cursor.getString without checking for
 * -1.
 */
@SuppressLint("Range")
public class DigitalContentActivity_new extends androidx.appcompat.app.AppCompatActivity {
    /**
     * sp_class holds master classes and starts the requests. spClass holds the classes of the
     * chosen master class. spSubject and spChapter only narrow content that is already loaded.
     */
    Spinner spClass,spSubject,spChapter,sp_class;
    /**
     * The lists are paired by position: chapterNames with chapterIds, and subjectNames with
     * subjectIds. Each pair starts with a placeholder whose id is "", so a spinner position
     * indexes straight into its id list. contents and fileNames are grown in step, one file entry
     * per item, and the adapter receives both.
     */
    ArrayList<String> chapterIds,chapterNames, classNames,subjectNames,subjectIds,fileNames,allowedSubjectIds,featureIds;
    /**
     * Backs sp_class. Index 0 is always "Select Class" once a reply has been parsed.
     */
    List<String> masterClassNames;
    /**
     * Both maps are keyed by the trimmed display name shown in a spinner. classIdsByName is filled
     * for each master class and never cleared, so a name seen again maps to the id loaded last.
     */
    HashMap<String,String>classIdsByName=new HashMap<>(), masterClassIdsByName;
    /**
     * Used only inside onCreate, where it is opened to read the teacher id and uid and then
     * closed.
     */
    SQLiteDatabase database;
    RecyclerView contentList;
    /**
     * Backs the RecyclerView. After every content reply a new DigitalContentAdapter is built over
     * this same list object.
     */
    ArrayList<DigitalContentItem> contents;
    DigitalContentAdapter contentAdapter;
    TextView tvEmpty;
    FloatingActionButton fabAdd;
    LinearLayoutManager layoutManager;
    /**
     * userId and userType come from shared preferences. teacherId and userUid come from the local
     * database and stay null if that read fails. masterClassId is set when a master class is
     * picked and is reused by the class listener.
     */
    String userId,userType, userUid, teacherId, masterClassId;
    /**
     * Assigned in onCreate to the app's databases directory before databasePath is built from it.
     */
    private static String dataDirPath="";
    /**
     * Serves both as the database file name and as the table name in the query in onCreate.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Starts as "true" and is changed only by the module-features reply. Its current value is
     * handed to each new content adapter.
     */
    String databasePath,schoolId,addEnabled="true";

    /**
     * Must run after setContentView and before any listener or request touches these views.
     * Otherwise the fields are still null when callbacks use them.
     */
    private void findViews() {
        contentList=(RecyclerView)findViewById(R.id.rvDigitalContent);
        sp_class=findViewById(R.id.sp_class);
        spClass=(Spinner)findViewById(R.id.spclasses);
        spSubject=(Spinner)findViewById(R.id.spSubjects);
        spChapter=(Spinner)findViewById(R.id.spChapters);
        tvEmpty = findViewById(R.id.tv_data);
        fabAdd=(FloatingActionButton)findViewById(R.id.fab);
    }

    /**
     * Requests the chapters of one subject and rebuilds the chapter spinner from the reply. Only
     * the subject listener calls it, and only with a non-empty subject id.
     */
    private void loadChapters(String subjectId){
        // The request carries the school id and the subject id under "master_class_subject_id".
        JSONObject params=new JSONObject();
        try {
            params.put("school_id",schoolId);
            params.put("master_class_subject_id",subjectId);
            // The endpoint is the Link string resource joined to the subjectChapters path. The
            // reply is handled in the listener below.
            JsonRequestDialogTask jsonPostTask=new JsonRequestDialogTask(DigitalContentActivity_new.this, params, getResources().getString(R.string.Link)+ ApiEndpoints.subjectChapters, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // Logs the request parameters, the endpoint and the raw reply together under
                    // one tag.
                    Log.e("getChapters", params + getResources().getString(R.string.Link)+ ApiEndpoints.subjectChapters + response);
                    // The lists are reset to the placeholder before parsing, so a parse error
                    // leaves only "Select Chapters", and the spinner is told so.
                    chapterNames.clear();
                    chapterIds.clear();
                    chapterNames.add("Select Chapters");
                    chapterIds.add("");
                    ((ArrayAdapter<?>) spChapter.getAdapter()).notifyDataSetChanged();
                    try {
                        JSONObject object = new JSONObject(response);
                        // A reply without a "chapters" array throws here. The spinner then keeps
                        // only the placeholder set above.
                        JSONArray chaptersArr = object.getJSONArray("chapters");
                        for (int i = 0; i < chaptersArr.length(); i++) {
                            JSONObject chapterObj = chaptersArr.getJSONObject(i);
                            // Each chapter adds its name and id in the same iteration, so the two
                            // lists keep equal length.
                            chapterNames.add(chapterObj.getString("chapter_name"));
                            chapterIds.add(chapterObj.getString("id"));
                        }
                        // A new adapter over the same chapterNames list replaces the one from
                        // onCreate. The listener set next replaces onCreate's empty listener.
                        spChapter.setAdapter(new ArrayAdapter(DigitalContentActivity_new.this, android.R.layout.simple_dropdown_item_1line, chapterNames));
                        spChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position 0 is the placeholder, whose id is "". So choosing
                                // "Select Chapters" passes an empty id to the filter.
                                String chapterId = chapterIds.get(i);
                                // The chapter id goes to whichever adapter the latest content
                                // reply built, with "3" as the second argument. The subject
                                // listener passes "1" with subject ids instead.
                                contentAdapter.filter(chapterId, "3");

                }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only the request is started here. Both spinners change later, in onResponse.
            jsonPostTask.execute();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the master classes and fills sp_class. Each name-to-id pair is recorded both in
     * masterClassIdsByName and in the "class_details" shared preferences. onCreate calls this
     * once, and only when online.
     */
    private void loadMasterClasses(JSONObject params, String link)
    {
        JsonRequestSilentTask masterClassesTask=new JsonRequestSilentTask(DigitalContentActivity_new.this, params, link, new ResponseListener() {
            String state="0";
            @Override
            public void onResponse(String result) {
                Log.e("ClassesResponse1",result.toString());
                try
                {
                    // An empty reply only raises a toast. The lists and the spinner are left as
                    // they were.
                    if(result.equals(""))
                    {
                        Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // subjectNames is emptied here as well, so no stale subjects remain after
                        // the master classes are reloaded.
                        masterClassNames.clear();
                        subjectNames.clear();
                        // The placeholder is added before parsing. If parsing throws later, the
                        // list holds the placeholder plus the classes read so far, but sp_class
                        // gets a new adapter only on success.
                        masterClassNames.add("Select Class");
                        JSONObject object=new JSONObject(result);

                        Log.e("masterClassesResponse",object.toString());
                        // A missing "status" key throws. The reply is then only logged by the
                        // catch below.
                        String status= object.getString("status");
                        if(status.equals("success")){
                            JSONArray classesArray = object.getJSONArray("master_classes");
                            for (int i = 0; i < classesArray.length(); i++) {
                                JSONObject classObj = classesArray.getJSONObject(i);
                                // Names are trimmed before being used as keys, and sp_class's
                                // listener looks up the selected text in this map. Two classes
                                // with the same name share one key, so the later id wins while the
                                // name appears twice in the list.
                                String className = classObj.getString("class_name").trim();
                                String classId = classObj.getString("id");
                                masterClassIdsByName.put(className, classId);
                                masterClassNames.add(className);
                                // commit writes synchronously, once per class. A later class with
                                // the same name overwrites the earlier stored id.
                                SharedPreferences classDetails = getApplicationContext().getSharedPreferences("class_details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = classDetails.edit();
                                editor.putString(className, classId);
                                editor.commit();
                            }
                            Log.e("class list", masterClassNames.toString());
                            // The adapter wraps masterClassNames itself, so later changes to that
                            // list show on the next redraw.
                            ArrayAdapter mastClassNames = new ArrayAdapter(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, masterClassNames);
                            mastClassNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting the adapter can make the spinner report position 0.
                            // sp_class's listener treats that as "Select Class" and clears the
                            // subjects.
                            sp_class.setAdapter(mastClassNames);
                        } else {
                            // Any status other than "success" shows this toast and leaves sp_class
                            // unchanged.
                            Toast.makeText(DigitalContentActivity_new.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch(Exception e)
                {
                    // Any exception, including malformed JSON or a missing key, is only logged.
                    Log.e("exception",e.toString());
                    e.printStackTrace();
                }
            }
        });
        masterClassesTask.execute();
    }

    /**
     * Requests digital content for a master class, or for a single class when classId is
     * non-empty. It rebuilds the content list, the subject spinner and the RecyclerView adapter
     * from the reply. sp_class's listener calls it with "", and spClass's listener with the chosen
     * class id. A null classId, which the class placeholder produces, is treated like "".
     */
    private void loadDigitalContent(JSONObject params, String link, String classId){
        JsonRequestDialogTask jsonPostTask=new JsonRequestDialogTask(DigitalContentActivity_new.this, params, link, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("DigitalContentResponse", response);
                // subjectNames gets its placeholder at the start of every response, even when the
                // request failed, and the subject spinner is told so.
                subjectNames.clear();
                subjectNames.add("Select Subjects");
                subjectIds.add("");
                if (spSubject.getAdapter() != null) ((ArrayAdapter<?>) spSubject.getAdapter()).notifyDataSetChanged();
                // A null or empty reply shows a toast and skips parsing. The adapter is still
                // rebuilt below, over whatever contents already holds.
                if(response==null || response.equals("")){
                    Toast.makeText(DigitalContentActivity_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }else {
                    String baseUrl,baseFileUrl;
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a "success" status is parsed further. Any other status leaves
                        // contents and both spinners as they were before this reply.
                        if (object.getString("status").equals("success")) {
                            // subjIds collects the subject ids found among the chosen class's
                            // items, and later limits the subject spinner. uniqueClassNames is
                            // created but not filled here.
                            HashSet<String> subjIds = new HashSet<>();
                            HashSet<String>uniqueClassNames=new HashSet<>();
                            // "vimeo_url" is read with getString, so a reply without it throws and
                            // the whole parse is abandoned. Its value becomes the base url of most
                            // items and the thumbnail prefix for video type "2".
                            baseUrl = object.getString("vimeo_url");
                            Log.e("vimeo_url", baseUrl);
                            // "video_url" is optional. When it is absent, category "5" items get
                            // image urls made of the "files" value alone.
                            if (object.has("video_url")){
                                baseFileUrl = object.getString("video_url");
                            } else{
                                baseFileUrl = "";
                            }
                            // allowedSubjectIds is rebuilt only when the reply carries "subjects".
                            // Otherwise the list from the previous reply stays in force for the
                            // subject checks below.
                            if (object.has("subjects")) {
                                allowedSubjectIds.clear();
                                JSONArray subjectsArray = object.getJSONArray("subjects");
                                for (int i = 0; i < subjectsArray.length(); i++) {
                                    JSONObject subjectObject = subjectsArray.getJSONObject(i);
                                    allowedSubjectIds.add(subjectObject.getString("master_class_subject_id"));
                                }
                            }
                            // When there is no "digital_content" key, or the array is empty,
                            // contents and fileNames are not cleared. They keep the previous
                            // reply's items, and the adapter built below uses them even though the
                            // list view is hidden.
                            if (!object.has("digital_content")) {
                                contentList.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                JSONArray contentArray = object.getJSONArray("digital_content");
                                if (contentArray.length() == 0) {
                                    contentList.setVisibility(View.GONE);
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    // Both lists are cleared together here and then grown in
                                    // pairs. This keeps index i of fileNames matched to index i of
                                    // contents.
                                    contents.clear();
                                    fileNames.clear();
                                    contentList.setVisibility(View.VISIBLE);
                                    tvEmpty.setVisibility(View.GONE);
                                    // Each element is routed by its "category" string, "1" through
                                    // "5". Any other value adds nothing.
                                    for (int i = 0; i < contentArray.length(); i++) {
                                        JSONObject contentObject = contentArray.getJSONObject(i);
                                        // With an empty classId, items of every class in the reply
                                        // are kept. Otherwise only elements whose "class_id"
                                        // equals classId are kept, in the branch further down.
                                        if (TextUtils.isEmpty(classId)) {
                                            if (contentObject.getString("category").equals("1")) {
                                                DigitalContentItem item = new DigitalContentItem();
                                                // The image url is the Image_url string resource,
                                                // then the school id, "/", and the first
                                                // comma-separated name in "files". For example,
                                                // school "12" with files "a.jpg,b.jpg" gives
                                                // Image_url + "12/a.jpg".
                                                item.setImageUrl(getResources().getString(R.string.Image_url) + schoolId
                                                        + "/" + (contentObject.getString("files")).split(",")[0]);
                                                item.setTitle(contentObject.getString("title"));
                                                item.setUpdatedBy(contentObject.getString("updated_by"));
                                                // getInt throws if "id" is missing or not numeric.
                                                // That abandons this element and every later one.
                                                item.setId(contentObject.getInt("id"));
                                                // The category is stored as the same string that
                                                // selected this branch.
                                                item.setCategory("1");
                                                item.setDescription("");
                                                item.setClassName(contentObject.getString("class_name"));
                                                item.setClassId(contentObject.getString("class_id"));
                                                item.setBaseUrl(baseUrl);
                                                // Chapter and subject ids are read as ints and
                                                // stored as strings. A value sent as "07" therefore
                                                // becomes "7" in the item.
                                                item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                // The whole "files" string is kept, including every
                                                // comma-separated name, not only the first.
                                                item.setFiles(contentObject.getString("files"));
                                                // The server's "yyyy-MM-dd HH:mm:s" form is parsed
                                                // first. The same formatter is then switched to
                                                // "dd/MM/yyyy hh:mm a", which gives a day-first
                                                // 12-hour time with an AM/PM marker in the device's
                                                // default locale.
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                String apiDate = contentObject.getString("created_date");
                                                try {
                                                    Date date = sdf.parse(apiDate);
                                                    sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                    String myDate = sdf.format(date);
                                                    item.setCreatedDate(myDate);
                                                } catch (ParseException p) {
                                                    p.printStackTrace();
                                                }
                                                // user type 2 and user id 3 only get content of their listed subjects
                                                if (userType.equals("2") || userId.equals("3")) {
                                                    // The item is added once for each entry of
                                                    // allowedSubjectIds that equals its subject id. It
                                                    // is dropped when none matches and added twice if
                                                    // the id is listed twice, and fileNames gets the raw
                                                    // "files" value each time.
                                                    for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                        if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                            fileNames.add(contentObject.getString("files"));
                                                            contents.add(item);
                                                        }
                                                    }
                                                } else {
                                                    // All other users get every item of this category,
                                                    // with no subject check.
                                                    fileNames.add(contentObject.getString("files"));
                                                    contents.add(item);
                                                }

                                            }  else if (contentObject.getString("category").equals("2")) {
                                                DigitalContentItem item = new DigitalContentItem();
                                                // For category "2" the full file url goes into
                                                // fileUrl, built the same way as the category "1"
                                                // image url.
                                                item.setFileUrl(getResources().getString(R.string.Image_url) + schoolId
                                                        + "/" + (contentObject.getString("files")).split(",")[0]);
                                                // The image url holds the pdf_view drawable's
                                                // resource id written as a decimal string, not a
                                                // url.
                                                item.setImageUrl(String.valueOf(R.drawable.pdf_view));
                                                item.setUpdatedBy(contentObject.getString("updated_by"));
                                                item.setTitle(contentObject.getString("title"));
                                                item.setFiles(contentObject.getString("files"));
                                                item.setId(contentObject.getInt("id"));
                                                item.setCategory("2");
                                                item.setClassName(contentObject.getString("class_name"));
                                                item.setClassId(contentObject.getString("class_id"));
                                                item.setBaseUrl(baseUrl);
                                                item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                String apiDate = contentObject.getString("created_date");
                                                try {
                                                    Date date = sdf.parse(apiDate);
                                                    sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                    String myDate = sdf.format(date);
                                                    item.setCreatedDate(myDate);
                                                } catch (ParseException p) {
                                                    p.printStackTrace();
                                                }
                                                // Restricted users get the raw "files" value in
                                                // fileNames, as in every other category.
                                                if (userType.equals("2") || userId.equals("3")) {
                                                    for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                        if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                            fileNames.add(contentObject.getString("files"));
                                                            contents.add(item);
                                                        }
                                                    }
                                                } else {
                                                    // Unrestricted users get the full file url in
                                                    // fileNames here instead of the raw "files" value.
                                                    // The item is added before its file entry, so the
                                                    // pair still shares one index.
                                                    contents.add(item);
                                                    fileNames.add(item.getFileUrl());
                                                }
                                            } else if (contentObject.getString("category").equals("3")) {
                                                DigitalContentItem item = new DigitalContentItem();
                                                // Video type "1" builds a thumbnail url from a
                                                // public thumbnail host, using "files" as the video
                                                // id and "/0.jpg" as the image. Type "2" prefixes
                                                // "files" with the base url. Any other type leaves
                                                // the image url unset.
                                                if (contentObject.getString("video_type").equals("1")) {
                                                    String imageUrl = "http://img.youtube.com/vi/" + contentObject.getString("files")+"/0.jpg";
                                                    item.setImageUrl(imageUrl);
                                                } else if (contentObject.getString("video_type").equals("2")) {
                                                    String imageUrl = baseUrl + contentObject.getString("files");
                                                    item.setImageUrl(imageUrl);
                                                }
                                                item.setTitle(contentObject.getString("title"));
                                                // The video type is copied onto the item so that the
                                                // list can tell the two sources apart.
                                                item.setVideoType(contentObject.getString("video_type"));
                                                item.setCategory("3");
                                                item.setId(contentObject.getInt("id"));
                                                item.setDescription("");
                                                item.setClassName(contentObject.getString("class_name"));
                                                item.setClassId(contentObject.getString("class_id"));
                                                item.setBaseUrl(baseUrl);
                                                item.setUpdatedBy(contentObject.getString("updated_by"));
                                                item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                item.setFiles(contentObject.getString("files"));
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                String apiDate = contentObject.getString("created_date");
                                                try {
                                                    Date date = sdf.parse(apiDate);
                                                    sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                    String myDate = sdf.format(date);
                                                    item.setCreatedDate(myDate);
                                                } catch (ParseException p) {
                                                    p.printStackTrace();
                                                }
                                                // The same per-subject check as the other
                                                // categories, applied to video items.
                                                if (userType.equals("2") || userId.equals("3")) {
                                                    for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                        if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                            fileNames.add(contentObject.getString("files"));
                                                            contents.add(item);
                                                        }
                                                    }
                                                } else {
                                                    fileNames.add(contentObject.getString("files"));
                                                    contents.add(item);
                                                }
                                            } else if (contentObject.getString("category").equals("4")) {
                                                DigitalContentItem item = new DigitalContentItem();
                                                // Category "4" items carry an empty image url and no
                                                // video type.
                                                item.setImageUrl("");
                                                item.setTitle(contentObject.getString("title"));
                                                item.setCategory("4");
                                                item.setDescription("");
                                                item.setClassName(contentObject.getString("class_name"));
                                                item.setClassId(contentObject.getString("class_id"));
                                                item.setId(contentObject.getInt("id"));
                                                item.setUpdatedBy(contentObject.getString("updated_by"));
                                                item.setBaseUrl(baseUrl);
                                                item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                item.setFiles(contentObject.getString("files"));
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                String apiDate = contentObject.getString("created_date");
                                                try {
                                                    Date date = sdf.parse(apiDate);
                                                    sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                    String myDate = sdf.format(date);
                                                    item.setCreatedDate(myDate);
                                                } catch (ParseException p) {
                                                    p.printStackTrace();
                                                }
                                                // Restricted users again see only items whose
                                                // subject is in allowedSubjectIds.
                                                if (userType.equals("2") || userId.equals("3")) {
                                                    for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                        if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                            fileNames.add(contentObject.getString("files"));
                                                            contents.add(item);
                                                        }
                                                    }
                                                } else {
                                                    fileNames.add(contentObject.getString("files"));
                                                    contents.add(item);
                                                }
                                            } else if (contentObject.getString("category").equals("5")) {
                                                DigitalContentItem item = new DigitalContentItem();
                                                // Category "5" uses the "video_url" base for both
                                                // the image url and the base url. Categories "1" to
                                                // "4" use the "vimeo_url" base instead.
                                                item.setImageUrl(baseFileUrl + contentObject.getString("files"));
                                                item.setTitle(contentObject.getString("title"));
                                                item.setVideoType(contentObject.getString("video_type"));
                                                item.setCategory("5");
                                                item.setId(contentObject.getInt("id"));
                                                item.setDescription("");
                                                item.setClassName(contentObject.getString("class_name"));
                                                item.setClassId(contentObject.getString("class_id"));
                                                // This base differs from the one set on the other
                                                // categories, so code reading getBaseUrl sees a
                                                // different prefix for category "5".
                                                item.setBaseUrl(baseFileUrl);
                                                item.setUpdatedBy(contentObject.getString("updated_by"));
                                                item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                item.setFiles(contentObject.getString("files"));
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                String apiDate = contentObject.getString("created_date");
                                                try {
                                                    Date date = sdf.parse(apiDate);
                                                    sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                    String myDate = sdf.format(date);
                                                    item.setCreatedDate(myDate);
                                                } catch (ParseException p) {
                                                    p.printStackTrace();
                                                }
                                                // Same subject check; a category "5" item whose
                                                // subject is not allowed is left out of both lists.
                                                if (userType.equals("2") || userId.equals("3")) {
                                                    for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                        if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                            fileNames.add(contentObject.getString("files"));
                                                            contents.add(item);
                                                        }
                                                    }
                                                } else {
                                                    fileNames.add(contentObject.getString("files"));
                                                    contents.add(item);
                                                }
                                            }
                                        } else
                                        {
                                            // Elements of other classes are skipped entirely and
                                            // contribute nothing to subjIds.
                                            if (contentObject.getString("class_id").equals(classId)) {
                                                // The five branches here build items the same way as
                                                // the all-classes branch. The differences are the
                                                // class check above and the subject id collection at
                                                // the end.
                                                if (contentObject.getString("category").equals("1")) {
                                                    DigitalContentItem item = new DigitalContentItem();
                                                    // The same first-file image url as above, for
                                                    // example Image_url + "12/a.jpg".
                                                    item.setImageUrl(getResources().getString(R.string.Image_url) + schoolId
                                                            + "/" + contentObject.getString("files").split(",")[0]);
                                                    item.setTitle(contentObject.getString("title"));
                                                    item.setUpdatedBy(contentObject.getString("updated_by"));
                                                    item.setId(contentObject.getInt("id"));
                                                    item.setCategory("1");
                                                    item.setDescription("");
                                                    item.setClassName(contentObject.getString("class_name"));
                                                    item.setClassId(contentObject.getString("class_id"));
                                                    item.setBaseUrl(baseUrl);
                                                    item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                    item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                    item.setFiles(contentObject.getString("files"));
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                    String apiDate = contentObject.getString("created_date");
                                                    try {
                                                        Date date = sdf.parse(apiDate);
                                                        sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                        String myDate = sdf.format(date);
                                                        item.setCreatedDate(myDate);
                                                    } catch (ParseException p) {
                                                        p.printStackTrace();
                                                    }
                                                    // Restricted users are still limited to
                                                    // allowedSubjectIds after the class check.
                                                    if (userType.equals("2") || userId.equals("3")) {
                                                        for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                            if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                                fileNames.add(contentObject.getString("files"));
                                                                contents.add(item);
                                                            }
                                                        }
                                                    } else {
                                                        fileNames.add(contentObject.getString("files"));
                                                        contents.add(item);
                                                    }
                                                } else if (contentObject.getString("category").equals("2")) {
                                                    DigitalContentItem item = new DigitalContentItem();
                                                    // As above, the file url uses the first name in
                                                    // "files", and the image url holds the drawable id
                                                    // as a string.
                                                    item.setFileUrl(getResources().getString(R.string.Image_url) + schoolId
                                                            + "/" + contentObject.getString("files").split(",")[0]);
                                                    item.setImageUrl(String.valueOf(R.drawable.pdf_view));
                                                    item.setUpdatedBy(contentObject.getString("updated_by"));
                                                    item.setTitle(contentObject.getString("title"));
                                                    item.setFiles(contentObject.getString("files"));
                                                    item.setId(contentObject.getInt("id"));
                                                    item.setCategory("2");
                                                    item.setClassName(contentObject.getString("class_name"));
                                                    item.setClassId(contentObject.getString("class_id"));
                                                    item.setBaseUrl(baseUrl);
                                                    item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                    item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                    String apiDate = contentObject.getString("created_date");
                                                    try {
                                                        Date date = sdf.parse(apiDate);
                                                        sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                        String myDate = sdf.format(date);
                                                        item.setCreatedDate(myDate);
                                                    } catch (ParseException p) {
                                                        p.printStackTrace();
                                                    }
                                                    if (userType.equals("2") || userId.equals("3")) {
                                                        for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                            if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                                fileNames.add(contentObject.getString("files"));
                                                                contents.add(item);
                                                            }
                                                        }
                                                    } else {
                                                        // As in the all-classes branch, unrestricted users
                                                        // get the full file url in fileNames.
                                                        contents.add(item);
                                                        fileNames.add(item.getFileUrl());
                                                    }
                                                } else if (contentObject.getString("category").equals("3")) {
                                                    DigitalContentItem item = new DigitalContentItem();
                                                    // Thumbnail choice by video type, as above. An
                                                    // unknown type leaves the image url unset.
                                                    if (contentObject.getString("video_type").equals("1")) {
                                                        String imageUrl = "http://img.youtube.com/vi/" + contentObject.getString("files")+"/0.jpg";
                                                        item.setImageUrl(imageUrl);
                                                    } else if (contentObject.getString("video_type").equals("2")) {
                                                        String imageUrl = baseUrl + contentObject.getString("files");
                                                        item.setImageUrl(imageUrl);
                                                    }
                                                    item.setTitle(contentObject.getString("title"));
                                                    item.setVideoType(contentObject.getString("video_type"));
                                                    item.setCategory("3");
                                                    item.setId(contentObject.getInt("id"));
                                                    item.setDescription("");
                                                    item.setClassName(contentObject.getString("class_name"));
                                                    item.setClassId(contentObject.getString("class_id"));
                                                    item.setBaseUrl(baseUrl);
                                                    item.setUpdatedBy(contentObject.getString("updated_by"));
                                                    item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                    item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                    item.setFiles(contentObject.getString("files"));
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                    String apiDate = contentObject.getString("created_date");
                                                    try {
                                                        Date date = sdf.parse(apiDate);
                                                        sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                        String myDate = sdf.format(date);
                                                        item.setCreatedDate(myDate);
                                                    } catch (ParseException p) {
                                                        p.printStackTrace();
                                                    }
                                                    if (userType.equals("2") || userId.equals("3")) {
                                                        for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                            if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                                fileNames.add(contentObject.getString("files"));
                                                                contents.add(item);
                                                            }
                                                        }
                                                    } else {
                                                        fileNames.add(contentObject.getString("files"));
                                                        contents.add(item);
                                                    }
                                                } else if (contentObject.getString("category").equals("4")) {
                                                    DigitalContentItem item = new DigitalContentItem();
                                                    // Category "4" again has an empty image url.
                                                    item.setImageUrl("");
                                                    item.setTitle(contentObject.getString("title"));
                                                    item.setCategory("4");
                                                    item.setDescription("");
                                                    item.setClassName(contentObject.getString("class_name"));
                                                    item.setClassId(contentObject.getString("class_id"));
                                                    item.setId(contentObject.getInt("id"));
                                                    item.setUpdatedBy(contentObject.getString("updated_by"));
                                                    item.setBaseUrl(baseUrl);
                                                    item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                    item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                    item.setFiles(contentObject.getString("files"));
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                    String apiDate = contentObject.getString("created_date");
                                                    try {
                                                        Date date = sdf.parse(apiDate);
                                                        sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                        String myDate = sdf.format(date);
                                                        item.setCreatedDate(myDate);
                                                    } catch (ParseException p) {
                                                        p.printStackTrace();
                                                    }
                                                    if (userType.equals("2") || userId.equals("3")) {
                                                        for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                            if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                                fileNames.add(contentObject.getString("files"));
                                                                contents.add(item);
                                                            }
                                                        }
                                                    } else {
                                                        fileNames.add(contentObject.getString("files"));
                                                        contents.add(item);
                                                    }

                                                } else if (contentObject.getString("category").equals("5")) {
                                                    DigitalContentItem item = new DigitalContentItem();
                                                    // Category "5" again draws both urls from the
                                                    // "video_url" base.
                                                    item.setImageUrl(baseFileUrl + contentObject.getString("files"));
                                                    item.setTitle(contentObject.getString("title"));
                                                    item.setVideoType(contentObject.getString("video_type"));
                                                    item.setCategory("5");
                                                    item.setId(contentObject.getInt("id"));
                                                    item.setDescription("");
                                                    item.setClassName(contentObject.getString("class_name"));
                                                    item.setClassId(contentObject.getString("class_id"));
                                                    item.setBaseUrl(baseFileUrl);
                                                    item.setUpdatedBy(contentObject.getString("updated_by"));
                                                    item.setChapterId(String.valueOf(contentObject.getInt("chapter_id")));
                                                    item.setSubjectId(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                                    item.setFiles(contentObject.getString("files"));
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                    String apiDate = contentObject.getString("created_date");
                                                    try {
                                                        Date date = sdf.parse(apiDate);
                                                        sdf.applyPattern("dd/MM/yyyy hh:mm a");
                                                        String myDate = sdf.format(date);
                                                        item.setCreatedDate(myDate);
                                                    } catch (ParseException p) {
                                                        p.printStackTrace();
                                                    }
                                                    // The subject check runs again. Its result does not
                                                    // affect subjIds, which is filled just below.
                                                    if (userType.equals("2") || userId.equals("3")) {
                                                        for (int j = 0; j < allowedSubjectIds.size(); j++) {
                                                            if (allowedSubjectIds.get(j).equals(contentObject.getString("master_class_subject_id"))) {
                                                                fileNames.add(contentObject.getString("files"));
                                                                contents.add(item);
                                                            }
                                                        }
                                                    } else {
                                                        fileNames.add(contentObject.getString("files"));
                                                        contents.add(item);
                                                    }
                                                }
                                                // Every element of the chosen class adds its subject
                                                // id here, whatever its category and whether the
                                                // subject check kept it. The set drops repeats.
                                                subjIds.add(String.valueOf(contentObject.getInt("master_class_subject_id")));
                                            }
                                        }
                                    }
                                    Log.e("hvsas",subjIds.toString());
                                }
                            }
                            // Both subject lists are cleared and re-seeded together. This realigns
                            // them after the placeholder added at the top of this reply. A reply
                            // without "subjects" leaves the spinner's previous adapter in place.
                            if (object.has("subjects")) {
                                subjectIds.clear();
                                subjectNames.clear();
                                subjectNames.add("Select Subjects");
                                subjectIds.add("");
                                // With no class chosen, every subject in the reply is offered, in
                                // reply order.
                                if (TextUtils.isEmpty(classId))
                                {
                                    JSONArray list = object.getJSONArray("subjects");
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject obj = list.getJSONObject(i);
                                        subjectNames.add(obj.getString("subject_name"));
                                        subjectIds.add(obj.getString("master_class_subject_id"));
                                    }
                                } else {
                                // With a class chosen, only subjects that occur among that class's
                                // items are offered. For example, subjIds {"7","9"} against
                                // subjects with ids 5, 7 and 9 gives the names for 7 and 9, in the
                                // HashSet's iteration order rather than reply order.
                                List<String>data=new ArrayList<>(subjIds);
                                 for(int i=0;i<data.size();i++)
                                 {
                                   String id=data.get(i);
                                   // The subjects array is fetched again on each outer pass. A
                                   // subject listed twice in the reply would be added twice.
                                   JSONArray list = object.getJSONArray("subjects");
                                    for (int j = 0; j < list.length(); j++) {
                                        JSONObject obj = list.getJSONObject(j);
                                       if(id.equals(obj.getString("master_class_subject_id")))
                                       {
                                           subjectNames.add(obj.getString("subject_name"));
                                           subjectIds.add(obj.getString("master_class_subject_id"));
                                       }
                                    }
                                }
                                 Log.e("subjids", subjectIds.toString());
                                }
                                // A new adapter and a new listener are installed on each reply, so
                                // every selection refers to the lists just rebuilt.
                                spSubject.setAdapter(new ArrayAdapter(DigitalContentActivity_new.this, android.R.layout.simple_dropdown_item_1line, subjectNames));
                                spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Position i maps to subjectIds.get(i) because both lists
                                        // were rebuilt in step. Position 0 yields "".
                                        String subjectId = subjectIds.get(i);
                                        // Passes the subject id, even an empty one, to the latest
                                        // adapter's filter with "1" as the second argument.
                                        contentAdapter.filter(subjectId, "1");
                                        // Only a real subject triggers a chapter request. The
                                        // placeholder resets the chapter lists instead.
                                        if (!subjectId.equals(""))
                                            loadChapters(subjectId);
                                        else {
                                            // Reset
                                            chapterIds.clear();
                                            // After this reset the chapter lists hold only the
                                            // placeholder and its "" id, matching their state
                                            // after onCreate.
                                            chapterNames.clear();
                                            chapterNames.add("Select Chapters");
                                            chapterIds.add("");
                                            // spChapter's adapter wraps the chapterNames list
                                            // itself, so it now shows the placeholder alone. The
                                            // content adapter is then told to redraw.
                                            spChapter.setSelection(0);
                                            contentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This check and the adapter rebuild run after every reply, including empty or
                // failed ones. So the toast also appears when a network failure left contents
                // empty.
                if(contents.size() == 0) {
                    Toast.makeText(DigitalContentActivity_new.this, "Data Not Available for Selected Class", Toast.LENGTH_SHORT).show();
                }
                // A fresh vertical layout manager is attached on every reply, together with the
                // new adapter.
                layoutManager = new LinearLayoutManager(DigitalContentActivity_new.this, LinearLayoutManager.VERTICAL, false);
                contentList.setLayoutManager(layoutManager);
                contentList.setHasFixedSize(true);
                // addEnabled is read at construction. A features reply that changes the field
                // afterwards is seen only by the adapter built on the next content reply.
                contentAdapter = new DigitalContentAdapter(DigitalContentActivity_new.this, contents, fileNames, userId, userType,schoolId,addEnabled);
                contentList.setAdapter(contentAdapter);
                // setItems receives the same list object already given to the constructor.
                contentAdapter.setItems(contents);


            }
        });
        jsonPostTask.execute();
    }

    /**
     * Asks which features of a module the user's role has and applies two of them. Feature "372"
     * controls whether the add button shows, and "373" controls whether addEnabled is "true".
     * onCreate calls this only for user types "10" and "2", and only when the intent carries a
     * module id.
     */
    private void loadModuleFeatures(JSONObject feature_obj, String module_features_url) {
        JsonRequestSilentTask jsonPostTask=new JsonRequestSilentTask(DigitalContentActivity_new.this, feature_obj, module_features_url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply only shows a toast. The button and addEnabled keep their
                // current state.
                if(response==null || response.equals("")){
                    Toast.makeText(DigitalContentActivity_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        Log.e("getModuleFeaturesResult", response);
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            // featureIds is rebuilt from the "Features" array on every successful
                            // reply, so features from an earlier reply do not linger.
                            featureIds.clear();
                            JSONArray featuresArray = obj.getJSONArray("Features");
                            for (int i = 0; i < featuresArray.length(); i++) {
                                JSONObject featureObject = featuresArray.getJSONObject(i);
                                featureIds.add(featureObject.getString("id"));
                            }
                            // The add button's visibility depends only on whether id "372" is
                            // present.
                            if (featureIds.contains("372")){
                                fabAdd.setVisibility(View.VISIBLE);
                            } else{
                                fabAdd.setVisibility(View.GONE);
                            }
                            // addEnabled depends only on whether id "373" is present,
                            // independently of the button.
                            if (featureIds.contains("373")) {
                                addEnabled = "true";
                            } else {
                                addEnabled = "false";
                            }
                        }
                        else{
                            // A non-success status hides the add button and sets addEnabled to
                            // "false".
                            fabAdd.setVisibility(View.GONE);
                            addEnabled = "false";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be read hides the add button, as a failed status
                        // does.
                        fabAdd.setVisibility(View.GONE);
                        addEnabled = "false";
                        Toast.makeText(DigitalContentActivity_new.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        jsonPostTask.execute();
    }
    /**
     * Requests the classes of the chosen master class and fills spClass. Picking a class there
     * reloads content for that class. sp_class's listener calls this right after it starts the
     * all-classes content request.
     */
    public void loadClassesForMasterClass(JSONObject params,String url)
    {
        // The class list is reset to the placeholder before the request goes out, not when its
        // response arrives, and the class spinner is told so.
        classNames.clear();
        classNames.add("Select Class");
        if (spClass.getAdapter() != null) ((ArrayAdapter<?>) spClass.getAdapter()).notifyDataSetChanged();
        JsonRequestSilentTask classesTask = new JsonRequestSilentTask(DigitalContentActivity_new.this, params, url, new ResponseListener() {
            @Override
            public void onResponse(String result1) {
                // An empty reply only raises a toast. spClass then shows just the placeholder set
                // above.
                if (result1 == null || result1.equals("")) {
                    Toast.makeText(DigitalContentActivity_new.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Log.e("ClassesResult", result1);
                        JSONObject object = new JSONObject(result1);
                        // "classes" is read before "status", so a reply lacking that array throws
                        // and is only logged, whatever its status.
                        int c = object.getJSONArray("classes").length();
                        String status = object.getString("status");
                        if (status.equals("success")) {
                            // An empty class list only raises a toast. No new adapter or listener
                            // is installed.
                            if (c == 0) {
                                Toast.makeText(DigitalContentActivity_new.this, "Classes Not Found", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray classesArray = object.getJSONArray("classes");
                                for (int i = 0; i < classesArray.length(); i++) {
                                    JSONObject classObj = classesArray.getJSONObject(i);
                                    // Both name and id are trimmed. The listener later looks up
                                    // the exact spinner text, so the keys must match that text.
                                    String className = classObj.getString("class_name").trim();
                                    String class_id = classObj.getString("class_id").trim();
                                    classIdsByName.put(className, class_id);
                                    classNames.add(className);
                                }
                                // The adapter wraps classNames, which was cleared and seeded
                                // before the request was sent.
                                ArrayAdapter mControls = new ArrayAdapter(getApplicationContext(),
                                        android.R.layout.simple_spinner_item, classNames);
                                mControls.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spClass.setAdapter(mControls);

                                // The listener is replaced on each successful reply. It reads
                                // masterClassId from the field at selection time, so it uses the
                                // master class picked most recently.
                                spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        // Picking "Select Class" looks up a name that is not
                                        // normally in the map, which gives a null classId.
                                        // JSONObject.put with a null value leaves "class_id" out,
                                        // and loadDigitalContent treats the null as no class, so
                                        // every class is shown.
                                        String selectClass = classNames.get(position);
                                        String classId = classIdsByName.get(selectClass);

                                        try {
                                            JSONObject params = new JSONObject();
                                            params.put("school_id", schoolId);
                                            params.put("master_class_id", masterClassId);
                                            params.put("class_id",classId);
                                            // User id "3" sends teacherId with user type "5".
                                            // Otherwise the stored user id is sent, with type "10"
                                            // mapped to "5". The master-class content request uses
                                            // the same mapping.
                                            if (userId.equals("3")) {
                                                params.put("user_id", teacherId);
                                                params.put("user_type", "5");
                                            } else{
                                                params.put("user_id",userId);
                                                if(!userType.equals("10")){
                                                    params.put("user_type", userType);
                                                }
                                                else{
                                                    params.put("user_type","5");
                                                }
                                            }
                                            // role_id is sent only for types "10" and "2": the
                                            // constant "2" for type 2, and the user id for type
                                            // 10.
                                            if (userType.equals("10") || userType.equals("2")) {
                                                if (userType.equals("2")){
                                                    params.put("role_id", "2");
                                                } else{
                                                    params.put("role_id", userId);
                                                }
                                            }
                                            Log.e("digitalContent_json", params.toString());
                                            // Starts the content request limited to the chosen
                                            // class. Its reply rebuilds the content list and the
                                            // subject spinner.
                                            loadDigitalContent(params, getString(R.string.Link) + ApiEndpoints.digitalContent,classId );
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        classesTask.execute();

    }
    @Override
    public void onBackPressed(){
        // Activity's default back handling finishes this screen. A home screen chosen by user type
        // is started after that.
        super.onBackPressed();
        Intent intent;
        // Types "10" and "2" go to GridActivity_employee, types "1" and "13" to GridActivity, and
        // anything else, including an empty type, to SplashActivity.
        if (userType.equals("10") || userType.equals("2")){
            intent = new Intent(this, GridActivity_employee.class);
        } else if (userType.equals("1") || userType.equals("13")){
            intent = new Intent(this, GridActivity.class);
        } else{
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Sets up the action bar and all shared lists, reads the user's identity, sends the
     * master-class and feature requests, and installs the listeners that drive the spinner chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_new);
        androidx.appcompat.app.ActionBar ab=getSupportActionBar();
        // The action bar is configured directly; the up indicator is replaced with the app's own
        // back arrow.
        ab.setBackgroundDrawable(new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.ab_bg)));
        ab.setTitle("DIGITAL CONTENT");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);

        // The lists and the map are created before findViews and before any request, because every
        // callback and listener writes into them.
        masterClassIdsByName=new HashMap<>();
        masterClassNames = new ArrayList<>();
        classNames=new ArrayList<>();
        chapterNames=new ArrayList<>();
        subjectNames=new ArrayList<>();
        chapterIds=new ArrayList<>();
        subjectIds=new ArrayList<>();
        contents=new ArrayList<>();
        fileNames=new ArrayList<>();
        allowedSubjectIds = new ArrayList<>();
        featureIds = new ArrayList<>();


        findViews();

        // SQLITE
        Cursor cursor = null;
        // Reads teacher_id and uid from the first row of the table named like the database file.
        // If the table is missing or empty, the exception is swallowed and both values stay null.
        // A null then drops its key from later JSONObject requests.
        try{
            String TheVesion = Build.VERSION.SDK_INT + "";
            Log.e("TheVesion", "68     " + TheVesion);
            // openOrCreateDatabase creates an empty database at this path if none exists. The
            // query below then fails and is caught.
            dataDirPath = getApplicationInfo().dataDir + "/databases/";
            databasePath = dataDirPath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            String dataQ = "select teacher_id,uid from " + databaseName;
            cursor = database.rawQuery(dataQ, null);
            // moveToFirst's result is not checked. An empty table makes getString throw, which
            // lands in the catch.
            cursor.moveToFirst();
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
            // On success the cursor and the database are closed here; on failure the catch closes
            // whichever was opened.
            cursor.close();
            database.close();
        }catch(Exception e){
            if (cursor != null) cursor.close();
            if (database != null) database.close();

        }

        // Missing preferences default to "". An empty user type matches none of the user-type
        // branches below.
        SharedPreferences user=getSharedPreferences("userDetails",MODE_PRIVATE);
        schoolId=user.getString("school_id","");
        userId=user.getString("User_id","");
        userType=user.getString("userType","");

        // Features are requested only for user types "10" and "2", and only when the starting
        // intent carries "module_id". For other users addEnabled stays "true" and the add button
        // keeps its layout visibility.
        if (userType.equals("10") || userType.equals("2")) {
            Intent intent = getIntent();
            if (intent.hasExtra("module_id")) {
                String module = intent.getStringExtra("module_id");
                NetworkChecker networkChecker = new NetworkChecker(this);

                boolean connected = networkChecker.isConnected();

                if(connected){
                    try {
                        JSONObject feature_obj = new JSONObject();
                        feature_obj.put("school_id", schoolId);
                        // role_id here is "2" for type 2 and userUid for type 10. The content
                        // requests send userId as role_id for type 10 instead.
                        if (userType.equals("2")){
                            feature_obj.put("role_id","2");
                        } else{
                            feature_obj.put("role_id",userUid);
                        }
                        // teacherId is sent as employee_id. If the database read failed it is
                        // null, and the key is dropped.
                        feature_obj.put("employee_id",teacherId);
                        feature_obj.put("module_id",module);
                        Log.e("getModuleFeaturesJson", feature_obj.toString());
                        loadModuleFeatures(feature_obj, getResources().getString(R.string.Link)+ApiEndpoints.moduleFeaturesByRole);
                    } catch (Exception e) {
                        Log.e("Exception",e.toString());
                    }
                } else{
                    // Without a connection only a toast is shown. The rest of onCreate still runs.
                    Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
                }

            }
        }


        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the DigitalContent screen and passes the user id as
                // "user_id".
                startActivity(new Intent(DigitalContentActivity_new.this, DigitalContent.class).putExtra("user_id",userId));
            }
        });

        // masterClasses api
        NetworkChecker networkChecker = new NetworkChecker(DigitalContentActivity_new.this);
        // The master-class request starts the whole chain. Without a connection, a dialog that
        // cannot be cancelled is shown instead, and its only button finishes the activity.
        boolean connected = networkChecker.isConnected();
        if(connected)
        {
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("school_id",schoolId);
                String userType2;
                // Same user-id mapping as the other requests, except that type "10" is sent
                // unchanged here.
                if(userId.equals("3")){
                    jsonObject.put("user_id", teacherId);
                    userType2 = "5";
                }

                else {
                    jsonObject.put("user_id", userId);
                    userType2 = userType;
                }
                jsonObject.put("user_type",userType2);
                // role_id follows the same rule as in the content requests: "2" for type 2, the
                // user id for type 10.
                if (userType.equals("10") || userType.equals("2")){
                    if (userType.equals("2")){
                        jsonObject.put("role_id","2");
                    } else{
                        jsonObject.put("role_id",userId);
                    }
                }
                Log.e("classesJson", jsonObject.toString());
                // This request uses a fixed path on the Link base, not an ApiEndpoints constant.
                loadMasterClasses(jsonObject, getResources().getString(R.string.Link) + "getMasterClasses-digital-content.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DigitalContentActivity_new.this);
            builder.setMessage("Internet Connection Not Available");
            builder.setCancelable(false);
            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DigitalContentActivity_new.this.finish();
                }
            });
            builder.show();
        }

        // Connectivity is checked on every master-class pick. The placeholder clears the subjects.
        // Any other name starts the all-classes content request and then the class-list request.
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NetworkChecker networkChecker1 = new NetworkChecker(getApplicationContext());
                boolean connected1 = networkChecker1.isConnected();
                if(connected1) {
                    // Choosing the placeholder empties subjectNames and gives spSubject an empty
                    // adapter. Content and chapters are left as they were.
                    if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                        subjectNames.clear();
                        spSubject.setAdapter(new ArrayAdapter(DigitalContentActivity_new.this, android.R.layout.simple_dropdown_item_1line, subjectNames));
                    } else {

                        final String selectClass = sp_class.getSelectedItem().toString();
                        // The master class id is looked up by the displayed name and stored in
                        // masterClassId, which the class listener sends later.
                        masterClassId = masterClassIdsByName.get(selectClass).trim();
                        Log.e("select_class", selectClass + masterClassId);
                        try {
                            JSONObject params = new JSONObject();
                            params.put("school_id", schoolId);
                            params.put("master_class_id", masterClassId);

                            // The same user-id and user-type mapping as the per-class content
                            // request.
                            if (userId.equals("3")) {
                                params.put("user_id", teacherId);
                                params.put("user_type","5");
                            }
                            else{
                                params.put("user_id", userId);
                                if(!userType.equals("10")){
                                    params.put("user_type", userType);
                                }
                                else{
                                    params.put("user_type","5") ;
                                }
                            }
                            if (userType.equals("10") || userType.equals("2")) {
                                if (userType.equals("2")){
                                    params.put("role_id", "2");
                                } else{
                                    params.put("role_id", userId);
                                }
                            }
                            Log.e("digitalContent_json", params.toString());
                            // An empty classId makes loadDigitalContent keep the items of every
                            // class in the master class.
                            loadDigitalContent(params, getString(R.string.Link) + ApiEndpoints.digitalContent, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            // Classes Request
                        try {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("school_id", schoolId);
                            // The class request sends an empty role_id and the raw user id. Type
                            // "10" is mapped to "3" here, not to the "5" used elsewhere.
                            jsonObject2.put("role_id", "");
                            jsonObject2.put("master_class_id", masterClassId);
                            jsonObject2.put("user_id", userId);

                            String type = userType;
                            if (userType.equals("10")) {
                                type = "3";
                            }
                            jsonObject2.put("type", type);
                            // The class list comes from a fixed absolute url, not from the Link
                            // base.
                            String url2 = "https://school-portal.example/api_new/admin_dashboard/get_classes_by_single_masterclass.php";
                            // Clears spClass to its placeholder before the request goes out.
                            loadClassesForMasterClass(jsonObject2, url2);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else{
                    // Offline picks change nothing but show this toast.
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The chapter spinner starts with only the placeholder. loadChapters later replaces both
        // its adapter and this empty listener.
        chapterNames.add("Select Chapters");
        chapterIds.add("");
        spChapter.setAdapter(new ArrayAdapter(DigitalContentActivity_new.this, android.R.layout.simple_dropdown_item_1line, chapterNames));
        spChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it starts the same home screen as the back
        // button. super is still called afterwards and its result returned.
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
