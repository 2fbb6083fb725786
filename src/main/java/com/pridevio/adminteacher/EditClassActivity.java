/*
 * Lets a user edit an existing class: change its name, its master class and its subjects, then
 * send the result to the server. onCreate reads the user's ids from the first row of a local
 * SQLite table and sends three requests: the school's subjects, this class's details and the
 * master classes. Their handlers fill shared state. checkedSubjects and the two subjectPosition
 * maps are indexed by each subject's position in subjectNames, and selectedSubjects holds the
 * chosen names shown in the RecyclerView. Class details need the subject maps, and the
 * master-class spinner needs masterClassId from the class details. On submit the chosen names
 * become ids through subjectIdByName and go to updateClass.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClassAdapter2;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets onCreate pass getColumnIndex results, which may be -1, straight to Cursor.getString without
 * a lint error.
 */
@SuppressLint("Range")
public class EditClassActivity extends AppCompatActivity  implements ResultCallback {

    /**
     * One flag per entry of subjectNames, at the same index. It is shared by the subject dialog,
     * onResult and restoreSelection.
     */
    boolean[] checkedSubjects;
    RecyclerView subjectsRecyclerView;
    /**
     * subjectNames is the school's full subject list and stays null until loadSubjects parses a
     * response. classSubjectNames holds the subjects that the class details listed.
     */
    ArrayList<String> subjectNames,classSubjectNames;
    RecyclerView.LayoutManager layoutManager;
    ClassAdapter2 selectedAdapter;
    /**
     * Filled in onCreate with the app's data directory plus "/databases/". databaseName is used as
     * both the file name and the table that is queried.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    String databasePath,userId,schoolId,userType,teacherId,classType,classId,className;
    SQLiteDatabase database;
    EditText classNameField;
    TextView examPatternView,typeView,multiSelectView;
    /**
     * While false, a tap on multiSelectView opens the dialog in mode "2", which keeps the current
     * checks.
     */
    Boolean dialogOpen=false;
    /**
     * Subject name (trimmed) and subject id, each mapped to that subject's index in subjectNames
     * and checkedSubjects.
     */
    HashMap<String, Integer> subjectPositionByName=new HashMap<String, Integer>();
    HashMap<String, Integer> subjectPositionById=new HashMap<String, Integer>();

    /**
     * Master class name to id, and id to its index in the server's array. The spinner position is
     * that index plus one, because of the hint row.
     */
    HashMap<String, String> masterClassIdByName = new HashMap<String, String>();
    HashMap<String, Integer> masterClassPositionById = new HashMap<String, Integer>();

    List<String> masterClassNames = new ArrayList<>();
    Spinner masterClassSpinner;
    /**
     * Names of the subjects currently chosen. The dialog adds to and removes from this same list,
     * and ClassAdapter2 displays it.
     */
    ArrayList<String> selectedSubjects = new ArrayList<>();
    HashMap<String, String> subjectIdByName = new HashMap<String, String>();
    /**
     * Subject name to id for the subjects read from the class details.
     */
    HashMap<String, String> selectedSubjectIds = new HashMap<String, String>();

    /**
     * classGroup and classType hold codes "1" to "4" or "1" to "3" from the class details.
     * masterClassId is the id sent on submit, and an empty string means none is chosen.
     */
    String classGroup="",masterClassId;
    LinearLayout cardLayout;
    Button submitButton;
    /**
     * Points at this activity, as set in onCreate, so ClassAdapter2 can report back through
     * onResult.
     */
    private ResultCallback removeListener;
    /**
     * A status of "1" counts as success and closes this screen. Any other status shows an error
     * and opens StudentsActivity. A response that cannot be parsed shows the same error.
     */
    private void updateClass(JSONObject jsonObject, String Url) {
        // The payload holds school_id, class_name, class_id, master_class_id and the comma-joined
        // subject ids built in onCreate's submit handler.
        Log.e("CreateClassJson", jsonObject.toString());
        new JsonRequestSilentTask(EditClassActivity.this, jsonObject, Url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.e("UpdateClassRespone", result);
                // A null or empty response is treated as a network problem. Nothing is parsed and
                // the screen stays open.
                if (result != null && !result.equals("")) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        // This endpoint reports success as status "1", while loadClassDetails and
                        // loadMasterClasses check for "success".
                        if (jo.getString("status").equals("1")) {
                            Toast.makeText(getApplicationContext(), "Class Updated Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to Update Class, Please Try Again", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), StudentsActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to Update Class, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }
    private void loadSubjects(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(EditClassActivity.this, jsonObject, url, new ResponseListener() {
            String statusCode = "0";
            @Override            public void onResponse(String result) {
                Log.e("SubjectsResponse", result);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);

                        // A fresh list replaces any earlier one, but the three maps are not
                        // cleared, so their entries accumulate across responses.
                        subjectNames = new ArrayList<>();
                        subjectNames.clear();

                        JSONArray jsonArray = jsonObject1.getJSONArray("subject_details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subjectObj = jsonArray.getJSONObject(i);
                            // Names are trimmed before use as keys, because onResult and
                            // getSelectedSubjectIds look them up by trimmed name.
                            String subName = subjectObj.getString("subject_name").trim();
                            String id=subjectObj.getString("subject_id");
                            // The index i ties the maps to subjectNames. For example, the third
                            // entry {"subject_name":" Maths ","subject_id":"7"} gives "Maths"→"7",
                            // "Maths"→2 and "7"→2. A duplicate name overwrites the earlier name
                            // entries.
                            subjectIdByName.put(subName, id);
                            subjectPositionByName.put(subName, i);
                            subjectPositionById.put(id, i);
                            subjectNames.add(subName);
                            // The array is reallocated on each pass, so after the loop it has one
                            // false flag per subject. With an empty subject_details array the loop
                            // never runs, and checkedSubjects keeps its previous value.
                            String[] subjects = subjectNames.toArray(new String[subjectNames.size()]);
                            checkedSubjects = new boolean[subjects.length];
                        }

                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();

                    }
                }else {

                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue" , Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }
    /**
     * Turns selectedSubjects into ids through subjectIdByName. Each id is followed by a comma, so
     * ["Maths","Science"] with ids 7 and 9 gives "7,9,". The submit handler strips the last
     * character. An empty selection returns the marker "failed" instead.
     */
    private String getSelectedSubjectIds() {
        StringBuilder sb = new StringBuilder();
        Object[] selectedSubject=selectedSubjects.toArray(new String[selectedSubjects.size()]);
        Log.e("selected_sujects",selectedSubjects.toArray(new String[selectedSubjects.size()]).toString());
        if(selectedSubject.length==0){
            return "failed";
        } else {
            for (int i = 0; i < selectedSubject.length; i++) {
                // Trims each name, because subjectIdByName was keyed on trimmed names in
                // loadSubjects.
                selectedSubject[i] = selectedSubject[i].toString().trim();
                sb.append(subjectIdByName.get(selectedSubject[i]));
                sb.append(",");
            }
            Log.e("Selected_Su_ids " , sb.toString());
            return sb.toString();
        }
    }
    private void loadClassDetails(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url, new ResponseListener() {
            @Override            public void onResponse(String result) {
                Log.e("classDetails", result);
                if (result != null && !result.equals("")) {
                    JSONObject objJSON = null;

                    try {
                        objJSON = new JSONObject(result);
                        String status = objJSON.getString("status");
                        // Each element of class_details is one subject of the class. The
                        // class-wide fields repeat in every element, so the values from the last
                        // element are kept.
                        if (status.equals("success")) {
                            classSubjectNames = new ArrayList<>();
                            JSONArray jsonArray = objJSON.getJSONArray("class_details");
                            multiSelectView.setText("Add More");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subjectObj = jsonArray.getJSONObject(i);
                                String subName = subjectObj.getString("subject_name").trim();
                                String subId = subjectObj.getString("subject_id");
                                classType = subjectObj.getString("class_type");
                                classGroup = subjectObj.getString("class_group");
                                className = subjectObj.getString("class_name");
                                masterClassId = subjectObj.getString("master_class_id");
                                // Each listed subject is recorded as already chosen, so the dialog
                                // and the submit both start from the class's current subjects.
                                selectedSubjectIds.put(subName, subId);
                                classSubjectNames.add(subName);
                                selectedSubjects.add(subName);
                                Log.e("Selected_SubPosition", subjectPositionByName.get(subId)+"");
                                // This lookup needs loadSubjects' maps and array to be filled. If
                                // the id is not there, the exception is caught below, and the
                                // remaining rows and the spinner setup are skipped.
                                checkedSubjects[subjectPositionById.get(subId).intValue()] = true;

                                // Turns the stored code into a label. A code outside the listed
                                // values leaves the view's text unchanged. The same applies to
                                // classGroup below.
                                if (classType.equals("1")) {
                                    typeView.setText("CBSE - CCE");
                                } else if (classType.equals("2")) {
                                    typeView.setText("State Board - CCE");

                                } else if (classType.equals("3")) {
                                    typeView.setText("Others");

                                }
                                if (classGroup.equals("1")) {
                                    examPatternView.setText("Play Group");
                                } else if (classGroup.equals("2")) {
                                    examPatternView.setText("Primary(I To V)");

                                } else if (classGroup.equals("3")) {
                                    examPatternView.setText("Middle (VI to VIII)");

                                }
                                else if (classGroup.equals("4")) {
                                   examPatternView.setText("Secondary(IX to XII)");

                                }
                                classNameField.setText(className);

                                subjectsRecyclerView.setVisibility(View.VISIBLE);
                                cardLayout.setVisibility(View.VISIBLE);
                                // The adapter is rebuilt for every row. After the loop it shows
                                // all of selectedSubjects, so a removed chip leaves the update.
                                layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                                subjectsRecyclerView.setLayoutManager(layoutManager);
                                subjectsRecyclerView.setHasFixedSize(true);
                                selectedAdapter = new ClassAdapter2(getApplicationContext(), selectedSubjects,1,removeListener);
                                subjectsRecyclerView.setAdapter(selectedAdapter);
                            }
                            // Binds the spinner to whatever masterClassNames holds at this moment.
                            // loadMasterClasses rebinds it once its own list is built.
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, masterClassNames);
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // Set dropdown layout
                            masterClassSpinner.setAdapter(spinnerAdapter);
                        } else {
                            Toast.makeText(EditClassActivity.this, "Data Not Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();

                    }
                }else {

                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue" , Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }
    private void loadMasterClasses(JSONObject jsonObject, String Url) {
        new JsonRequestSilentTask(EditClassActivity.this, jsonObject, Url, new ResponseListener() {
            String statusCode = "0";
            @Override            public void onResponse(String result) {
                JSONObject objResp = null;
                Log.e("ClassesResponse1", result);
                if (result != null && !result.equals("")) {
                    try {
                        // The list is rebuilt from scratch with the hint at index 0, so master
                        // class i from the server sits at spinner position i + 1.
                        masterClassNames.clear();
                        masterClassNames.add("Select Master Class");
                        objResp = new JSONObject(result);
                        Log.e("masterClassesResponse", objResp.toString());
                        String status = objResp.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = objResp.getJSONArray("master_classes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject masterClassObj = jsonArray.getJSONObject(i);
                                String masterClassName = masterClassObj.getString("class_name").trim();
                                String id = masterClassObj.getString("id");
                                // Trimmed names map to ids for the spinner listener, and ids map
                                // to array indexes so the class's saved master class can be
                                // preselected.
                                masterClassIdByName.put(masterClassName, id);
                                masterClassPositionById.put(id, i);

                                masterClassNames.add(masterClassName);

                            }
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, masterClassNames);
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // Set dropdown layout
                            masterClassSpinner.setAdapter(spinnerAdapter);
                            // masterClassId comes from loadClassDetails. For example, id "12"
                            // found at array index 2 selects spinner position 3. With no saved id,
                            // the hint row stays selected.
                            if(!masterClassId.equals("")&&!masterClassId.equals(null)&&!masterClassId.equals("null")&&!masterClassId.isEmpty()){
                                Log.e("MasterClass_Pos", masterClassId+" "+masterClassPositionById.get(masterClassId));
                                // position 0 of the spinner is the "Select Master Class" hint
                                masterClassSpinner.setSelection(masterClassPositionById.get(masterClassId)+1);
                            } else {
                                masterClassSpinner.setSelection(0);
                            }


                        } else {
                            // On a non-success status only the hint row is in masterClassNames.
                            // The spinner keeps whatever adapter it had.
                            Toast.makeText(EditClassActivity.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();

                    }
                }else {

                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue" , Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    @Override
    public void onResult(String s, String subjectName) {
        Log.e("removedPos_cls",s+"  "+subjectName);
        // Receives a subject name through the ResultCallback handed to ClassAdapter2. It unticks
        // that subject's flag so the next mode "2" dialog shows it unchecked. The name must be one
        // that loadSubjects mapped; otherwise unboxing the missing index throws.
        int pos=subjectPositionByName.get(subjectName.trim());
        checkedSubjects[pos]=false;
    }
    /** For the subject dialog's CANCEL: puts back the checks and the selected subjects as they were when it opened. */
    private DialogInterface.OnClickListener restoreSelection(final ArrayList<String> list) {
        // The dialog writes into checkedSubjects in place, so a copy taken now is the only record
        // of the state before the user's taps. The same holds for the list.
        final boolean[] savedChecks = checkedSubjects == null ? null : checkedSubjects.clone();
        final ArrayList<String> savedList = new ArrayList<>(list);
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Swapping in the saved array and refilling the same list object keeps every
                // holder of that list in step, including the caller's selectedSubjects and the
                // adapter.
                checkedSubjects = savedChecks;
                list.clear();
                list.addAll(savedList);
            }
        };
    }
    /**
     * Builds and shows a multi-choice dialog over subjectList and returns selectedSub itself.
     * show() does not wait for the user, so the caller receives the same list object, which
     * changes later as boxes are ticked. An unknown dlgType returns the list without showing
     * anything.
     */
    public ArrayList<String> showSubjectDialog(String dlgType,String title, TextView textView,ArrayList<String> subjectList,ArrayList<String> selectedSub){
          final ArrayList<String> selected = selectedSub;
        final AlertDialog.Builder mBuilder;
        final String[] subjectArray = subjectList.toArray(new String[subjectList.size()]);
        // type "1" starts with all subjects unchecked, type "2" keeps the current checks
        if(dlgType.equals("1")) {
            Log.e("callType","type1");
            mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("Select Subjects");
            // Mode "1" replaces the flags with a fresh all-false array of the right length. The
            // names already in selected are left as they are.
            checkedSubjects = new boolean[subjectArray.length];
            mBuilder.setMultiChoiceItems(subjectArray, checkedSubjects, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                    // Each tap keeps the flag and the name list in step. Ticking appends the name,
                    // and unticking removes the first matching entry.
                    checkedSubjects[position] = isChecked;
                    if (isChecked) {
                        Log.e("selectedSubjects", subjectArray[position]);
                        selected.add(subjectArray[position]);
                    } else {
                        Log.e("RemovedSubjects", subjectArray[position]);
                        selected.remove(subjectArray[position]);
                    }
                }
            });
            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // OK rebuilds the layout manager and adapter over the list. An empty selection
                    // hides the chip area and shows only the picker text.
                    textView.setText("Add More");
                    if (selected.size() > 0) {
                        subjectsRecyclerView.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        subjectsRecyclerView.setLayoutManager(layoutManager);
                        subjectsRecyclerView.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selected,1,removeListener);
                        subjectsRecyclerView.setAdapter(selectedAdapter);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        subjectsRecyclerView.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);

                    }
                }
            });
        } else if(dlgType.equals("2")) {
            Log.e("callType","type2");

            mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("Select Subjects");
            // Mode "2" hands the existing checkedSubjects to the dialog, so subjects already
            // chosen appear ticked. This relies on the array having one flag per subjectArray
            // entry, as loadSubjects makes it.
            mBuilder.setMultiChoiceItems(subjectArray, checkedSubjects, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                    checkedSubjects[position] = isChecked;
                    if (isChecked) {
                        Log.e("selectedSubjects", subjectArray[position]);
                        selected.add(subjectArray[position]);

                    } else {
                        Log.e("RemovedSubjects", subjectArray[position]);
                        selected.remove(subjectArray[position]);
                    }
                }
            });
            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (selected.size() > 0) {
                        subjectsRecyclerView.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.VISIBLE);
                        textView.setText("Add More");
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        subjectsRecyclerView.setLayoutManager(layoutManager);
                        subjectsRecyclerView.setHasFixedSize(true);
                        selectedAdapter = new ClassAdapter2(getApplicationContext(), selected,1,removeListener);
                        subjectsRecyclerView.setAdapter(selectedAdapter);

                    } else {
                        textView.setVisibility(View.VISIBLE);
                        subjectsRecyclerView.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);

                    }
                }
            });
        }else{
            return selected;
        }

        // Both modes share CANCEL. restoreSelection captures the flags and names here, before the
        // dialog is shown, so cancel undoes every tap made in it.
        mBuilder.setNegativeButton("CANCEL", restoreSelection(selected));
        mBuilder.show();
        return selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class);
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle("Edit Class");


        classNameField = (EditText) findViewById(R.id.et_class_name);
        examPatternView = (TextView) findViewById(R.id.tv_Exam_Pattern);
        typeView = (TextView) findViewById(R.id.tv_Type);

        masterClassSpinner = (Spinner) findViewById(R.id.Sp_master_class);

        multiSelectView = (TextView) findViewById(R.id.multiselectSpinner);
        submitButton= (Button) findViewById(R.id.submit);

        subjectsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cardLayout= (LinearLayout) findViewById(R.id.cv);

        removeListener=this;
        Intent intent = getIntent();

        classId = intent.getStringExtra("class_id");

        Cursor cursor = null;
        try {
            // The database path is built from the app's data directory. Only the first row of the
            // SchoolUser table is read. If the table is empty, getString throws, the catch closes
            // the resources, and the ids stay null.
            databaseDir = getApplicationContext().getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();

            userId = cursor.getString(cursor.getColumnIndex("uid"));
            schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
            userType=cursor.getString(cursor.getColumnIndex("utype"));
            teacherId=cursor.getString(cursor.getColumnIndex("teacher_id"));
            cursor.close();
            database.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }


        // Three separate requests share school_id. Each is wrapped in its own try, so a failure
        // building one payload does not stop the others.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);

            Log.e("masterclassJson", jsonObject.toString());
            loadSubjects(jsonObject, getString(R.string.Link) + ApiEndpoints.schoolSubjects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("class_id", classId);

            Log.e("ClassDetailsJosn", jsonObject.toString());
            loadClassDetails(jsonObject, getString(R.string.Link) + ApiEndpoints.classDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("user_id", userId);
            jsonObject.put("user_type", userType);

            Log.e("masterclassJson", jsonObject.toString());
            loadMasterClasses(jsonObject, getString(R.string.Link) + ApiEndpoints.masterClasses);
        } catch (Exception e) {
            e.printStackTrace();
        }


        masterClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem;

                NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
                if(networkChecker.isConnected()) {
                    // Position 0, the hint, clears masterClassId so submit rejects it. Any other
                    // name is turned into its id through masterClassIdByName. When offline, only a
                    // toast is shown and masterClassId keeps its previous value.
                    if (masterClassSpinner.getSelectedItem().toString().equals("Select Master Class")) {
                        masterClassId = "";
                    } else {
                        selectedItem = masterClassSpinner.getSelectedItem().toString();
                        masterClassId = masterClassIdByName.get(selectedItem).trim();
                        Log.e("selected_master_class", selectedItem+"  "+masterClassId);

                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        multiSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before loadSubjects has parsed a response are ignored, because the dialog
                // needs the full subject list.
                if (subjectNames == null) {
                    return;
                }
                if (dialogOpen.equals(false)) {
                    // showSubjectDialog returns the same list it was given, so this assignment
                    // keeps selectedSubjects pointing at the object the dialog edits.
                    selectedSubjects = showSubjectDialog("2", "Select Subjects", multiSelectView, subjectNames,selectedSubjects);
                } else if (dialogOpen.equals(true)) {
                    dialogOpen = false;
                    selectedSubjects = showSubjectDialog("1", "Select Subjects", multiSelectView, subjectNames,selectedSubjects);



                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkChecker networkChecker=new NetworkChecker(getApplicationContext());
                if(networkChecker.isConnected()) {
                    try {
                        // Checks run in a fixed order: class name, then master class, then
                        // subjects. Only the first failing check is reported, and nothing is sent
                        // until all three pass.
                        if(classNameField.getText().toString().equals("")){
                            classNameField.setError("Enter Class Name");
                        } else if(masterClassId == null || masterClassId.equals("")){
                            Toast.makeText(EditClassActivity.this, "please select Master Class", Toast.LENGTH_SHORT).show();
                        } else {
                            String result=getSelectedSubjectIds();
                            // "failed" is getSelectedSubjectIds' marker for an empty selection.
                            // Any other result ends with a comma, so the substring below is never
                            // empty.
                            if(result.equals("failed")){
                                Toast.makeText(EditClassActivity.this, "please select Subjects", Toast.LENGTH_SHORT).show();
                            } else {
                                // drop the trailing comma
                                String s = result.substring(0, result.length() - 1);
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("school_id", schoolId);
                                    jsonObject.put("class_name", classNameField.getText().toString());
                                    jsonObject.put("class_id", classId);
                                    jsonObject.put("master_class_id", masterClassId);
                                    jsonObject.put("subjects", s);
                                    Log.e("masterclassJson", jsonObject.toString());
                                    updateClass(jsonObject, getString(R.string.Link) + ApiEndpoints.editClass);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's back arrow, enabled in onCreate, behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
