/*
 * Lets a user post a video or page link with a title to a chosen set of classes. On view creation
 * it reads the user row from a local SQLite database, asks the server for the user's classes
 * through loadClasses, and wires the source tabs, class picker, select-all and upload buttons.
 * loadClasses fills the shared class maps and lists. showClassPicker and the select-all handler
 * fill selectedClassList and selectedFlags, and onResult clears a flag when the adapter drops a
 * class. Upload turns the selected names into ids through classNameToId and sends them with
 * uploadVideo, whose response opens a success or failure popup.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.MyTabActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import config.ApiEndpoints;
import app.adapters.ClassAdapter2;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Range lint suppression covers the getColumnIndex calls in onCreateView, whose results go
 * straight into getString without a check for -1.
 */
@SuppressLint("Range")
public class UploadVideosFragment extends Fragment implements ResultCallback{

    View rootView;
    TextView selectAllText,classesText,uploadHeader;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences appPrefs;
    RecyclerView classesList;
    EditText titleInput,linkInput;
    Button uploadButton;
    /**
     * Set in onCreateView to the app's data directory plus "/databases/" plus dbName.
     */
    String dbPath="";
    /**
     * The same name is used both as the database file name and as the table queried for the user
     * row.
     */
    private static String dbName="SchoolUser";
    private static String dbDir="";
    /**
     * videoCategory starts at "1", the same value the first tab sets, and the tabs switch it among
     * "1", "2" and "3". classIdsCsv keeps a trailing comma and classIds is the same text without
     * it. parentApiKey comes from the "AppId" preferences.
     */
    String userId="",schoolId="",classIdsCsv="",classIds="",parentApiKey,videoCategory="1",teacherId,userType;
    NetworkChecker network;
    SQLiteDatabase database;
    /**
     * classPickerAvailable is true until the class picker is first opened or select-all runs.
     * selectAllToggle is true until the select-all action runs once.
     */
    Boolean isConnected=false,classPickerAvailable=true,selectAllToggle=true;
    ImageView uploadsViewButton;
    ClassAdapter2 classAdapter;
    LinearLayout cardLayout,socialLayout;
    /**
     * Set to this in onCreateView before any adapter is built; every ClassAdapter2 receives it so
     * removals reach onResult.
     */
    ResultCallback listener;
    private String[] recipientOptions = { "Select Recipient", "All Classes", "Individual Classes" };
    HashMap<String, String> classIdMap = new HashMap<String, String>();
    ArrayList<String> classNames= new ArrayList<String>();
    HashMap<String, String> classNameIds = new HashMap<String, String>();
    ArrayList<String> recipientNames = new ArrayList<String>();
    ArrayList<String> pendingClassNames= new ArrayList<String>();
    ArrayList<String> selectedClassNames= new ArrayList<String>();
    /**
     * Class names in the order the server returned them; this is the item list the picker shows,
     * so its positions match selectedFlags and classNameToIndex.
     */
    ArrayList<String> classNameList= new ArrayList<String>();
    /**
     * Filled with the same names in the same order as classNameList by loadClasses.
     */
    ArrayList<String> orderedClassNames= new ArrayList<String>();
    /**
     * Maps each class name to its server id for the upload request; if two classes share a name,
     * the later one's id wins.
     */
    HashMap<String,String> classNameToId = new HashMap<String, String>();
    /**
     * Maps each class name to its position in classNameList, so onResult can find the matching
     * entry in selectedFlags.
     */
    HashMap<String,Integer> classNameToIndex = new HashMap<String, Integer>();
    /**
     * The current selection, shown by the adapter. The picker changes this list in place, and
     * select-all swaps it for a fresh copy of classNameList.
     */
    ArrayList<String> selectedClassList = new ArrayList<>();
    /**
     * Tick state for each picker item, parallel to classNameList. It is null until picker type "1"
     * or select-all allocates it.
     */
    boolean[] selectedFlags ;
    TextView youtubeTab,facebookTab,instagramTab;

    // Unchecks a class that was removed from the selected list.
    @Override
    public void onResult(String s, String selectedClass) {

        Log.e("removedpos_videos",s);
        int pos=classNameToIndex.get(selectedClass);
        // The bounds check covers a flag array allocated before more classes were loaded. For
        // example, with 3 flags, a class at index 4 is skipped.
        if (pos<selectedFlags.length){
            selectedFlags[pos]=false;
        }
    }

    /**
     * Builds a multi-choice dialog over classList. Both types change selectedClassNames in place
     * on every tap, and the method returns that same list at once, before the user acts, so the
     * caller's assignment keeps pointing at the list the dialog edits. Type "1" allocates new
     * flags; type "2" reuses the existing ones. Any other type shows nothing and returns the list
     * unchanged.
     */
    public ArrayList<String> showClassPicker(String type, TextView classesText, ArrayList<String> classList, ArrayList<String> selectedClassNames) {
        ArrayList<String> list = selectedClassNames;
        // The dialog's index argument points into this array, so a tap at position which names the
        // same class as classList and selectedFlags at that position.
        final String[] classArray=classList.toArray(new String[classList.size()]);
        switch (type){
            case "1":
                Log.e("callType","type1");
                AlertDialog.Builder builder1=new AlertDialog.Builder(getContext());
                builder1.setTitle("Select Classes");
                // Type "1" only runs on the first opening, before anything is selected, so
                // all-false flags match the empty selection.
                selectedFlags = new boolean[classArray.length];
                builder1.setMultiChoiceItems(classArray, selectedFlags, new DialogInterface.OnMultiChoiceClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        // Selection is applied on every tap, not on OK, so the list and flags
                        // already hold the change when OK closes the dialog.
                        selectedFlags[which] = isChecked;
                        if (isChecked){
                            Log.e("selectedClasses",classArray[which]);
                            selectedClassNames.add(classArray[which]);
                        }
                        else{

                            Log.e("RemovedClasses",classArray[which]);
                            // remove(Object) drops the first matching name from the list.
                            selectedClassNames.remove(classArray[which]);
                        }
                    }
                });

                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        classesText.setText("Add More");
                        // A non-empty selection shows the list and card. The adapter is rebuilt on
                        // each OK over the same list, so it shows every change made while the
                        // dialog was open.
                        if (selectedClassNames.size()>0){
                            classesList.setVisibility(View.VISIBLE);
                            cardLayout.setVisibility(View.VISIBLE);
                            layoutManager = new GridLayoutManager(getActivity(), 1);
                            classesList.setLayoutManager(layoutManager);
                            classesList.setHasFixedSize(true);
                            // This path passes 1 as the adapter's type; select-all passes 2.
                            classAdapter = new ClassAdapter2(getActivity(),
                                    selectedClassNames,1,listener);
                            classesList.setAdapter(classAdapter);
                        }
                        else{
                            // When every class was unticked, the list and card are hidden and only
                            // the label stays.
                            classesText.setVisibility(View.VISIBLE);
                            classesList.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.GONE);
                        }

                    }
                });
                // CANCEL puts back the list and flags as they were when the picker opened.
                builder1.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(selectedFlags, selectedClassNames));

                builder1.show();
                break;

            case "2":
                Log.e("callType","type2");
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());

                builder.setTitle("Select Classes");


                // Reuses selectedFlags, sized from classNameList by select-all or type "1". Classes
                // loaded since then get unticked flags.
                if (selectedFlags.length < classArray.length){
                    // Arrays.copyOf pads with false. For example, 5 flags and 7 classes give a
                    // 7-long array whose last two entries are unticked.
                    selectedFlags = Arrays.copyOf(selectedFlags, classArray.length);
                }
                builder.setMultiChoiceItems(classArray,selectedFlags, new DialogInterface.OnMultiChoiceClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        selectedFlags[which] = isChecked;
                        if (isChecked){
                            Log.e("selectedClasses",classArray[which]);
                            selectedClassNames.add(classArray[which]);
                        }
                        else{

                            Log.e("RemovedClasses",classArray[which]);
                            selectedClassNames.remove(classArray[which]);
                        }
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Unlike type "1", the label only changes to "Add More" when something is
                        // selected.
                        if (selectedClassNames.size()>0){
                            classesList.setVisibility(View.VISIBLE);
                            cardLayout.setVisibility(View.VISIBLE);
                            classesText.setText("Add More");
                            layoutManager = new GridLayoutManager(getActivity(), 1);
                            classesList.setLayoutManager(layoutManager);
                            classesList.setHasFixedSize(true);
                            classAdapter = new ClassAdapter2(getActivity(),
                                    selectedClassNames,1,listener);
                            classesList.setAdapter(classAdapter);
                        }
                        else{
                            classesText.setVisibility(View.VISIBLE);
                            classesList.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.GONE);
                        }

                    }
                });
                builder.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(selectedFlags, selectedClassNames));

                builder.show();
                break;
        }
        // This is the same reference the caller passed in, returned before any dialog button is
        // pressed.
        return list;
    }

    /**
     * Posts videoJson to urlLink with JsonRequestSilentTask and handles the reply in the listener.
     * A null or empty reply shows a network toast; otherwise the status field chooses the popup.
     */
    public void uploadVideo(JSONObject videoJson, String urlLink){

        ResponseListener jsonResponseListener=new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response==null||response.equals("")){
                    Toast.makeText(getActivity(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        JSONObject job = new JSONObject(response);

                        // Only status "success" counts as uploaded. Any other status opens the
                        // failure popup. A missing status or unparsable body shows a toast.
                        String status = job.getString("status");
                        Dialog dialog;
                        TextView text;
                        Button button1,button2;
                        // On the success popup, the first button opens ShowCase_updated and then
                        // starts a home screen picked by userType. "10" or "2" go to
                        // GridActivity_employee, "1" or "13" go to GridActivity, and any other
                        // value goes to SplashActivity.
                        if (status.equals("success")) {

                            dialog = new Dialog(getActivity());
                            dialog.setContentView(R.layout.custom_popup);
                            dialog.setCancelable(true);
                            text = dialog.findViewById(R.id.text);
                            button1 = dialog.findViewById(R.id.button1);
                            button2 = dialog.findViewById(R.id.button2);
                            text.setText("Showcase has been uploaded successfully!");

                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    startActivity(new Intent(getActivity(),
                                            ShowCase_updated.class));
                                    if (userType.equals("10")||userType.equals("2")){
                                        // NEW_TASK combined with CLEAR_TASK makes the started
                                        // screen the only activity in its task.
                                        startActivity(new Intent(getActivity(),GridActivity_employee.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                    else if (userType.equals("1")||userType.equals("13")){
                                        startActivity(new Intent(getActivity(),GridActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                    else{
                                        startActivity(new Intent(getActivity(),SplashActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                }
                            });
                            // The second success button opens the showcase list and leaves the
                            // popup as it is.
                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(),ShowCase_updated.class));
                                }
                            });
                            dialog.show();
                        }
                        else {

                            // The failure popup uses a separate layout and the same view ids, so
                            // the same lookups work.
                            dialog = new Dialog(getActivity());
                            dialog.setContentView(R.layout.custom_popup_failed);
                            dialog.setCancelable(true);
                            text = dialog.findViewById(R.id.text);
                            button1 = dialog.findViewById(R.id.button1);
                            button2 = dialog.findViewById(R.id.button2);
                            text.setText("Showcase has not been uploaded. Please try again");

                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the same userType routing as the success popup's first
                                    // button.
                                    if (userType.equals("10")||userType.equals("2")){
                                        startActivity(new Intent(getActivity(),GridActivity_employee.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                    else if (userType.equals("1")||userType.equals("13")){
                                        startActivity(new Intent(getActivity(),GridActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                    else {
                                        startActivity(new Intent(getActivity(),SplashActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                }
                            });
                            // Dismisses the popup, opens MyTabActivity and finishes the host
                            // activity, so back does not return here.
                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    startActivity(new Intent(getActivity(), MyTabActivity.class));
                                    getActivity().finish();
                                }
                            });

                        }
                        dialog.show();


                    } catch (Exception e) {
                        // Covers an unparsable body and a missing status field; both end in the
                        // failure toast instead of a popup.
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(getActivity(),"Showcase has not been uploaded. Please try again",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        JsonRequestSilentTask jsonPostTask=new JsonRequestSilentTask(getActivity(),videoJson,urlLink,jsonResponseListener);
        jsonPostTask.execute();
    }

    /**
     * Posts the class request and, on a "success" status with a non-zero count, appends each class
     * to classNameToId, orderedClassNames, classNameList and classNameToIndex. Nothing else is
     * told when this finishes; the picker reads classNameList when it is tapped, so opening it
     * before the reply arrives shows no classes.
     */
    public void loadClasses(JSONObject fetchClasses, String classesUrl){
        ResponseListener jsonResponseListener=new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response==null||response.equals("")){
                    Toast.makeText(getActivity(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                }
                else {
                    String className,classId;
                    int count=0;
                    try {
                        JSONObject job = new JSONObject(response);
                        // count is read before status, so a reply without count goes straight to
                        // the catch.
                        count=job.getInt("count");
                        String status=job.getString("status");
                        if (status.equals("success")){
                            // A count of 0 skips the classes array even if the reply holds one.
                            if (count!=0){
                                JSONArray classesArray =job.getJSONArray("classes");
                                for (int i = 0; i < classesArray.length(); i++) {
                                    JSONObject jobj = classesArray.getJSONObject(i);
                                    Log.e("jobj", "jobj " + jobj);
                                    className = jobj.getString("class_name");
                                    classId = jobj.getString("class_id");
                                    classNameToId.put(className,classId);
                                    // On lists that start empty, add(i, name) appends, so the
                                    // order follows the server array.
                                    orderedClassNames.add(i,className);
                                    classNameList.add(i,className);
                                    // For example, classes [A, B] give A→0 and B→1, the same
                                    // positions they have in classNameList and selectedFlags.
                                    classNameToIndex.put(className,i);
                                }

                            }


                        }


                    } catch (Exception e) {
                        // Failures are only logged; the lists keep whatever they held and no toast
                        // appears.
                        Log.e("exception", e.toString());
                        e.printStackTrace();

                    }
                }
            }
        };
        JsonRequestSilentTask jsonPostTask=new JsonRequestSilentTask(getActivity(),fetchClasses,classesUrl,jsonResponseListener);
        jsonPostTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.uploadvideos, container, false);
        selectAllText=rootView.findViewById(R.id.select_all);
        classesText=rootView.findViewById(R.id.tv_classes);
        uploadHeader=rootView.findViewById(R.id.txtupvideo);
        titleInput=rootView.findViewById(R.id.etvidtitle);
        linkInput=rootView.findViewById(R.id.etvidlnk);
        uploadButton=rootView.findViewById(R.id.btnupvideos);
        classesList=rootView.findViewById(R.id.recyclerView);
        cardLayout=rootView.findViewById(R.id.cv);
        socialLayout=rootView.findViewById(R.id.socialll);
        instagramTab=rootView.findViewById(R.id.instalink);
        facebookTab=rootView.findViewById(R.id.fblink);
        youtubeTab=rootView.findViewById(R.id.youtuvevideo);
        listener=this;
        // Each optional tab, and the row holding them, is shown only when its preference equals
        // "1"; otherwise the layout's own visibility stays.
        if (new PrefsHelper(getActivity()).getString("showcase_fb").equals("1")){
            facebookTab.setVisibility(View.VISIBLE);
            socialLayout.setVisibility(View.VISIBLE);
        }
        if (new PrefsHelper(getActivity()).getString("showcase_insta").equals("1")){
            instagramTab.setVisibility(View.VISIBLE);
            socialLayout.setVisibility(View.VISIBLE);
        }
        // Each tab stores its category ("1" YouTube, "2" Facebook, "3" Instagram), highlights
        // itself, clears the other two and sets the hints. The category decides the link check at
        // upload and is sent as video_category.
        youtubeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoCategory="1";
                youtubeTab.setBackground(getActivity().getDrawable(R.drawable.borderblue));
                facebookTab.setBackground(getActivity().getDrawable(R.drawable.borderwhite));
                instagramTab.setBackground(getActivity().getDrawable(R.drawable.borderwhite));
                titleInput.setHint("Video Title");
                linkInput.setHint("Paste Video Link");
            }
        });
        instagramTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoCategory="3";
                instagramTab.setBackground(getActivity().getDrawable(R.drawable.borderblue));
                youtubeTab.setBackground(getActivity().getDrawable(R.drawable.borderwhite));
                facebookTab.setBackground(getActivity().getDrawable(R.drawable.borderwhite));
                titleInput.setHint("Video/Page Title");
                linkInput.setHint("Paste Video/Page Link");
            }
        });
        facebookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoCategory="2";
                facebookTab.setBackground(getActivity().getDrawable(R.drawable.borderblue));
                youtubeTab.setBackground(getActivity().getDrawable(R.drawable.borderwhite));
                instagramTab.setBackground(getActivity().getDrawable(R.drawable.borderwhite));
                titleInput.setHint("Video/Page Title");
                linkInput.setHint("Paste Video/Page Link");
            }
        });
        // Prefills the link field from the stored "video_url" value.
        linkInput.setText(PrefsHelper.getString(getActivity(),"video_url"));

        ArrayAdapter<String> recipientAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.act, R.id.ac_textView1, recipientOptions);

        appPrefs=getActivity().getSharedPreferences("AppId",Context.MODE_PRIVATE);
        // Falls back to "user not defined" when no key is stored.
        parentApiKey=appPrefs.getString("pkey","user not defined");
        uploadsViewButton=rootView.findViewById(R.id.uploadvideosviewbtn);
        uploadsViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),ShowCase_updated.class));
            }
        });

        try {
            dbDir = getActivity().getApplicationInfo().dataDir + "/databases/";
            dbPath = dbDir + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            // Reads only the first row of the user table.
            Cursor cursor=database.rawQuery("select school_id,uid,utype,teacher_id from "+ dbName,null);
            try {
                // With no row, moveToFirst is false and getString throws into the outer catch,
                // leaving userId and schoolId as "" and userType and teacherId null.
                cursor.moveToFirst();
                userId=cursor.getString(cursor.getColumnIndex("uid"));
                schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
                userType=cursor.getString(cursor.getColumnIndex("utype"));
                teacherId=cursor.getString(cursor.getColumnIndex("teacher_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed whether the read worked or failed.
            if (database != null) {
                database.close();
            }
        }

        // Without a connection only a toast appears, and the class lists stay empty for this view.
        if (new NetworkChecker(getActivity()).isConnected()){
            try {
                JSONObject fetchClasses=new JSONObject();

                fetchClasses.put("school_id",schoolId);
                // When userId is "3", teacherId is sent as user_id; otherwise userId is sent.
                if (userId.equals("3")){
                    fetchClasses.put("user_id",teacherId);
                }
                else{
                    fetchClasses.put("user_id",userId);
                }
                fetchClasses.put("user_type",userType);
                // role_id is added only for user types "10" and "2": type "2" sends the literal
                // "2", and type "10" sends userId.
                if (userType.equals("10")||userType.equals("2")){
                    if (userType.equals("2")){
                        fetchClasses.put("role_id","2");
                    }
                    else {
                        fetchClasses.put("role_id",userId);
                    }
                }
                Log.e("json_data",fetchClasses.toString());
                // The endpoint is the base URL from the Link string resource plus
                // ApiEndpoints.classes.
                String classesUrl=getString(R.string.Link)+ ApiEndpoints.classes;

                loadClasses(fetchClasses,classesUrl);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        else{
            Toast.makeText(getActivity(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
        }

        classesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens the picker with fresh flags (type "1"). Every later tap, and
                // any tap after select-all, reopens it with the flags kept (type "2").
                if (classPickerAvailable.equals(false)){
                    // Assigning the return value keeps the same list, because showClassPicker
                    // returns the list it was given.
                    selectedClassList=showClassPicker("2",classesText, classNameList, selectedClassList);
                }
                else if (classPickerAvailable.equals(true)){
                    classPickerAvailable=false;
                    selectedClassList=showClassPicker("1",classesText, classNameList, selectedClassList);
                }

            }
        });

        // Tapping the class list reuses the label's handler, so the same first-or-later picker
        // choice applies. callOnClick runs that listener even when the label is hidden.
        classesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classesText.callOnClick();
            }
        });


        // The first tap selects every loaded class and relabels the button "Clear Selection". A
        // later tap clears the selection by restarting MyTabActivity with fragment "2" and
        // finishing the host, which drops all of this fragment's state.
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllToggle.equals(false)){
                    startActivity(new Intent(getActivity(), MyTabActivity.class).putExtra("fragment","2"));
                    getActivity().finish();
                }

                else if(selectAllToggle.equals(true)){
                    selectAllToggle=false;
                    // Clearing classPickerAvailable makes later picker openings use type "2",
                    // which keeps these all-true flags.
                    classPickerAvailable=false;
                    classesText.setVisibility(View.GONE);
                    classesList.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.VISIBLE);
                    layoutManager = new GridLayoutManager(getActivity(), 1);
                    classesList.setLayoutManager(layoutManager);
                    classesList.setHasFixedSize(true);
                    // selectedClassList is a copy of classNameList, so later picker changes and
                    // removed chips change the selection, not the class list.
                    selectedClassList=new ArrayList<>(classNameList);
                    // Every flag is set to true so a later picker opening (type "2") shows all
                    // classes ticked.
                    selectedFlags = new boolean[selectedClassList.size()];
                    // The loop bound matches the array length, because selectedClassList was just
                    // copied from classNameList.
                    for (int i = 0; i < classNameList.size(); i++) {
                        selectedFlags[i]=true;
                    }
                    // The adapter gets type 2 here, against type 1 from the picker's OK.
                    classAdapter = new ClassAdapter2(getActivity(),
                            selectedClassList,2,listener);
                    classesList.setAdapter(classAdapter);
                    selectAllText.setBackgroundColor(getResources().getColor(R.color.blue));
                    selectAllText.setTextColor(getResources().getColor(R.color.white));
                    selectAllText.setText("Clear Selection");

                }
            }
        });

        // Upload runs only when both title and link are non-blank after trimming and a connection
        // is present. It then builds the class id list, checks the link against the chosen
        // category and hands the request to uploadVideo.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(titleInput.getText().toString().trim())&&
                        !TextUtils.isEmpty(linkInput.getText().toString().trim())){

                    network=new NetworkChecker(getActivity());
                    isConnected=network.isConnected();
                    // This separate check, not the stored isConnected value, decides whether the
                    // request is built.
                    if (new NetworkChecker(getActivity()).isConnected()){

                        try {
                            
                            StringBuilder so = new StringBuilder();
                            // Names are trimmed before lookup, so the key must equal the server's
                            // class_name after trimming.
                            String[] selectedClasses = selectedClassList.toArray(new String[0]);

                            for(int i=0;i<selectedClasses.length;i++){
                                selectedClasses[i]=selectedClasses[i].trim();
                                // A name missing from classNameToId appends the text "null". For
                                // example, a selection [A, B] with ids 7 and 9 builds "7,9,".
                                so.append(classNameToId.get(selectedClasses[i]));
                                so.append(",");
                            }

                            Log.e("student ids", so.toString() );
                            classIdsCsv = so.toString();

                            if (classIdsCsv.length() == 0) {
                                Toast.makeText(getActivity(),"Please select class",Toast.LENGTH_SHORT).show();
                            }
                            // Drops the trailing comma, so "7,9," becomes "7,9".
                            classIds=classIdsCsv.substring(0,classIdsCsv.length()-1);

                            Log.e("classids",classIds);

                            // A single selected class with no known id gives exactly "null", which
                            // shows the select-classes toast instead of uploading.
                            if (!classIds.equals("null")){

                                JSONObject uploadVideosJson=new JSONObject();

                                uploadVideosJson.put("school_id",schoolId);
                                uploadVideosJson.put("user_type",userType);
                                uploadVideosJson.put("video_link",linkInput.getText().toString().trim());
                                uploadVideosJson.put("title",titleInput.getText().toString().trim());
                                // Sends the same comma-free id list held in classIds.
                                uploadVideosJson.put("classes",classIdsCsv.substring(0,classIdsCsv.length()-1));
                                uploadVideosJson.put("parent_api_key",parentApiKey);
                                uploadVideosJson.put("video_category",videoCategory);
                                // The API key is left out of the log output.
                                JSONObject logJson=new JSONObject(uploadVideosJson.toString());
                                logJson.remove("parent_api_key");
                                Log.e("uploadVideosJson",logJson.toString());
                                String videoLink;

                                // Facebook uploads need "facebook.com" in the link and Instagram
                                // uploads need "instagram.com". YouTube links are sent without a
                                // check. All three post to postnotifications.php under the Link
                                // base URL.
                                if (videoCategory.equals("2")){
                                    if (linkInput.getText().toString().trim().contains("facebook.com")){

                                        videoLink =getString(R.string.Link)+ "postnotifications.php";

                                        uploadVideo(uploadVideosJson,videoLink);
                                    }
                                    else{
                                        Toast.makeText(getActivity(),"Enter valid facebook link",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else if (videoCategory.equals("3")){
                                    if (linkInput.getText().toString().trim().contains("instagram.com")){

                                        videoLink =getString(R.string.Link)+ "postnotifications.php";

                                        uploadVideo(uploadVideosJson,videoLink);
                                    }
                                    else{

                                        Toast.makeText(getActivity(),"Enter valid instagram link",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                else{

                                    videoLink =getString(R.string.Link)+ "postnotifications.php";

                                    uploadVideo(uploadVideosJson,videoLink);
                                }


                            }
                            else{
                                Toast.makeText(getActivity(),"Please Select Classes",Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            // Any exception while building or sending the request is only printed;
                            // the user sees no toast.
                            e.printStackTrace();

                        }
                    }
                    else{
                        Toast.makeText(getActivity(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(getActivity(),"Title and link Should not be empty",Toast.LENGTH_LONG).show();
                }

            }
        });

        return rootView;
    }

}
