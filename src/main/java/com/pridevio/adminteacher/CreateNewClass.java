/*
 * Collects the details of a new school class and posts them to the server. On start it reads the
 * signed-in user's school and user ids from the local SchoolUser database, then sends two
 * requests: one fills the master class spinner and its name-to-id map, the other loads the
 * school's subjects into a name list plus name-to-id and name-to-index maps. The exam pattern and
 * class type spinners set string ids, and a multi-choice dialog builds the list of selected
 * subject names, kept in step by position with a flag array. Submit checks each field in turn,
 * joins the chosen subject ids with commas and sends the create request.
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

import config.ApiEndpoints;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import util.NetworkChecker;
import util.ResultCallback;

import app.adapters.ClassAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Range lint check is silenced for the cursor.getColumnIndex calls in onCreate; a missing
 * column there gives -1, and the resulting getString failure lands in onCreate's catch. The class
 * implements ResultCallback so the subject adapter can report back through onResult.
 */
@SuppressLint("Range")
public class CreateNewClass extends AppCompatActivity implements ResultCallback {
    Spinner classTypeSpinner, examPatternSpinner, masterClassSpinner;
    /**
     * Position 0 of each array is a prompt, not a choice; the spinner listeners turn positions 1
     * and up into the id strings "1", "2" and so on, and position 0 into an empty id.
     */
    private String[] examPatterns = {"Select Exam Pattern","Play Group", "Primary(I To V)", "Middle (VI to VIII)", "Secondary(IX to XII)"};
    private String[] classTypes = {"Select Type","CBSE - CCE", "State Board - CCE", "Others"};
    EditText classNameField;
    LinearLayout containerLayout;
    TextView subjectsTextView;
    Button submitButton;
    /**
     * True until the subject label is first tapped; the first tap opens the dialog in mode "1",
     * which allocates selectedFlags, and every later tap uses mode "2", which reuses it.
     */
    Boolean firstClickFlag = true;
    /**
     * Maps each trimmed subject name to its position in subjectNames, which is also its index in
     * selectedFlags; onResult uses this to untick a subject by name.
     */
    HashMap<String, Integer> subjectIndexes = new HashMap<>();
    /**
     * An empty string in examPatternId, classTypeId or masterClassId means nothing is chosen yet,
     * and submit checks for exactly that value. schoolId, userId, userType and teacherId come from
     * the SchoolUser row read in onCreate and stay null if that read fails.
     */
    String schoolId,examPatternId="", userId, userType,classTypeId="",masterClassId="",databasePath, teacherId;
    /**
     * Static, so the path built in onCreate is shared by every instance of this activity.
     */
    private static String dataDir = "", databaseName = "SchoolUser";
    SQLiteDatabase database;
    /**
     * Master class name to server id, filled from the master class reply; the spinner shows the
     * names and its listener looks the id up here.
     */
    HashMap<String,String> masterClassIds=new HashMap<>();
    List<String> masterClassNames=new ArrayList();
    /**
     * Names of the ticked subjects in tick order; the dialogs add and remove names here and
     * getSelectedSubjectIds maps them to ids at submit time.
     */
    ArrayList<String> selectedSubjects=new ArrayList<String>();
    HashMap<String,String> subjectIds=new HashMap<>();
    /**
     * Stays null until the subject reply is parsed, which keeps the subject dialog from opening
     * early.
     */
    ArrayList<String> subjectNames;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ClassAdapter2 subjectAdapter;
    /**
     * Set to this activity in onCreate and handed to each ClassAdapter2, so the adapter can call
     * onResult.
     */
    private ResultCallback selectionListener;
    /**
     * One flag per entry in subjectNames, in the same order; the dialogs show these as the tick
     * states.
     */
    boolean[] selectedFlags;

    /**
     * Posts the finished class payload to url on a JsonRequestSilentTask; the listener handles the
     * reply once the task delivers it.
     */
    private void createClass(JSONObject studentDetails, String url) {
        Log.e("CreateClassJson",studentDetails.toString());
        JsonRequestSilentTask task = new JsonRequestSilentTask(CreateNewClass.this, studentDetails, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("CreateClassRespone",response);
                // A null or empty reply is reported as a network problem rather than as a failed
                // create.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String status = jsonObj.getString("status");
                        // On success the activity closes. Any other status shows the server's
                        // message and opens StudentsActivity. A missing status or message key ends
                        // in the JSONException catch, which tells the user the class was not
                        // created.
                        if (status.equals("success")) {
                            Toast.makeText(getApplicationContext(), "Class Created Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else{
                            String message = jsonObj.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // finish is not called on this path, so the form stays open beneath
                            // StudentsActivity.
                            startActivity(new Intent(getApplicationContext(),
                                    StudentsActivity.class));
                        }

                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Class Not Created", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Fetches the school's subjects and fills subjectNames, subjectIds and subjectIndexes from the
     * subject_details array. The index stored for each name is its position i in the array, which
     * matches its place in subjectNames and so in the dialog items and selectedFlags. If two
     * subjects share a trimmed name, the later one's id and index replace the earlier in both maps
     * while the list keeps both. A parse error is only logged, which can leave subjectNames partly
     * filled.
     */
    private void loadSubjects(JSONObject studentDetails, String url) {
        JsonRequestSilentTask task = new JsonRequestSilentTask(CreateNewClass.this, studentDetails, url, new ResponseListener() {
            String defaultValue="0";
            @Override
            public void onResponse(String response) {
                Log.e("SubjectsResponse",response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                            // A new list is made on each reply, while subjectIds and
                            // subjectIndexes are only added to, never cleared.
                            subjectNames=new ArrayList<>();
                            subjectNames.clear();
                            JSONArray jsonArray=jsonObj.getJSONArray("subject_details");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                String subjectName=jsonObject.getString("subject_name").trim();
                                String subjectId=jsonObject.getString("subject_id");
                                subjectIds.put(subjectName, subjectId);
                                subjectIndexes.put(subjectName, i);
                                subjectNames.add(subjectName);
                            }

                    } catch (Exception e) {
                        // JSON error
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Turns selectedSubjects into a string of ids, each followed by a comma, or returns the marker
     * "failed" when nothing is selected. Example: Maths and English selected with ids 4 and 7 give
     * "4,7,", and submit then drops the last character to send "4,7". Names are trimmed on the
     * array copy before lookup, since the keys in subjectIds are trimmed; selectedSubjects itself
     * is left as it was.
     */
    private String getSelectedSubjectIds(){

        StringBuilder stringBuilder = new StringBuilder();
        String[] subjects=selectedSubjects.toArray(new String[0]);
        Log.e("selected_sujects",selectedSubjects.toArray(new String[0]).toString());
        if(subjects.length==0){
            return "failed";
        }else {

            for(int i=0;i<subjects.length;i++){
                subjects[i]=subjects[i].trim();
                stringBuilder.append(subjectIds.get(subjects[i]));
                stringBuilder.append(",");
            }
            Log.e("Selected_Su_ids ",stringBuilder.toString());
            return stringBuilder.toString();
        }
    }

    /**
     * Fetches the school's master classes and, when the status is success, rebuilds the master
     * class spinner from them. masterClassNames is reset to hold the prompt "Select Master Class"
     * at position 0 before parsing, so the spinner's first entry is the prompt and its listener
     * reads that as no choice.
     */
    private void loadMasterClasses(JSONObject studentDetails, String url) {
        JsonRequestSilentTask task = new JsonRequestSilentTask(CreateNewClass.this, studentDetails, url, new ResponseListener() {
            String defaultValue="0";
            @Override
            public void onResponse(String response) {
                Log.e("ClassesResponse1",response.toString());
                if (response.equals("")){
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
                else{
                    try {
                        masterClassNames.clear();
                        masterClassNames.add("Select Master Class");
                        JSONObject jsonObj = new JSONObject(response);
                        Log.e("masterClassesResponse",jsonObj.toString());
                        // Any status other than success shows a toast and leaves the spinner's
                        // adapter as it was.
                        String status=jsonObj.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray=jsonObj.getJSONArray("master_classes");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String className=jsonObject.getString("class_name").trim();
                            String classid=jsonObject.getString("id");
                            // A repeated class name keeps only the last id in the map but appears
                            // twice in the spinner.
                            masterClassIds.put(className,classid);
                            masterClassNames.add(className);
                        }
                           ArrayAdapter<String> classArrayAdapter = new ArrayAdapter<>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, masterClassNames);
                           classArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                           masterClassSpinner.setAdapter(classArrayAdapter);

                        }

                        else{
                            Toast.makeText(com.pridevio.adminteacher.CreateNewClass.this,"Classes Not Available",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // JSON error
                        Log.e("exception",e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Unticks a subject by name: pos is trimmed, looked up in subjectIndexes, and the matching
     * flag in selectedFlags is cleared so the next dialog opens with it unticked. Only the flag
     * changes here; this method does not touch selectedSubjects. pos must be a name present in
     * subjectIndexes, since a missing key unboxes null and throws. callType is only logged.
     */
    @Override
    public void onResult(String callType,String pos){
        Log.e("removedPos_cls",callType+"  "+pos);
        int position=subjectIndexes.get(pos.trim());
        selectedFlags[position] = false;
    }

    // callType "1" starts a fresh selection, "2" reopens the dialog with the earlier choices
    public ArrayList<String> showSubjectDialog(String callType, String title, TextView subjectTextView, ArrayList<String> subjects, ArrayList<String> selectedSubjects){
        // Builds a multi-choice dialog over subjects and returns the same selectedSubjects list it
        // was given, right after show; the dialog runs afterwards, so later ticks change that list
        // in place and the caller's field sees them. Mode "1" replaces selectedFlags with a new
        // all-false array sized to the items, while mode "2" passes the existing array so earlier
        // ticks show. Any other callType shows nothing.
        final String[] items = subjects.toArray(new String[subjects.size()]);
        if(callType.equals("1")) {
            Log.e("callType","type1");
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewClass.this);
            builder.setTitle("Select Subjects");
            // This array must stay the same length as subjectNames, because onResult and mode "2"
            // both index it by subject position.
            selectedFlags=new boolean[items.length];
            builder.setMultiChoiceItems(items, selectedFlags, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    // Each tick updates selectedFlags and selectedSubjects together. CANCEL puts
                    // both back as they were when the dialog opened.
                    selectedFlags[i] = b;
                    if (b){
                        Log.e("selectedSubjects",items[i]);
                        selectedSubjects.add(items[i]);
                    }
                    else{
                        Log.e("RemovedSubjects",items[i]);
                        // remove takes out the first entry equal to the unticked name.
                        selectedSubjects.remove(items[i]);
                    }
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // In mode "1" the label becomes "Add More" even when the selection ends up
                    // empty; mode "2" changes it only when something is selected.
                    subjectTextView.setText("Add More");
                    if (selectedSubjects.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.VISIBLE);
                        // Each OK builds a fresh one-column layout and a new ClassAdapter2 over
                        // selectedSubjects, passing selectionListener so the adapter can reach
                        // onResult.
                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        subjectAdapter = new ClassAdapter2(getApplicationContext(),selectedSubjects,1,selectionListener);
                        recyclerView.setAdapter(subjectAdapter);
                    }
                    else {
                        subjectTextView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.GONE);
                    }
                }
            });
            // restoreSelection is called here, while the dialog is being built, with the same
            // array and list that the tick handler edits.
            builder.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(selectedFlags, selectedSubjects));
            builder.show();
        }
        else if(callType.equals("2")){
            Log.e("callType","type2");
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewClass.this);
            builder.setTitle("Select Subjects");
            // Mode "2" reuses the flags left by earlier dialogs and by onResult, so the items open
            // ticked as they were last left.
            builder.setMultiChoiceItems(items, selectedFlags, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    selectedFlags[i] = b;
                    if (b){
                        Log.e("selectedSubjects",items[i]);
                        selectedSubjects.add(items[i]);
                    }
                    else{
                        Log.e("RemovedSubjects",items[i]);

                        selectedSubjects.remove(items[i]);
                    }
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (selectedSubjects.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.VISIBLE);
                        subjectTextView.setText("Add More");

                        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        subjectAdapter = new ClassAdapter2(getApplicationContext(),selectedSubjects,1,selectionListener);
                        recyclerView.setAdapter(subjectAdapter);
                    }
                    else {
                        subjectTextView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.GONE);

                    }
                }
            });
            builder.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(selectedFlags, selectedSubjects));
            builder.show();
        }
        return selectedSubjects;
    }


    /**
     * Sets up the form: reads the user row from the local database, fills the two fixed spinners,
     * starts the master class and subject requests, and wires the listeners. The requests run on
     * their own tasks, so the master class spinner and the subject data arrive after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_class);
        ActionBar actionBarHandle = getSupportActionBar();
        actionBarHandle.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBarHandle.setDisplayShowHomeEnabled(true);
        actionBarHandle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBarHandle.setDisplayHomeAsUpEnabled(true);
        actionBarHandle.setDisplayShowTitleEnabled(true);
        getIntent();
        actionBarHandle.setTitle("Create Class");

        classNameField = (EditText) findViewById(R.id.et_class_name);
        examPatternSpinner = (Spinner) findViewById(R.id.Sp_Exam_Pattern);
        classTypeSpinner = (Spinner) findViewById(R.id.Sp_Type);
        masterClassSpinner=(Spinner)findViewById(R.id.Sp_master_class);
        subjectsTextView = findViewById(R.id.multiselectSpinner);
        submitButton = findViewById(R.id.submit);
        recyclerView = findViewById(R.id.recyclerView);
        containerLayout = findViewById(R.id.cv);
        selectionListener=this;

        Cursor cursor = null;
        try{
            // The database lives under the app's databases folder as SchoolUser and is opened only
            // for this read, then closed in finally.
            dataDir = getApplicationContext().getApplicationInfo().dataDir + "/databases/";
            databasePath = dataDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            String sql = "select school_id,uid,utype,teacher_id from SchoolUser";
            cursor = database.rawQuery(sql, null);
            // Only the first row of SchoolUser is used. With no row, the getString calls throw and
            // the catch leaves the four ids null.
            cursor.moveToFirst();
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId=cursor.getString(cursor.getColumnIndex("teacher_id"));
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Both fixed spinners use the act layout with ac_textView1 as the text view.
        ArrayAdapter<String> examAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.act, R.id.ac_textView1, examPatterns);
        examPatternSpinner.setAdapter(examAdapter);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.act, R.id.ac_textView1, classTypes);
        classTypeSpinner.setAdapter(typeAdapter);

        try {
            JSONObject classDetails = new JSONObject();
            // With org.json, putting a null value removes the key, so if the user row was not read
            // the request goes out without those fields.
            classDetails.put("school_id", schoolId);
            classDetails.put("user_id", userId);
            classDetails.put("user_type", userType);
            Log.e("masterclassJson",classDetails.toString());
            String Url = getString(R.string.Link) + ApiEndpoints.masterClasses;
            // The master class and subject requests are started one after the other without
            // waiting; each reply fills only its own fields.
            loadMasterClasses(classDetails, Url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject classDetails = new JSONObject();
            classDetails.put("school_id", schoolId);
            Log.e("masterclassJson",classDetails.toString());
            String Url = getString(R.string.Link) + ApiEndpoints.schoolSubjects;
            loadSubjects(classDetails, Url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps the exam pattern position to examPatternId "1" to "4" and keeps the class type
        // spinner in step. Position 0 clears the pattern, resets the type spinner and disables it;
        // positions 2 to 4 enable it. For every case except Play Group, classTypeId is then
        // re-read from the type spinner's position and the spinner is shown again, undoing the
        // hide done for Play Group.
        examPatternSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0 :
                        examPatternId="";
                        classTypeSpinner.setSelection(0);
                        classTypeSpinner.setEnabled(false);
                        break;
                    case 1 :
                        // Play Group has a fixed class type, so the type spinner is hidden
                        examPatternId="1";
                        classTypeId="2";
                        classTypeSpinner.setVisibility(View.GONE);
                        // Returning skips the re-read below, which would otherwise replace the
                        // fixed "2" with the hidden spinner's position.
                        return;
                    case 2 :
                        examPatternId="2";
                        classTypeSpinner.setEnabled(true);
                        break;
                    case 3 :
                        examPatternId="3";
                        classTypeSpinner.setEnabled(true);
                        break;
                    case 4 :
                        examPatternId="4";
                        classTypeSpinner.setEnabled(true);
                        break;
                    default :
                        return;
                }
                // Example: moving from Play Group, with classTypeId "2", to Primary while the type
                // spinner sits at CBSE - CCE, position 1, gives classTypeId "1"; at position 0 it
                // gives "", and submit then asks for a type.
                classTypeId = classTypeSpinner.getSelectedItemPosition() == 0 ? "" : String.valueOf(classTypeSpinner.getSelectedItemPosition());
                classTypeSpinner.setVisibility(View.VISIBLE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Class type ids equal the spinner position, with the prompt at 0 giving an empty id. The
        // exam pattern listener also writes classTypeId, and whichever runs last decides the
        // value.
        classTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0 :
                        classTypeId="";
                        break;
                    case 1 :
                        classTypeId="1";
                        break;
                    case 2 :
                        classTypeId="2";
                        break;
                    case 3 :
                        classTypeId="3";
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Maps the chosen name back to its id through masterClassIds, with the prompt giving an
        // empty id. When offline, only the toast shows and masterClassId keeps its earlier value.
        masterClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               if( new NetworkChecker(getApplicationContext()).isConnected()) {
                   String selected_class;
                   if(masterClassSpinner.getSelectedItem().toString().equals("Select Master Class"))
                   {
                       masterClassId="";
                   }
                   else{
                       selected_class = masterClassSpinner.getSelectedItem().toString();
                       // Every name other than the prompt came from the same loop that filled
                       // masterClassIds.
                       masterClassId = masterClassIds.get(selected_class).trim();
                       Log.e("selected_master_class", selected_class+masterClassId);
                   }

               }
               else{
                   Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
               }
             }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Ignores taps until the subject list has loaded, then opens mode "1" on the first tap and
        // mode "2" on later ones; the returned list is the same one stored back in
        // selectedSubjects.
        subjectsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(subjectNames == null) {
                    return;
                }
                if(firstClickFlag.equals(true)) {
                    firstClickFlag=false;
                    selectedSubjects = showSubjectDialog("1", "Select Subjects", subjectsTextView,
                            subjectNames, selectedSubjects);
                }
                else if (firstClickFlag.equals(false)){
                    selectedSubjects=showSubjectDialog("2","Select Subjects",subjectsTextView,
                            subjectNames,selectedSubjects);
                }
            }
        });

        // Checks in order: network, a non-empty class name, an exam pattern, a class type unless
        // the pattern is Play Group, a master class and at least one subject. The first failing
        // check shows its message and stops. Only an exactly empty name is caught, so a name of
        // spaces passes.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new NetworkChecker(getApplicationContext()).isConnected()) {
                    try {
                        if (classNameField.getText().toString().equals("")) {
                            classNameField.setError("Enter Class Name");
                        } else if (examPatternId.equals("")) {
                            Toast.makeText(com.pridevio.adminteacher.CreateNewClass.this, "please select Exam Pattern", Toast.LENGTH_SHORT).show();
                        } else if (!examPatternId.equals("1") && classTypeId.equals("")) {
                            Toast.makeText(com.pridevio.adminteacher.CreateNewClass.this, "please select Class Type", Toast.LENGTH_SHORT).show();
                        } else if (masterClassId.equals("")) {
                            Toast.makeText(com.pridevio.adminteacher.CreateNewClass.this, "please select Master Class", Toast.LENGTH_SHORT).show();
                        } else {
                            String classSubjectIds = getSelectedSubjectIds();
                            if (classSubjectIds.equals("failed")) {
                                Toast.makeText(com.pridevio.adminteacher.CreateNewClass.this, "please select Subjects", Toast.LENGTH_SHORT).show();
                            } else {
                                // Drops the trailing comma left by getSelectedSubjectIds; the
                                // string is non-empty here because the "failed" case was handled
                                // above.
                                classSubjectIds = classSubjectIds.substring(0, classSubjectIds.length() - 1);
                                try {
                                    JSONObject classDetails = new JSONObject();
                                    classDetails.put("school_id", schoolId);
                                    classDetails.put("class_name", classNameField.getText().toString());
                                    // The exam pattern id goes out under the class_group key.
                                    classDetails.put("class_group", examPatternId);
                                    classDetails.put("class_type",classTypeId);
                                    classDetails.put("master_class_id",masterClassId);
                                    classDetails.put("subjects",classSubjectIds);
                                    Log.e("masterclassJson", classDetails.toString());
                                    String Url = getString(R.string.Link) + ApiEndpoints.createClass;
                                    createClass(classDetails, Url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The up arrow acts like the back button; super is still called afterwards and its result
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
