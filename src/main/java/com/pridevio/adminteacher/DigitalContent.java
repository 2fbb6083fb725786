/*
 * Lets a signed-in user publish one piece of digital content for a chosen class, sections, subject
 * and chapter: a set of photos, a video link, a PDF or a web link. onCreate reads ids from a local
 * SQLite file and from shared preferences, then asks the server for classes. Picking a class loads
 * subjects and sections, and picking a subject loads chapters; each loader fills name-to-id maps
 * that the next listener and the upload button read. The upload button checks that each level is
 * chosen, builds a JSON body and passes it to uploadImages, uploadMedia or uploadPdf, whose
 * responses open a success or failure dialog. Photos come from the Pix picker or, on Android 13
 * and later, from a camera-or-gallery chooser, and PDFs come from the document picker; all of them
 * land in fields that the upload step reads later.
 */
package com.pridevio.adminteacher;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fxn.pix.Pix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import app.adapters.ImageAdapter;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;
import com.fxn.pix.Options;

/**
 * The Range lint suppression covers the getColumnIndex results passed straight into cursor getters
 * in onCreate, in the PDF name lookup and in rotateBitmap.
 */
@SuppressLint("Range")
public class DigitalContent extends AppCompatActivity {

    ActionBar actionBar;
    /**
     * Horizontal list that shows thumbnails of selectedBitmaps through imageAdapter.
     */
    TwoWayView imagesList;
    /**
     * Built over the selectedBitmaps list itself; each code path that appends a bitmap then calls
     * updateData with that same list.
     */
    ImageAdapter imageAdapter;

    /**
     * typeSpinner position 0 to 3 becomes uploadType 0 to 3 (photos, video, PDF, link);
     * videoTypeSpinner position 0 or 1 becomes videoType 1 or 2.
     */
    Spinner typeSpinner,videoTypeSpinner;
    Spinner classSpinner,subjectSpinner,chapterSpinner;
    /**
     * After each type selection exactly one of these four layouts is visible.
     */
    LinearLayout photosLayout,videoLayout,pdfLayout, otherLayout;
    ImageView cameraButton,choosePdfButton;
    /**
     * sectionsView holds the chosen sections as a list's toString text, such as "[A, B]", which
     * the upload button parses back into ids.
     */
    TextView sectionsView,pdfNameView,pdfTitleView;
    EditText photoTitle, videoTitle,videoUrl,linkTitle,linkUrl;
    TextView uploadButton;
    /**
     * String form of the picked PDF's URI, written in onActivityResult and again whenever
     * encodeUriToBase64 runs.
     */
    String pdfPath;
    /**
     * Set only by a document picker result with request code 5; uploadPdf reads the file's bytes
     * through it.
     */
    private Uri pdfUri;
    File pdfFile;

    /**
     * Opened and closed inside onCreate; no other method uses this handle.
     */
    SQLiteDatabase database;
    String databasePath;
    /**
     * Set in onCreate to the app's data directory plus "/databases/".
     */
    private static String databasesPath="";
    /**
     * Serves both as the database file name and as the table name in the query.
     */
    private static String schoolUserTable = "SchoolUser";
    /**
     * masterClassId and subjectId start empty, and the upload button treats an empty value as
     * nothing chosen; schoolId, userId and userType come from shared preferences, while teacherId
     * and userUid come from the local database.
     */
    String enabledFlag="true",schoolId,userId,userType,userUid,teacherId,masterClassId="",subjectId="";
    /**
     * The array is created on the first open of the sections dialog after each section list load
     * and reused by later opens.
     */
    boolean[] selectedSectionFlags;
    /**
     * Rebuilt on each upload click as section ids, each followed by a comma, for example "12,15,".
     */
    String selectedSectionIds="";
    /**
     * Empty while the chapter spinner shows its placeholder; the upload button refuses to send
     * until it holds an id.
     */
    String chapterId="";
    /**
     * Only appended to in this class, by the picker results; the photos upload encodes every
     * bitmap in it.
     */
    ArrayList<Bitmap> selectedBitmaps=new ArrayList<>();

    /**
     * Maps each trimmed class name to its id, while classNames keeps the spinner items with
     * "Select Class" at index 0. A repeated name keeps the last id put.
     */
    HashMap<String,String> classIds=new HashMap<>();
    List<String> classNames= new ArrayList<String>();
    /**
     * Maps section name to class_id and is emptied and refilled on each subjects-and-sections
     * load; sectionNames gives the dialog its items in response order.
     */
    HashMap<String,String> sectionIds=new HashMap<>();
    List<String> sectionNames = new ArrayList<String>();
    /**
     * subjectIds maps subject name to subject_id, and subjectMasterIds maps that subject_id to the
     * entry's id, so a name reaches its master class subject id in two lookups.
     */
    HashMap<String,String> subjectIds=new HashMap<>();
    List<String> subjectNames = new ArrayList<String>();
    /**
     * Maps chapter name to chapter id; loadChapters fills it and the chapter listener reads it.
     */
    HashMap<String, String> chapterIds = new HashMap<>();
    List<String> chapterNames = new ArrayList<String>();
    HashMap<String,String> subjectMasterIds=new HashMap<>();
    /**
     * Found through subjectMasterIds when a subject is chosen, then sent with the chapter request
     * and with every upload.
     */
    String masterClassSubjectId;
    /**
     * uploadType picks the upload branch; videoType is sent as video_type, for videos only.
     */
    int uploadType,videoType;

    String pdfFileName=null;

    /**
     * One list object that is passed to and returned by showSectionsDialog, whose checkbox
     * listeners add and remove names in place.
     */
    ArrayList<String> selectedSections=new ArrayList<>();
    /**
     * True until the sections view is first clicked; set back to true when a new section list
     * loads.
     */
    Boolean sectionsToggle=true,sectionsToggleInit=true;

    /**
     * Set only by the Pix result, to 0 since its images are turned as they are added, and read
     * when the photos are encoded for upload.
     */
    private int imageOrientation=0;

    /**
     * Registered from onCreate because activity result launchers have to be registered before the
     * activity is started.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * Wires the whole form: toolbar, launcher, views, stored ids, spinner contents, the first
     * server request and every listener. The class, subject and chapter listeners are nested, so
     * each inner one is set again whenever its outer selection changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_content);

        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Digital Content");
        actionBar.setDisplayShowHomeEnabled(true);
        // The home arrow is handled in onOptionsItemSelected, which ends the activity.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Must run before the activity starts, so it comes ahead of the view setup.
        registerImagePicker();

        typeSpinner = findViewById(R.id.sp_to);
        videoTypeSpinner = findViewById(R.id.video_type);
        classSpinner = findViewById(R.id.sp_class);
        sectionsView = findViewById(R.id.sp_class_sec);
        subjectSpinner = findViewById(R.id.sp_subject);
        chapterSpinner = findViewById(R.id.sp_chapter);
        photosLayout = findViewById(R.id.PhotosLayout);
        videoLayout = findViewById(R.id.ytVideosLayout);
        pdfLayout = findViewById(R.id.PdfLayout);
        otherLayout = findViewById(R.id.OtherLayout);

        imagesList = findViewById(R.id.users_list);
        cameraButton = findViewById(R.id.imgcamera);
        photoTitle = findViewById(R.id.etabtitle);

        videoTitle = findViewById(R.id.etvidtitle);
        videoUrl = findViewById(R.id.etvidlnk);

        choosePdfButton = findViewById(R.id.choosePdf);
        pdfNameView = findViewById(R.id.pdf_name);
        pdfTitleView = findViewById(R.id.et_title);

        // The adapter shares selectedBitmaps, so the list shows whatever the picker results append
        // once updateData is called.
        imageAdapter = new ImageAdapter(DigitalContent.this, R.layout.user_item, selectedBitmaps);
        imagesList.setAdapter(imageAdapter);
        // Sets a 10-pixel gap between thumbnails.
        imagesList.setItemMargin(10);

        linkTitle = findViewById(R.id.ettitle);
        linkUrl = findViewById(R.id.etlnk);

        uploadButton = findViewById(R.id.upload);

        // read the teacher id and uid from the local database
        Cursor cursor = null;
        try {
            Log.e("TheVesion", "68" + "     " + Build.VERSION.SDK_INT);
            // The database file is named by schoolUserTable and sits in the app's databases
            // folder; openOrCreateDatabase makes an empty file if none exists.
            databasesPath =getApplicationInfo().dataDir + "/databases/";
            databasePath = databasesPath + schoolUserTable;
            database =SQLiteDatabase.openOrCreateDatabase(databasePath,null);

            // Only the first row is read. An empty table, a missing table or a missing column
            // throws, and the empty catch then leaves teacherId and userUid null.
            cursor =database.rawQuery("select teacher_id,uid from "+schoolUserTable,null);
            cursor.moveToFirst();
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
            userUid = cursor.getString(cursor.getColumnIndex("uid"));
            cursor.close();
        }catch (Exception e){
        } finally {
            // The finally block closes the cursor and the database on every path; the handle is
            // not kept for later use.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        // Missing keys come back as "", so the string comparisons below run on empty strings
        // rather than on null.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails",MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id","");
        userId = sharedPreferences.getString("User_id","");
        userType = sharedPreferences.getString("userType","");

        // The order of these four labels is the position order that the type listener turns into
        // uploadType.
        List<String> uploadtosApr = new ArrayList<String>();
        uploadtosApr.add("Upload Photos");
        uploadtosApr.add("Upload Video");
        uploadtosApr.add("Upload PDF");
        uploadtosApr.add("Add Link");
        ArrayAdapter<String> addArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, uploadtosApr);
        addArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(addArrayAdapter);

        // The first label maps to videoType 1 and the second to 2, in the video type listener.
        List<String> videoTypesApr = new ArrayList<String>();
        videoTypesApr.add("Upload Youtube Video");
        videoTypesApr.add("Upload Vimeo Video");
        ArrayAdapter<String> videoArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, videoTypesApr);
        videoArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        videoTypeSpinner.setAdapter(videoArrayAdapter);

        // master classes
        try {
            JSONObject json_data= new JSONObject();
            json_data.put("school_id",schoolId);
            // When userId is "3", the teacherId read from the local database is sent with
            // user_type "5"; any other user sends its own stored id and type. The class spinner
            // listener builds the same fields.
            if(userId.equals("3")){
                json_data.put("user_id",teacherId);
                json_data.put("user_type","5");
            }else {
                json_data.put("user_id",userId);
                json_data.put("user_type",userType);
            }
            // role_id is added only for user types "10" and "2": type "2" sends "2", and type "10"
            // sends its own user id, so userId "44" gives role_id "44".
            if(userType.equals("10")|| userType.equals("2")){
                if (userType.equals("2")){
                    json_data.put("role_id","2");
                }else {
                    json_data.put("role_id",userId);
                }
            }
            Log.e("masterclassJson",json_data.toString());
            // The request URL is the Link string resource plus the endpoint name; the class
            // spinner fills only when the response arrives.
            loadMasterClasses(json_data,getString(R.string.Link)+"getMasterClasses-digital-content.php");
        }catch (Exception e){e.printStackTrace();}

        // upload type switch
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each case shows one layout, hides the other three and records the position as
                // uploadType; the video type spinner is visible only for case 1. A spinner also
                // reports its initial selection, so the photos layout is set up at start.
                switch (position){

                    case 0:
                        photosLayout.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        videoTypeSpinner.setVisibility(View.GONE);
                        pdfLayout.setVisibility(View.GONE);
                        otherLayout.setVisibility(View.GONE);
                        uploadType = 0;
                        break;
                    case 1:
                        photosLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        videoTypeSpinner.setVisibility(View.VISIBLE);
                        pdfLayout.setVisibility(View.GONE);
                        otherLayout.setVisibility(View.GONE);
                        uploadType = 1;
                        break;
                    case 2:
                        photosLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        videoTypeSpinner.setVisibility(View.GONE);
                        pdfLayout.setVisibility(View.VISIBLE);
                        otherLayout.setVisibility(View.GONE);
                        uploadType = 2;
                        break;
                    case 3:
                        photosLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        videoTypeSpinner.setVisibility(View.GONE);
                        pdfLayout.setVisibility(View.GONE);
                        otherLayout.setVisibility(View.VISIBLE);
                        uploadType = 3;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        videoTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 and 1 become videoType 1 and 2; until the spinner reports a
                // selection, videoType is 0.
                switch (position){

                    case 0:
                        videoType = 1;
                        break;
                    case 1:
                        videoType = 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // upload button
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection nothing is validated or sent; only the toast at the end is
                // shown.
                NetworkChecker Network = new NetworkChecker(getApplicationContext());
                if (Network.isConnected()) {

                    // converting the selected section names to section ids
                    StringBuilder SectionIdsBuilder = new StringBuilder();
                    // Parses the "[A, B]" text back: brackets are removed, the text is split on
                    // commas, and each part is trimmed and looked up. For "[A, B]" with A→12 and
                    // B→15 the result is "12,15,".
                    String section_array = sectionsView.getText().toString();
                    section_array= section_array.replace("[","").replace("]","");
                    String[] sections_List= section_array.split(",");

                    for (int i=0;i<sections_List.length;i++){

                        sections_List[i] = sections_List[i].trim();

                        SectionIdsBuilder.append(sectionIds.get(sections_List[i]));
                        SectionIdsBuilder.append(",");
                    }
                    Log.e("sections ids",SectionIdsBuilder.toString());
                    // An unmatched name appends the text "null" because the map returns null. With
                    // no sections chosen the text is empty, the single lookup fails and the value
                    // is "null,", which the section check below rejects.
                    selectedSectionIds = SectionIdsBuilder.toString();

                    Toast toast = null;
                    // Checks run in the order class, subject, section, chapter; only the first
                    // missing one creates a toast, which is shown after the branch at the end of
                    // the click.
                    if (masterClassId.equals(""))toast=Toast.makeText(getApplicationContext(),"Please Select class",Toast.LENGTH_SHORT);
                    else if (subjectId.equals(""))toast=Toast.makeText(getApplicationContext(),"Please Select Subject",Toast.LENGTH_SHORT);
                    else if (selectedSectionIds.equals("null,")||selectedSectionIds.equals(""))toast=Toast.makeText(getApplicationContext(),"Please Select Section",Toast.LENGTH_SHORT);
                    else if (chapterId.equals(""))toast=Toast.makeText(getApplicationContext(),"Please Select Chapter",Toast.LENGTH_SHORT);
                    else {
                        // Photos go to their own endpoint; videos and links share the other one.
                        String UploadImagesUrl = getString(R.string.Link)+ApiEndpoints.addDigitalContentImages;
                        String UploadVideoUrl = getString(R.string.Link)+ApiEndpoints.addDigitalContent;

                        try {
                            // These fields are common to all four types. The PDF branch only logs
                            // this object, because uploadPdf builds its own with the same fields.
                            JSONObject json_data=new JSONObject();
                            json_data.put("school_id",schoolId);
                            json_data.put("updated_by",userId);
                            json_data.put("master_class_id",masterClassId);
                            json_data.put("classes",selectedSectionIds);
                            json_data.put("master_class_subject_id",masterClassSubjectId);
                            json_data.put("chapter_id",chapterId);

                            // Each branch validates its own inputs and shows its own toast when
                            // one is missing.
                            switch (uploadType){

                                case 0:// photos
                                    // Only the title is checked; with no images picked, the image
                                    // field is sent as an empty string.
                                    if (!photoTitle.getText().toString().trim().equals("")){

                                        // Each bitmap becomes a JPEG Base64 string without line
                                        // breaks.
                                        ArrayList<String> selectedImagesList = new ArrayList<>();
                                        selectedImagesList.clear();
                                        for(int m=0; m<selectedBitmaps.size(); m++) {

                                            String base64String = "";
                                            // Every path turns its bitmaps upright as they are
                                            // added, so imageOrientation stays 0 and the bitmap is
                                            // sent as it is. EXIF 6, 3 and 8 would mean turn by
                                            // 90, 180 and 270 degrees.
                                            if (imageOrientation==6){
                                                base64String = bitmapToBase64(BaseActivity2.rotateBitmap(selectedBitmaps.get(m), 90));

                                            } else if (imageOrientation==3){

                                                base64String = bitmapToBase64(BaseActivity2.rotateBitmap(selectedBitmaps.get(m), 180));
                                            }else if (imageOrientation==8){

                                                base64String = bitmapToBase64(BaseActivity2.rotateBitmap(selectedBitmaps.get(m), 270));
                                            }else {
                                                base64String = bitmapToBase64(selectedBitmaps.get(m));
                                            }
                                            selectedImagesList.add(base64String);
                                        }
                                        String FORMAT = "yyyyMMddHHmmss";
                                        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
                                        Date now = new Date();
                                        sdf.format(now);

                                        Random rng = new Random();
                                        int random = rng.nextInt(15);

                                        json_data.put("title",photoTitle.getText().toString());

                                        // A list's toString gives "[a, b]", and dropping brackets
                                        // and spaces leaves "a,b". Base64 text contains none of
                                        // those characters, so only the separators change.
                                        json_data.put("image",selectedImagesList.toString().replace("[","").replace("]","")
                                                .replace(" ",""));

                                        // The response is handled in uploadImages' callback.
                                        uploadImages(json_data, UploadImagesUrl);
                                    }else Toast.makeText(getApplicationContext(),"Please enter Title",Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:// video
                                    // The title is checked before the URL, so a missing title is
                                    // the one reported when both are missing.
                                    if (!videoTitle.getText().toString().trim().equals("")){
                                        if (!videoUrl.getText().toString().trim().equals("")){

                                            json_data.put("title",videoTitle.getText().toString());
                                            json_data.put("url",videoUrl.getText().toString());
                                            // Category 3 marks a video; links send category 4 to
                                            // the same endpoint.
                                            json_data.put("category",3);
                                            json_data.put("video_type",videoType);

                                            Log.e("videoJson",json_data.toString());

                                            uploadMedia(json_data,UploadVideoUrl);
                                        }else Toast.makeText(getApplicationContext(),"Please paste Video Link",Toast.LENGTH_SHORT).show();
                                    }else Toast.makeText(getApplicationContext(),"Please enter Title",Toast.LENGTH_SHORT).show();
                                    break;
                                case 2: // pdf
                                    // A PDF needs a title and a picked name ending in ".pdf".
                                    if (!pdfTitleView.getText().toString().trim().equals("")){

                                        // A separate endpoint that receives the file as Base64 in
                                        // its files field.
                                        String UploadPdfUrl = getString(R.string.Link)+ApiEndpoints.addDigitalContentPdfBase64;

                                        Log.e("dgpdfJson",json_data.toString());

                                        // The displayed name must end in ".pdf" in any letter
                                        // case. The name is only set after a
                                        // pick, so pdfUri is already set when uploadPdf runs.
                                        if (!pdfNameView.getText().toString().trim().equals("")&&pdfNameView.getText().toString().toLowerCase(Locale.ROOT).endsWith(".pdf")){

                                            uploadPdf(UploadPdfUrl);
                                        }else Toast.makeText(getApplicationContext(),"Please Select .pdf file",Toast.LENGTH_LONG).show();
                                    }else Toast.makeText(getApplicationContext(),"Please enter Title",Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:// link
                                    if (!linkTitle.getText().toString().trim().equals("")){
                                        if (!linkUrl.getText().toString().trim().equals("")){

                                            // The link body holds the title, the URL and category
                                            // 4, with no video_type.
                                            json_data.put("title",linkTitle.getText().toString());
                                            json_data.put("url",linkUrl.getText().toString());
                                            json_data.put("category",4);

                                            uploadMedia(json_data,UploadVideoUrl);
                                        }else Toast.makeText(getApplicationContext(),"Please enter Url",Toast.LENGTH_SHORT).show();
                                    }else Toast.makeText(getApplicationContext(),"Please enter Title",Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A toast exists here only when a required selection is missing.
                    if (toast != null) toast.show();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission test goes through BaseActivity2.hasStoragePermission. Android 13
                // and later get the camera-or-gallery chooser through the launcher, and older
                // versions get the Pix picker. Without the permission, request code 1 is sent, and
                // its result clicks this button again if everything is granted.
                if (hasCameraPermission()) {

                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
                        openCameraCapture();
                    } else {
                        openPixPicker(); // for all versions below Android 13
                    }
                } else {
                    requestStoragePermission();
                }

            }
        });

        choosePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection is checked before the picker opens; without one, only the toast
                // appears.
                NetworkChecker Network = new NetworkChecker(getApplicationContext());
                if (Network.isConnected()) {

                    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a URI the app can open
                    // as a stream; the result comes back to onActivityResult with request code 5.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    startActivityForResult(Intent.createChooser(intent, "Select PDF"), 5);
                } else {
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NetworkChecker Network = new NetworkChecker(getApplicationContext());
                if (Network.isConnected()) {
                    // The placeholder is ignored, so choosing it keeps the previous masterClassId
                    // and the lists already loaded.
                    if (!classSpinner.getSelectedItem().toString().equals("Select Class")){

                        String selected_class_name = classSpinner.getSelectedItem().toString();
                        // The name comes from classNames, which is filled together with classIds,
                        // so the lookup finds its id.
                        masterClassId= classIds.get(selected_class_name).trim();
                        Log.e("select_class",selected_class_name+masterClassId);
                        try {
                            JSONObject json_data=new JSONObject();
                            json_data.put("school_id",schoolId);
                            json_data.put("master_class_id",masterClassId);
                            // Sends the same user fields as the master class request in onCreate,
                            // plus master_class_id.
                            if(userId.equals("3")){
                                json_data.put("user_id",teacherId);
                                json_data.put("user_type","5");
                            }else {
                                json_data.put("user_id",userId);
                                json_data.put("user_type",userType);
                            }
                            if(userType.equals("10")|| userType.equals("2")){
                                if (userType.equals("2")){
                                    json_data.put("role_id","2");
                                }else {
                                    json_data.put("role_id",userId);
                                }
                            }

                            String getSubjectsAndSectionsUrl = getString(R.string.Link)+"getClassesSubjectsbyMasterclass-dc.php";

                            Log.e("Subjectsjson_data",getString(R.string.Link)+"getClassesSubjectsbyMasterclass-dc.php "+json_data.toString());
                            // Subjects and sections load asynchronously; the listeners below act
                            // only once the user picks from the new lists.
                            loadSubjectsAndSections(json_data,getSubjectsAndSectionsUrl);
                            // subjectSpinner item selected
                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // The placeholder clears subjectId and shrinks the chapter
                                    // list to its own placeholder, telling any existing adapter to
                                    // redraw.
                                    if (parent.getItemAtPosition(position).toString().equals("Select Subject")){
                                        subjectId = "";
                                        subjectId = "";
                                        chapterNames.clear();
                                        chapterNames.add("Select Chapter");
                                        if (chapterSpinner.getAdapter() != null) ((ArrayAdapter<?>) chapterSpinner.getAdapter()).notifyDataSetChanged();
                                    }else {
                                        String selected_subject_name = subjectSpinner.getSelectedItem().toString();
                                        // Two lookups: subject name to subject_id, then subject_id
                                        // to master class subject id.
                                        subjectId= subjectIds.get(selected_subject_name).trim();
                                        masterClassSubjectId= subjectMasterIds.get(subjectId).trim();
                                        try {
                                            JSONObject chapter_json_data=new JSONObject();
                                            chapter_json_data.put("school_id",schoolId);
                                            // Chapters are fetched by school and master class
                                            // subject id only.
                                            chapter_json_data.put("master_class_subject_id",masterClassSubjectId);

                                            String url = getString(R.string.Link)+ ApiEndpoints.subjectChapters;
                                            Log.e("chapterSendingJson",chapter_json_data.toString());
                                            loadChapters(chapter_json_data,url);

                                            // chapters Spinner item Selected
                                            chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                    if (parent.getItemAtPosition(position).toString().equals("Select Chapter")){
                                                        chapterId = "";
                                                    }else {
                                                        String selected_chapter_name = chapterSpinner.getSelectedItem().toString();
                                                        chapterId = chapterIds.get(selected_chapter_name).trim();
                                                        Log.e("selected_chapter_id",selected_chapter_name+"    "+chapterId);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) { }
                                            });

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        Log.e("selected_subject",selected_subject_name+subjectId+"  "+chapterId);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }catch (Exception e){e.printStackTrace();}
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // sections dialog: the first click after a section list load builds new check flags,
        // later clicks reuse them
        sectionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first click after a section list load opens dialog type "1", which builds a
                // fresh flags array sized to the current section list. Later clicks use type "2",
                // which reuses that array so earlier checks show again. selectedSections is one
                // list object that the dialog updates in place.
                if (sectionsToggle.equals(false)){

                    selectedSections = showSectionsDialog("2",sectionsView,(ArrayList<String>) sectionNames,selectedSections);
                }else if(sectionsToggle.equals(true)){

                    sectionsToggle=false;
                    selectedSections = showSectionsDialog("1",sectionsView,(ArrayList<String>) sectionNames,selectedSections);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Ends the activity directly; picked images and typed values are not kept.
        finish();
    }

    /**
     * The dialog can't be cancelled, so the user leaves it only through one of its two buttons.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        dialog.setCancelable(false);
        TextView msg = dialog.findViewById(R.id.text);
        Button dialogButton1 = dialog.findViewById(R.id.button1);
        Button addMore = dialog.findViewById(R.id.button2);

        msg.setText("Digital Content has been added successfully");

        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User types "10" and "2" go to GridActivity_employee, "1" and "13" go to
                // GridActivity, and any other type goes to SplashActivity.
                if (userType.equals("10")||userType.equals("2")){
                    startActivity(new Intent(DigitalContent.this, GridActivity_employee.class));
                }else
                if (userType.equals("1")||userType.equals("13")){
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                }else {
                    startActivity(new Intent(DigitalContent.this, SplashActivity.class));
                }


            }
        });

        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TASK takes effect only with FLAG_ACTIVITY_NEW_TASK; together
                // they clear the current task so the new screen becomes its root.
                startActivity(new Intent(DigitalContent.this, DigitalContentActivity_new.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        dialog.show();
    }
    /**
     * Routes the first button the same way as the success dialog; its second button restarts this
     * activity as a new task root, which gives an empty form.
     */
    private void showFailureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_failed);
        dialog.setCancelable(false);
        TextView msg = dialog.findViewById(R.id.text);
        Button dialogButton1 = dialog.findViewById(R.id.button1);
        Button addMore = dialog.findViewById(R.id.button2);

        msg.setText("Digital Content has not been added.Please try again.");

        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType.equals("10")||userType.equals("2")){
                    startActivity(new Intent(DigitalContent.this, GridActivity_employee.class));
                }else
                if (userType.equals("1")||userType.equals("13")){
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                }else {
                    startActivity(new Intent(DigitalContent.this, SplashActivity.class));
                }


            }
        });

        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DigitalContent.this, DigitalContent.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        dialog.show();
    }


    // data loading methods
    private void loadMasterClasses(JSONObject jsonObject, String url) {

        // The task sends jsonObject to url and hands the body to onResponse as a String; an empty
        // string is treated as a network failure.
        new JsonRequestSilentTask(this, jsonObject, url,new ResponseListener() {private String initialValue="0";
            @Override public void onResponse(String response) {
                Log.e("ClassesResponse1", response.toString());
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The lists are cleared and their placeholders re-added, so a repeated
                        // load never piles up entries.
                        classNames.clear(); subjectNames.clear();
                        classNames.add("Select Class");
                        subjectNames.add("Select Subject");

                        JSONObject resp = new JSONObject(response.toString());
                        Log.e("masterClassesResponse", resp.toString());

                        String status = resp.getString("status");
                        if (status.equals("success")) {

                            // Each class goes into the map, the spinner list and the
                            // "class_details" preferences keyed by name; commit writes
                            // synchronously, once per class.
                            JSONArray classesArray = resp.getJSONArray("master_classes");

                            for (int i = 0; i < classesArray.length(); i++) {

                                JSONObject innerObj = classesArray.getJSONObject(i);

                                String className = innerObj.getString("class_name").trim();
                                String classId = innerObj.getString("id");

                                classIds.put(className, classId);
                                classNames.add(className);

                                SharedPreferences class_details = getApplicationContext().getSharedPreferences("class_details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = class_details.edit();
                                editor.putString(className, classId);
                                editor.commit();

                            }
                            Log.e("class list",classNames.toString());
                            // Setting the adapter selects index 0, the placeholder, which the
                            // class listener ignores.
                            ArrayAdapter<String> addArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, classNames);
                            addArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            classSpinner.setAdapter(addArrayAdapter);

                        } else {
                            // On a non-success status no new adapter is set on the class spinner.
                            Toast.makeText(DigitalContent.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) { Log.e("exception",e.toString()); e.printStackTrace(); }

                }
            }
        }).execute();
    }

    public void loadSubjectsAndSections(JSONObject jsonObject1, String url2) {
        new JsonRequestSilentTask(this, jsonObject1, url2,new ResponseListener() {
            @Override public void onResponse(String response) {
                // A null or empty body leaves the subject and section lists as they were.
                if (response == null || response.equals("")) {
                    Toast.makeText(DigitalContent.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The subject list is emptied and the existing adapter notified, so a
                        // subject from the former class can't stay listed when this load fails.
                        subjectNames.clear();
                        subjectNames.add("Select Subject");
                        if (subjectSpinner.getAdapter() != null) ((ArrayAdapter<?>) subjectSpinner.getAdapter()).notifyDataSetChanged();
                        // The subject and section lists are emptied before the status check, so a
                        // non-success response leaves them holding only the subject placeholder,
                        // and the subject spinner is told so.
                        // The former class's section ids, checks and text go with them, and the
                        // next open of the sections dialog builds new flags for the new list.
                        sectionNames.clear();
                        sectionIds.clear();
                        selectedSections.clear();
                        sectionsView.setText("");
                        sectionsToggle=true;

                        JSONObject resp = new JSONObject(response.toString());

                        String status = resp.getString("status");
                        Log.e("getMasterSubjects", resp.toString());
                        if (status.equals("success")) {

                            // Both counts must be positive before either array is read; a zero
                            // class count is reported as missing sections before subjects are
                            // checked.
                            int classes_count = resp.getInt("classes_count");
                            int subjects_count = resp.getInt("subjects_count");
                            if (classes_count>0){//classes

                                if (subjects_count>0){//subjects

                                    JSONArray sectionsArray = resp.getJSONArray("classes");
                                    JSONArray subjectsArray = resp.getJSONArray("subjects");

                                    // Section names become the dialog's items; class_id is the id
                                    // that the upload sends in classes.
                                    for (int m = 0; m < sectionsArray.length(); m++) {//class details

                                        JSONObject innerObj = sectionsArray.getJSONObject(m);

                                        String sectionName = innerObj.getString("class_name").trim();
                                        String sectionId = innerObj.getString("class_id");

                                        sectionIds.put(sectionName, sectionId);
                                        sectionNames.add(sectionName);
                                    }

                                    // Each subject fills both maps, keyed first by name and then
                                    // by its subject_id.
                                    for (int n = 0; n < subjectsArray.length(); n++) {//subject details

                                        JSONObject innerObj = subjectsArray.getJSONObject(n);

                                        String subjectName = innerObj.getString("subject_name").trim();
                                        String subjectId = innerObj.getString("subject_id");
                                        String master_subject_id = innerObj.getString("id");

                                        subjectIds.put(subjectName, subjectId);
                                        subjectNames.add(subjectName);
                                        subjectMasterIds.put(subjectId,master_subject_id);
                                    }

                                    // A new adapter selects the placeholder, and the placeholder
                                    // case in the subject listener empties the chapter list.
                                    ArrayAdapter<String> subjectsArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                            android.R.layout.simple_spinner_item, subjectNames);
                                    subjectsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subjectSpinner.setAdapter(subjectsArrayAdapter);

                                }else Toast.makeText(getApplicationContext(),"Subjects not found",Toast.LENGTH_SHORT).show();

                            }else Toast.makeText(getApplicationContext(),"Sections not found",Toast.LENGTH_SHORT).show();

                        }
                    }catch (Exception e) { e.printStackTrace(); }

                }
            }
        }).execute();
    }

    /**
     * Reads the whole document into memory and encodes it, so the returned string is about four
     * thirds of the file size plus line breaks; a 3 MB PDF gives roughly 4 MB of text. The try
     * block closes the stream.
     */
    public String encodeUriToBase64(Uri bytesPdfFileUri ) {

        pdfPath = bytesPdfFileUri.toString();
        String base64="";
        try (InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(bytesPdfFileUri)){
            byte[] inputData = readStreamBytes(inputStream);
            // Base64.DEFAULT inserts line breaks into the output, unlike the NO_WRAP used for
            // images. On a read failure this returns "", and uploadPdf then sends nothing.
            base64 = Base64.encodeToString(inputData, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }

        return  base64;
    }
    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte stream might take
     * reads of 1024, 1024 and 452. The caller closes the stream.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream bOutput = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bOutput.write(buffer, 0, len);
        }

        return bOutput.toByteArray();
    }

    /**
     * The same chapterNames list backs every chapter adapter, so clearing it and notifying updates
     * any adapter already set.
     */
    public void loadChapters(JSONObject jsonObject, String url) {
        new JsonRequestSilentTask(this, jsonObject, url,new ResponseListener() {
            @Override public void onResponse(String response) {

                // The chapter list is emptied before the response check, so a failed request
                // leaves only the placeholder in it, and the chapter spinner is told so.
                chapterNames.clear();
                chapterNames.add("Select Chapter");
                if (chapterSpinner.getAdapter() != null) ((ArrayAdapter<?>) chapterSpinner.getAdapter()).notifyDataSetChanged();
                if (response == null || response.equals("")) {
                    Toast.makeText(DigitalContent.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        JSONObject resp = new JSONObject(response.toString());
                        String status = resp.getString("status");
                        Log.e("getChaptersResponse", resp.toString());
                        if (status.equals("success")) {

                            // getString throws when a key is missing, so one entry that lacks any
                            // of the five keys ends the loop in the catch and no new adapter is
                            // set.
                            JSONArray chaptersArray = resp.getJSONArray("chapters");
                            for (int n = 0; n < chaptersArray.length(); n++) {

                                JSONObject innerObj = chaptersArray.getJSONObject(n);

                                String chapterName = innerObj.getString("chapter_name").trim();
                                String master_sub_id = innerObj.getString("master_class_subject_id");
                                String chapterId = innerObj.getString("id");
                                String cdate = innerObj.getString("created_date");
                                String mdate = innerObj.getString("modified_date");

                                // A repeated chapter name keeps the last id.
                                chapterIds.put(chapterName, chapterId);
                                chapterNames.add(chapterName);
                            }


                            Log.e("ChaptersArray", chapterNames.toString());
                            ArrayAdapter<String> chaptersArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, chapterNames);
                            chaptersArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting the adapter selects the placeholder, which the chapter
                            // listener turns into an empty chapterId.
                            chapterSpinner.setAdapter(chaptersArrayAdapter);

                        } else {
                            Toast.makeText(getApplicationContext(), "Chapters Not Found", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    // upload methods
    private void uploadImages(JSONObject jsonObject, String path){

        Log.e("DigitalContentImageJson",jsonObject.toString());

        // A null or empty response shows the network toast. A non-success status or a body that
        // can't be parsed shows the failure dialog.
        new JsonRequestSilentTask( DigitalContent.this, jsonObject,path,
                new ResponseListener() { @Override public void onResponse(String response) {

            if (response!=null&&!response.equals("")){
                try{

                    JSONObject resultObject=new JSONObject(response);
                    Log.e("DigitalContentResp",resultObject.toString());
                    String status = resultObject.getString("status");
                    if (status.equals("success")){
                        showSuccessDialog();
                    }else {
                        showFailureDialog();
                    }
                }catch (Exception e){
                    Log.e("exception",e.toString());
                    e.printStackTrace();
                    showFailureDialog();
                }
            }else {Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();}

        }
        }).execute();
    }

    /**
     * Builds its own body from the current fields, trimming the title, then adds the PDF as Base64
     * in files; an unreadable file stops with a toast before any request is sent.
     */
    private void uploadPdf(String url){

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("title",pdfTitleView.getText().toString().trim());
            jsonObject.put("school_id",schoolId);
            jsonObject.put("updated_by",userId);
            jsonObject.put("master_class_id",masterClassId);
            jsonObject.put("master_class_subject_id",masterClassSubjectId);
            jsonObject.put("chapter_id",chapterId);
            jsonObject.put("classes",selectedSectionIds);

            // encodeUriToBase64 returns "" on any read error, which the next check catches.
            String files = encodeUriToBase64(pdfUri);
            if (files.isEmpty()) {
                Toast.makeText(getApplicationContext(),"Unable to read the selected file",Toast.LENGTH_LONG).show();
                return;
            }
            jsonObject.put("files",files);

            Log.e("JsonObjDgPdf",url +"  "+ jsonObject.toString());

            new JsonRequestSilentTask(this, jsonObject,url,
                    new ResponseListener() { @Override public void onResponse(String response) {

                // An empty body shows the network toast and returns before parsing.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {

                    Log.e("DgPdfUploadRespone",response);
                    JSONObject respObj = new JSONObject(response);
                    String status = respObj.getString("status");
                    if (status.equals("success")) {

                        showSuccessDialog();
                    }else {
                        showFailureDialog();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    showFailureDialog();
                }

            }
            }).execute();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sends the video and link bodies; its outcome handling matches uploadImages.
     */
    private void uploadMedia(JSONObject jsonObject, String path){

        new JsonRequestSilentTask( DigitalContent.this, jsonObject,path,
                new ResponseListener() { @Override public void onResponse(String response) {

            if (response!=null&&!response.equals("")){
                try{

                    JSONObject resultObject=new JSONObject(response);
                    Log.e("DigitalContentResp",resultObject.toString());
                    String status = resultObject.getString("status");
                    if (status.equals("success")){
                        showSuccessDialog();
                    }else {
                        showFailureDialog();
                    }
                }catch (Exception e){
                    Log.e("exception",e.toString());
                    e.printStackTrace();
                    showFailureDialog();
                }
            }else {Toast.makeText(getApplicationContext(),"Low Network/Internet issue",Toast.LENGTH_SHORT).show();}

        }
        }).execute();
    }

    /**
     * Compresses to JPEG at quality 70 and encodes with NO_WRAP, so the text has no line breaks
     * and can be joined with commas.
     */
    public String bitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,70, byteArrayOutputStream);
        byte[] byteArray =byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        return encoded;
    }

    /**
     * Returns null when the file can't be opened or decoded. The Pix result code adds the return
     * value to selectedBitmaps only when it is not null.
     */
    private Bitmap decodeBitmapFile(String selectedFrom) {

        Bitmap bitmap=null;
        try {
            File f = new File(selectedFrom);
            // ARGB_8888 decodes at full size with four bytes per pixel and no downsampling, so a
            // 4000 by 3000 photo takes about 48 MB. The stream is closed by try-with-resources.
            BitmapFactory.Options optionsDecodeBitmap = new BitmapFactory.Options();
            optionsDecodeBitmap.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream streamDecodeBitmap = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(streamDecodeBitmap, null, optionsDecodeBitmap);
            }
        }catch (Exception e){e.printStackTrace();}
        return bitmap;
    }

    // activity results

    void registerImagePicker() {
        // The callback gets results of the chooser built by createCaptureChooserIntent: a single
        // image, a multi-select ClipData, or a camera capture written to the fixed capture URI.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                Bitmap bitmap = null;
                                // Handle single image from the gallery
                                if (getImageUriFromResult(result.getData()) !=null) {
                                    Uri imageUri = getImageUriFromResult(result.getData());
                                    try {
                                        // Decodes the full image, then rotateBitmap turns it by
                                        // the MediaStore orientation stored for the URI.
                                        Bitmap imageBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                                        bitmap = rotateBitmap(imageBitmap1, imageUri);

                                        selectedBitmaps.add(bitmap);

                                        // Passes the shared list again so the adapter shows the
                                        // new bitmap.
                                        imageAdapter.updateData(DigitalContent.this, selectedBitmaps,imageOrientation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // multiple images from the gallery
                                    if (result.getData().getClipData() != null) {
                                        ClipData clipData = result.getData().getClipData();

                                        // An item that can't be read is logged and skipped; the
                                        // rest are still added.
                                        for (int i = 0; i < clipData.getItemCount(); i++) {

                                            Uri imageUri = clipData.getItemAt(i).getUri();
                                            try {
                                                Bitmap imageBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                                                bitmap = rotateBitmap(imageBitmap1, imageUri);

                                                selectedBitmaps.add(bitmap);

                                                imageAdapter.updateData(DigitalContent.this, selectedBitmaps,imageOrientation);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {//when taking photos
                                        try {
                                            // Both calls use createCaptureUri, which returns the
                                            // same fixed file each time; a failed read leaves
                                            // bitmap null, so nothing is added.
                                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), createCaptureUri());

                                            bitmap = rotateBitmap(bitmap, createCaptureUri());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (bitmap != null) selectedBitmaps.add(bitmap);

                                        imageAdapter.updateData(DigitalContent.this, selectedBitmaps,imageOrientation);

                                    }
                                }

                            }catch (Exception e){e.printStackTrace();}

                        }
                    }
                });
    }

    /**
     * Tests only whether BaseActivity2.hasStoragePermission returns PERMISSION_GRANTED.
     */
    private boolean hasCameraPermission() { return BaseActivity2.hasStoragePermission(this) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 1 is handled in onRequestPermissionsResult, which opens the picker once every
     * permission asked for is granted.
     */
    void requestStoragePermission() {
        // Asks for the permissions listed by BaseActivity2.getStoragePermissions under request
        // code 1.
        ActivityCompat.requestPermissions(this, BaseActivity2.getStoragePermissions(), 1);
    }


    void openPixPicker() {
        // Allows up to 100 pictures, with the rear camera first, pictures only and a portrait
        // screen; the file paths come back through onActivityResult with request code 100.
        Pix.start(this, Options.init()
                .setRequestCode(100)
                .setCount(100)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setMode(Options.Mode.Picture)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images"));
    }

    void openCameraCapture() {
        // Launches only when BaseActivity2.checkAndRequestPermissions returns true.
        if (BaseActivity2.checkAndRequestPermissions(this)) {
            // Handle camera capture
            Intent cameraIntent = createCaptureChooserIntent();
            imagePickerLauncher.launch(cameraIntent);
        }
    }



    /**
     * Handles the request codes started with startActivityForResult or Pix: 100 for Pix and 5 for
     * the PDF picker. Launcher results go to the callback in registerImagePicker instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

        // 0 is RESULT_CANCELED, so a cancelled pick changes nothing.
        if (resultCode!=0) {

            if (requestCode == 100){//Pix result
                // Pix returns file paths, which decodeBitmapFile and ExifInterface open directly.
                ArrayList<String> imageUris = intent.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", imageUris.toString());
                // Each image is turned by its own EXIF orientation as it is added, so the list
                // holds upright bitmaps and no orientation is applied later. A missing tag gives
                // ORIENTATION_NORMAL.
                for(int m=0;m<imageUris.size();m++){
                    Bitmap bitmap = decodeBitmapFile(imageUris.get(m));
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        orientation = new ExifInterface(imageUris.get(m)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // ROTATE_90 gives 90 and ROTATE_270 gives 270; mirrored or transposed values
                    // give 0, so such images are added unturned.
                    int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                    if (bitmap != null && degrees != 0) bitmap = BaseActivity2.rotateBitmap(bitmap, degrees);
                    if (bitmap != null) selectedBitmaps.add(bitmap);
                }
                // Set to 0 because each bitmap has just been turned.
                imageOrientation = 0;

                imageAdapter.updateData(DigitalContent.this, selectedBitmaps,imageOrientation);
            }

            if (requestCode == 5  && resultCode == Activity.RESULT_OK) {
                // Get the Uri of the selected PDF file
                pdfUri = intent.getData();

                pdfPath = pdfUri.toString();
                Log.e("FileName",pdfPath);

                pdfFile=new File(pdfPath) ;

                // Cleared first; the name is then looked up by URI scheme.
                pdfNameView.setText("");
                if (pdfPath.startsWith("content://")) {

                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(pdfUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            pdfFileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("pdfnameeeee>>>>  ", pdfFileName);
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                } else if (pdfPath.startsWith("file://")) {

                    pdfFileName = pdfFile.getName();
                    Log.d("pdfFilenameeeee>>>>  ", pdfFileName);
                }

                // The upload click later requires this text to end in ".pdf".
                pdfNameView.setText(pdfFileName);

            }

        }
    }

    /**
     * Collects one explicit capture intent per camera app, each told to write to the capture URI,
     * plus one explicit image intent per gallery app that allows multiple selection. One intent
     * becomes the chooser's main entry and the rest go in EXTRA_INITIAL_INTENTS.
     */
    public android.content.Intent createCaptureChooserIntent() {
        Uri outputFileUri = createCaptureUri();
        List<android.content.Intent> allIntents = new ArrayList<>();
        android.content.pm.PackageManager packageManager =getPackageManager();

        android.content.Intent captureIntent =
                new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (android.content.pm.ResolveInfo res : listCam) {
            android.content.Intent intent = new android.content.Intent(captureIntent);
            intent.setComponent(new android.content.ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                // BaseActivity2.putCaptureOutput attaches the output URI to each camera intent.
                BaseActivity2.putCaptureOutput(this, intent, outputFileUri);
            }
            allIntents.add(intent);
        }


        android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        i.putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.setAction(android.content.Intent.ACTION_GET_CONTENT);

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(i, 0);
        for (android.content.pm.ResolveInfo res : listGallery) {
            android.content.Intent intent = new android.content.Intent(i);
            intent.setComponent(new android.content.ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }


        // The default main intent is the last one collected, which is a gallery intent when any
        // gallery app exists; the system documents picker replaces it when it is present.
        android.content.Intent mainIntent = allIntents.get(allIntents.size() - 1);

        for (android.content.Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // Removed so the main intent is not listed twice.
        allIntents.remove(mainIntent);
        android.content.Intent chooserIntent = android.content.Intent.createChooser(mainIntent, "Select source");


        // Add all other intents
        chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * A null result or the capture action counts as a camera result and is answered with the
     * capture URI; otherwise the picked image's data URI is returned, which can be null.
     */
    public android.net.Uri getImageUriFromResult(android.content.Intent resultData) {
        boolean isCamera =true;
        if (resultData != null) {
            String action = resultData.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? createCaptureUri() : resultData.getData();
    }

    /**
     * Always the same capturedpic.png in the public Pictures directory, so each capture replaces
     * the last one and repeated calls give equal URIs; the result is null only when the directory
     * is unavailable.
     */
    private android.net.Uri createCaptureUri() {

        String FileName="capturedpic.png";

        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return path != null ? android.net.Uri.fromFile(new File(path.getPath(), FileName)) : null;
    }


    // section selection dialog
    public ArrayList<String> showSectionsDialog(String dialogType, TextView textViewRegardTo, ArrayList<String> sectionNames, ArrayList<String> selectedSections) {

        // Dialog position i maps to selectedItems[i] and to selectedSectionFlags[i].
        String[] selectedItems = sectionNames.toArray(new String[sectionNames.size()]);
        if (dialogType.equals("1")){
            Log.e("callType","type1");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Select Sections");

            // The flags array gets its length here, on the first open after each section list
            // load, so type "2" indexes it with positions of the same list.
            selectedSectionFlags = new boolean[selectedItems.length];

            builder.setMultiChoiceItems(selectedItems, selectedSectionFlags, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    // The flag and the list change as each box is clicked, not on OK. CANCEL
                    // closes without updating the text but keeps these changes, so the next open
                    // shows them checked.
                    selectedSectionFlags[i]=b;

                    if (b) {
                        Log.e("selectedSections",selectedItems[i]);
                        selectedSections.add(selectedItems[i]);
                    }else {
                        Log.e("RemovedSections",selectedItems[i]);
                        selectedSections.remove(selectedItems[i]);
                    }
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    // Writes the list in "[A, B]" form, which the upload click parses.
                    textViewRegardTo.setText(selectedSections.toString());
                }
            });

            builder.setNegativeButton("CANCEL", null);

            builder.show();
        }else if (dialogType.equals("2")){
            Log.e("callType","type2");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Select Sections");
            // sectionNames keeps its length until the next load, which also resets the toggle, so
            // these indexes stay within the flags array.
            builder.setMultiChoiceItems(selectedItems,selectedSectionFlags,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                            selectedSectionFlags[i]=b;

                            if (b) {
                                Log.e("selectedSections",selectedItems[i]);
                                selectedSections.add(selectedItems[i]);
                            }else {
                                Log.e("RemovedSections",selectedItems[i]);
                                selectedSections.remove(selectedItems[i]);
                            }
                        }
                    });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    textViewRegardTo.setText(selectedSections.toString());
                }
            });

            builder.setNegativeButton("CANCEL", null);

            builder.show();
        }

        // Returns the same list object that came in, changed by any clicks made so far.
        return selectedSections;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home calls onBackPressed, which finishes the activity.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 16:{
                // Request code 16 opens CustomPhotoGalleryActivity with request code 1, whatever
                // the grant results are.
                Intent intent= new Intent(getApplicationContext(), CustomPhotoGalleryActivity.class);
                startActivityForResult(intent,1);
            }
            break;
            // Request code 1 opens the picker as the camera button does, once every permission
            // asked for is granted.
            case 1:
                boolean granted = grantResults.length > 0;
                // Every result must be PERMISSION_GRANTED (0): [0, 0] passes and [0, -1] fails. An
                // empty array, as after an interrupted request, also fails.
                for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
                if (granted) cameraButton.callOnClick();
                break;
            case  123:
                // Only the first result is checked for code 123.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Reads the MediaStore orientation column for the URI; with no cursor or no row, the initial
     * -1 is kept. A value of 90 turns the image 90 degrees clockwise and swaps its width and
     * height, and createBitmap with filter true smooths the turned pixels.
     */
    public Bitmap rotateBitmap(Bitmap original, Uri imageUri){
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        android.database.Cursor cur = getContentResolver().query(imageUri, orientationColumn, null, null, null);
        int orientation = -1;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        if (cur != null) {
            cur.close();
        }
        Log.d("tryOrientation",orientation+"");
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // -1 means the orientation is unknown, so the image is left unrotated
        matrix.setRotate(Math.max(orientation, 0));
        return android.graphics.Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }


}
