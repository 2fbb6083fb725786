/*
 * Lets a user pick photos, choose the classes that should receive them and post both, with a
 * title, as one JSON request. onCreateView reads the school and user ids from the local SchoolUser
 * table, asks the server for the class list (loadClasses fills names and the two name maps), and
 * wires every click handler. Images arrive either from the Pix picker through onActivityResult or
 * from the chooser through picker_launcher; both paths append to bitmaps and refresh
 * bitmapGridAdapter. Class choices live in selectedClasses and selectedItem, which
 * showClassSelector, the select-all button and onResult keep in step. The post handler turns the
 * chosen names into ids, Base64-encodes each bitmap and sends the result through uploadShowcase.
 */
package util;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.MyTabActivity;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;
import com.pridevio.adminteacher.showcase.ShowCase_updated;

import app.adapters.BitmapGridAdapter;
import app.adapters.ClassAdapter2;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Suppresses the lint check on getColumnIndex, which returns -1 for an absent column; the cursor
 * reads in this class pass that index straight to the getters.
 */
@SuppressLint("Range")
public class UploadPhotosFragment extends Fragment implements ResultCallback {

    EditText edt_bar_title;
    private String[] itemsNames = { "Select Recipient","All Classes","Individual Classes"};
    TextView tv_select_all,classes,up_texts,tv_post;
    LinearLayout cv_;
    RecyclerView list_images;
    ActivityResultLauncher<Intent> picker_launcher;
    RecyclerView.LayoutManager layoutManager;
    ImageView int_pick, btnshowcase;
    ClassAdapter2 classAdapter;
    /**
     * studentIds holds the comma-joined class ids with a trailing comma; classids is the same
     * string with that comma dropped, and it is what gets posted.
     */
    String classids = "",studentIds;
    SQLiteDatabase db;
    String myPath;
    /**
     * userId and schoolId start as "" so they are non-null even when the database read fails;
     * userType and teacherId start as null.
     */
    String userId = "", userType,teacherId, schoolId = "";
    TwoWayView picturesList;
    /**
     * Class names in server response order; an entry's index is the value stored for it in
     * classnamestoid1 and its slot in selectedItem.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> names1 = new ArrayList<>();
    /**
     * Trimmed class name to server class id, used at post time to turn the selected names into
     * ids; a duplicate name keeps the later id.
     */
    HashMap<String,String> classnamestoid= new HashMap<>();
    /**
     * Trimmed class name to its index in the response array, used by onResult to find which
     * selectedItem slot to clear.
     */
    HashMap<String,Integer> classnamestoid1= new HashMap<>();
    /**
     * Every picked image in the order it was added; the same list is handed to bitmapGridAdapter
     * and encoded, one string per bitmap, when posting.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    BitmapGridAdapter bitmapGridAdapter;

    /**
     * True until select-all has run; after that the same button acts as "Clear Selection" and
     * restarts MyTabActivity.
     */
    Boolean selectAllCase = true;
    private ResultCallback removeListner;

    private static String DB_NAME_DEVELOPER = "SchoolUser";
    private static String DB_PATH = "";
    /**
     * Passed to each bitmapGridAdapter.update call; this class leaves it at 0 because bitmaps are
     * already turned upright before they are added.
     */
    private int rotation = 0;
    /**
     * Decodes the file at full size as ARGB_8888; try-with-resources closes the stream, and any
     * exception (missing file, unreadable path) is printed and turns into null, which the Pix
     * result loop skips.
     */
    private Bitmap loadBitmap(String path)
    {
        try
        {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(file))
            {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always the same capturedpic.png in the public Pictures directory, so each camera capture
     * overwrites the last one; returns null when that directory is unavailable.
     */
    private Uri getCaptureUri() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return file != null ? Uri.fromFile(new File(file.getPath(), "capturedpic" + ".png")) : null;
    }
    /**
     * One flag per entry in names, used as the checked-state array of the multi-choice dialog;
     * created by select-all or by a type "1" dialog.
     */
    boolean selectedItem[];
    @Override
    public void onResult(String removedPos, String removedName) {

        Log.e("removedPos_photos", removedPos +"  "+removedName);

        int pos = classnamestoid1.get(removedName);
        if (pos < selectedItem.length) selectedItem[pos] = false;
    }


    /**
     * JPEG at quality 70, then Base64 with NO_WRAP so the text has no line breaks; the post
     * handler relies on this when it joins the strings with commas and strips spaces.
     */
    public String encodeBitmap(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
        return encodedImage;
    }

    // Builds a chooser that offers the camera apps and the gallery pickers.
    public Intent createImageChooserIntent() {
        // May be null; camera intents then get no output uri attached.
        Uri outputUri = getCaptureUri();
        List<Intent> intents = new ArrayList<>();
        PackageManager packageManager = getActivity().getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Makes one explicit intent per installed camera activity so each shows as its own entry
        // in the chooser.
        for (ResolveInfo info : packageManager.queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setPackage(info.activityInfo.packageName);
            if (outputUri != null) {
                // Attaches the capture uri through BaseActivity2.putCaptureOutput; extractImageUri
                // and the launcher callback later read the photo back from that same uri.
                BaseActivity2.putCaptureOutput(getActivity(), intent, outputUri);
            }
            intents.add(intent);
        }
        // The uri from ACTION_PICK stays on the intent after setAction swaps the action to
        // GET_CONTENT; EXTRA_ALLOW_MULTIPLE lets the result come back as ClipData.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        for (ResolveInfo info : packageManager.queryIntentActivities(galleryIntent, 0)) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setPackage(info.activityInfo.packageName);
            intents.add(intent);
        }
        // Defaults to the last intent added, which is a gallery entry when any gallery app
        // resolved, otherwise the last camera entry.
        Intent mainIntent = intents.get(intents.size() - 1);
        for (Intent intent : intents) {
            // Prefers the system documents picker as the chooser's main target when it is among
            // the resolved activities.
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        // The main target is removed so it isn't listed twice; the rest become
        // EXTRA_INITIAL_INTENTS shown beside it.
        intents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;
    }

    // A missing intent or a capture action means the photo was written to the capture uri.
    public Uri extractImageUri(Intent data) {
        // A null intent is treated as a camera result.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // For a gallery result this is data.getData(), which is null when several images came back
        // only as ClipData; that null is what routes the launcher callback to its ClipData branch.
        return isCamera ? getCaptureUri() : data.getData();
    }

    private boolean isPermissionGranted() {
        // True only when BaseActivity2.hasStoragePermission reports PERMISSION_GRANTED.
        return BaseActivity2.hasStoragePermission(getActivity())== PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Called from onCreateView, which runs before the fragment is started, as
     * registerForActivityResult requires.
     */
    private void initPickerLauncher() {
        picker_launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled or failed results are ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // Three cases: a single uri (camera or one gallery pick), a ClipData of
                        // several picks, or a fallback that rereads the capture file.
                        if (extractImageUri(result.getData()) != null) {
                            Uri uri = extractImageUri(result.getData());


                            Bitmap bmp = null;
                            try {
                                // Loads the full image, then rotateBitmap turns it by the
                                // MediaStore orientation before it joins the grid.
                                bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);

                                bmp = rotateBitmap(bmp, uri);
                                bitmaps.add(bmp);

                                bitmapGridAdapter.update(getContext(),bitmaps,rotation);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            Bitmap bmp = null;
                            if(result.getData().getClipData()!=null)
                            {
                                ClipData clipData = result.getData().getClipData();
                                // Each clip item is loaded and rotated on its own; one that throws
                                // IOException is logged and skipped while the rest are still
                                // added, and the grid is refreshed after each.
                                for(int i=0;i<clipData.getItemCount();i++)
                                {
                                    Uri uri =  clipData.getItemAt(i).getUri();
                                    try {
                                        bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                                        bmp = rotateBitmap(bmp, uri);
                                        bitmaps.add(bmp);

                                        bitmapGridAdapter.update(getContext(),bitmaps,rotation);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else
                            {
                                try {
                                    // Rereads the capture file; the bitmap is added only if
                                    // decoding succeeded, but the grid is refreshed either way.
                                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getCaptureUri());

                                    bmp = rotateBitmap(bmp,getCaptureUri());

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bmp != null) {
                                    bitmaps.add(bmp);
                                }

                                bitmapGridAdapter.update(getContext(),bitmaps,rotation);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    private void requestPermission() {
        // Request code 1; the request goes through the host activity, so its result is delivered
        // to that activity.
        ActivityCompat.requestPermissions(getActivity(), BaseActivity2.getStoragePermissions(), 1);
    }
    private void openPixPicker()
    {
        // Request code 100 matches the check in onActivityResult; up to 100 pictures, videos
        // excluded, portrait only.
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

    private void launchCameraChooser()
    {
        // Launches only when BaseActivity2.checkAndRequestPermissions returns true; otherwise
        // nothing is launched on this tap.
        if (BaseActivity2.checkAndRequestPermissions(getActivity())){
            picker_launcher.launch(createImageChooserIntent());

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled picker leaves bitmaps unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Results from the picker opened by openPixPicker. The Pix.IMAGE_RESULTS extra holds the chosen
            // file paths.
            if (requestCode == 100) {
                ArrayList<String> selectedImages = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                Log.e("SelectedImages", selectedImages.toString());
                // Each image is turned by its own EXIF orientation as it is added, so the grid gets
                // upright bitmaps. An unreadable EXIF gives ORIENTATION_NORMAL.
                for (int i = 0; i < selectedImages.size(); i++) {
                    Bitmap picked = loadBitmap(selectedImages.get(i));
                    if (picked != null) {
                        bitmaps.add(BaseActivity2.rotateByExif(picked, selectedImages.get(i)));
                    }
                }

                // The grid is refreshed once, after every path in the result has been tried.
                bitmapGridAdapter.update(getActivity(), bitmaps,rotation);
            }
        }
    }


    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uploadphotos, container, false);



        tv_select_all = (TextView)rootView.findViewById(R.id.select_all);
        up_texts = (TextView) rootView.findViewById(R.id.txtupphoto);
        tv_post = (TextView) rootView.findViewById(R.id.upload);
        edt_bar_title = (EditText) rootView.findViewById(R.id.etabtitle);
        list_images = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cv_ = (LinearLayout) rootView.findViewById(R.id.cv);

        classes =  (TextView)rootView.findViewById(R.id.tv_classes);
        picturesList = (TwoWayView) rootView.findViewById(R.id.users_list);
        // The adapter is given the shared bitmaps list, the same one that both picker paths append
        // to.
        bitmapGridAdapter = new BitmapGridAdapter(getActivity(),R.layout.user_item,bitmaps,"");
        picturesList.setAdapter(bitmapGridAdapter);
        picturesList.setItemMargin(10);
        btnshowcase = (ImageView) rootView.findViewById(R.id.uploadpicsviewbtn);
        // Handed to each ClassAdapter2 so chip removals reach onResult.
        removeListner =this;
        initPickerLauncher();
        btnshowcase.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShowCase_updated.class));
            }
        });

        int_pick = (ImageView) rootView.findViewById(R.id.imgcamera);

        try{


            // openOrCreateDatabase creates an empty file if none exists; the query then fails, the
            // exception is printed, and the ids keep their defaults.
            DB_PATH =getActivity().getApplicationInfo().dataDir+"/databases/";
            myPath = DB_PATH + DB_NAME_DEVELOPER;
            db = SQLiteDatabase.openOrCreateDatabase(myPath,null);

            // Only the first row is read; an empty table makes the getString calls throw, which is
            // caught below.
            Cursor c = db.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            try {
                c.moveToFirst();
                userId = c.getString(c.getColumnIndex("uid"));
                userType = c.getString(c.getColumnIndex("utype"));
                schoolId = c.getString(c.getColumnIndex("school_id"));
                teacherId = c.getString(c.getColumnIndex("teacher_id"));
            } finally {
                c.close();
            }
            }catch(Exception e){e.printStackTrace();}finally{if (db != null) db.close();}
        if(new NetworkChecker(getActivity()).isConnected() == true){

            try {
                JSONObject object = new JSONObject();
                object.put("school_id", schoolId);
                // When userId is "3", teacherId is sent as user_id; otherwise userId is.
                if(userId.equals("3")){
                    object.put("user_id", teacherId);
                }
                else{
                    object.put("user_id", userId);
                }

                object.put("user_type", userType);
                // role_id is sent only for userType "10" or "2": "2" sends the literal "2", "10"
                // sends userId.
                if(userType.equals("10")||userType.equals("2")) {
                    if (userType.equals("2"))
                    {object.put("role_id", "2");}
                    else
                    {object.put("role_id", userId);}
                }

                Log.e("json_data",object.toString());

                // The request is asynchronous, so names stays empty until the response arrives and
                // a dialog opened before then lists no classes.
                loadClasses(object, getString(R.string.Link) + ApiEndpoints.classes);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            Toast.makeText(getActivity(),"Please Check your internet connection",Toast.LENGTH_LONG).show();        }

        classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens a type "1" dialog with fresh flags and sets showingClasses
                // false; every later tap opens type "2", which keeps earlier ticks.
                if(showingClasses.equals(true)) {
                    showingClasses = false;
                    selectedClasses = showClassSelector("1",classes,names,selectedClasses);
                }
                else if(showingClasses.equals(false)){
                    selectedClasses = showClassSelector("2",classes,names,selectedClasses);

                }

            }
        });

        // Tapping the chip list opens the same class dialog as the classes label.
        list_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classes.callOnClick();
            }
        });

        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once select-all has run, this button clears the selection by restarting
                // MyTabActivity on fragment "1" and finishing the current activity.
                if(selectAllCase.equals(false))
                {
                    startActivity(new Intent(getActivity(),MyTabActivity.class).putExtra("fragment","1"));
                    getActivity().finish();

                }

                else if(selectAllCase.equals(true)){
                    // Setting showingClasses false makes any later dialog a type "2" one, so it
                    // shows the all-true flags set below.
                    selectAllCase = false;
                    showingClasses = false;
                    classes.setVisibility(View.GONE);
                    list_images.setVisibility(View.VISIBLE);
                    cv_.setVisibility(View.VISIBLE);

                    layoutManager = new GridLayoutManager(getActivity(), 1);
                    list_images.setLayoutManager(layoutManager);

                    list_images.setHasFixedSize(true);
                    // selectedClasses is a copy of names, so adding or removing through the dialog
                    // or the chips changes the selection, not names.
                    selectedClasses = new ArrayList<>(names);
                    // Every flag is true to match selectedClasses holding every name; the array
                    // length equals names.size(), so the loop fills it.
                    selectedItem = new boolean[selectedClasses.size()];
                    for(int m=0;m< names.size();m++)
                    {selectedItem[m] = true;}
                    // Passes mode 2 where the dialog paths pass 1.
                    classAdapter = new ClassAdapter2( getActivity(),selectedClasses,2,removeListner);
                    list_images.setAdapter(classAdapter);

                    // Restyles the button to show that the next tap clears the selection.
                    tv_select_all.setBackgroundColor(getResources().getColor(R.color.blue));
                    tv_select_all.setTextColor(getResources().getColor(R.color.white));
                    tv_select_all.setText("Clear Selection");

                }
            }
        });



        tv_post.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(new NetworkChecker(getActivity()).isConnected() == true){
                    // A blank or whitespace-only title stops the post with a toast.
                    if(!edt_bar_title.getText().toString().trim().equals(""))
                    {
                        try{
                            StringBuilder sb = new StringBuilder ();
                            // Each selected name is trimmed and looked up in classnamestoid; a
                            // name with no id appends "null". Example: selected [A, B] with ids 5
                            // and 7 gives "5,7,", then classids "5,7".
                            String[] stringArray = selectedClasses.toArray(new String[0]);

                            for(int j=0;j<stringArray.length;j++) {

                                String className = stringArray[j];
                                stringArray[j] =   className.trim();
                                Log.e("claSSnamelength2",stringArray.length +"  "+stringArray[j].length());
                                Log.e("claSSnamelength1",stringArray.length +"  "+className.length());
                                sb.append(classnamestoid.get(stringArray[j])).append(",");
                            }
                            Log.e("student ids",sb.toString());
                            studentIds = sb.toString();

                            ArrayList<String> base64Strings = new ArrayList<String>();
                            base64Strings.clear();

                            // Every picked bitmap is encoded, in add order.
                            for(int v=0;v<bitmaps.size();v++){
                                base64Strings.add(encodeBitmap(bitmaps.get(v)));
                            }

                            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            int minLength = 65;
                            int maxLength = 80;
                            Random rand = new Random();
                            // nextInt(15) gives 0..14, so strLength is 65..79; the id is that
                            // number followed by the 14-digit timestamp, e.g. 72 followed by a
                            // yyyyMMddHHmmss string.
                            int strLength = rand.nextInt(maxLength - minLength) + minLength;
                            String generatedString = strLength+""+timeStamp;
                            classids =studentIds;

                            // Drop the trailing comma
                            if (classids.length() > 0) {
                                classids = classids.substring(0,classids.length()-1);
                            }

                            Log.e("classids",classids);

                            // classids is empty when nothing is selected and exactly "null" when
                            // the only selected name had no id; both cases stop with a toast.
                            if(!classids.isEmpty() && !classids.equals("null")){

                                JSONObject object = new JSONObject();

                                object.put("school_id", schoolId);
                                object.put("title", edt_bar_title.getText().toString().trim());
                                object.put("id", generatedString);
                                object.put("updated_by", userId);
                                object.put("classes", classids);

                                // The list's toString gives "[a, b]"; stripping the brackets and
                                // spaces leaves "a,b", which leaves the image data untouched
                                // because Base64 output has no spaces or brackets.
                                object.put("image", base64Strings.toString().replace("[","").replace("]","").replace(" ",""));


                                Log.e("UploadPIcsSending",getString(R.string.Link) + ApiEndpoints.savePosts+object.toString());
                                uploadShowcase(object, getString(R.string.Link) + ApiEndpoints.savePosts);
                            }
                            else{
                                Toast.makeText(getActivity(), "Please Select Classes", Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                    else{
                        Toast.makeText(getActivity(), "Please Enter Title !", Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Toast.makeText(getActivity(), "Please Check Your Internet Connectivity !", Toast.LENGTH_SHORT).show();		             }
            }
        });



        // With permission granted, Android versions below API 33 use the Pix picker and newer ones
        // use the chooser launcher; without it, permission is requested and nothing opens.
        int_pick.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(isPermissionGranted()){

                    if ((Build.VERSION.SDK_INT) < 33) {
                        openPixPicker();
                    } else {
                        launchCameraChooser();
                    }
                }else{
                    requestPermission();}
            }
        });


        return rootView;
    }

    /**
     * True until the class dialog has been shown once or select-all has run.
     */
    Boolean showingClasses  = true;

    /**
     * The list shared with the dialog listeners and each ClassAdapter2; select-all replaces it
     * with a copy of names.
     */
    ArrayList<String> selectedClasses = new ArrayList<>();
    /**
     * Posts the request and, on a response with status "success" and a nonzero count, records each
     * class in names and both maps; a missing field or a malformed body is logged and leaves them
     * as they were.
     */
    public void loadClasses(JSONObject object,final String url){

        new JsonRequestSilentTask(getActivity(),object ,url,
                new ResponseListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        Log.e("Classes response", response);
                        // An empty or null body means the request failed, so only a toast is
                        // shown.
                        if (response == null || response.equals("")) {
                            Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        }else{

                            try {
                                JSONObject jObject = new JSONObject(response);
                                int count = jObject.getInt("count");
                                if(jObject.getString("status").equals("success")&&count!=0)
                                {
                                    JSONArray jArray = jObject.getJSONArray("classes");

                                    for(int i=0;i<jArray.length();i++){

                                        JSONObject jObject2 = jArray.getJSONObject(i);

                                        String className = jObject2.getString("class_name").trim();

                                        String classId = jObject2.getString("class_id");

                                        classnamestoid.put(className,classId);
                                        classnamestoid1.put(className,i);

                                        // Inserting at index i keeps names in response order on
                                        // the first load, so index i matches the value stored in
                                        // classnamestoid1.
                                        names.add(i,className);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("exception", e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                }).execute();
    }
    /**
     * Reads the MediaStore ORIENTATION column for the uri, using 0 when there is no cursor or no
     * row, and returns a filtered copy rotated by that many degrees. Example: orientation 90 turns
     * the image a quarter turn clockwise and swaps its width and height.
     */
    @SuppressLint("Range")
    public Bitmap rotateBitmap(Bitmap bmp,Uri uri) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};

        Cursor cur = getActivity().getContentResolver().query(uri, orientationColumn, null, null, null);
        int orientation = 0;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        if (cur != null) {
            cur.close();
        }
        Log.d("tryOrientation",""+orientation);
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
    }
    /**
     * The list returned is the one passed in, not a copy. The dialog fills or empties it later
     * through its listeners, after this method has already returned. Type "1" starts with a fresh
     * all-false selectedItem. Type "2" reuses the existing selectedItem, so earlier ticks show
     * again; it grows to one slot per name when classes loaded after the first dialog. Any other
     * type returns the list without showing a dialog.
     */
    public ArrayList<String> showClassSelector(String type, final TextView tv, ArrayList<String> names, ArrayList<String> selectedClasses){
        // Snapshot of names at call time; dialog item positions match names indices and so match
        // selectedItem slots.
        final String[] items = names.toArray(new String[names.size()]);
        AlertDialog.Builder builder ;

        if(type.equals("1")){
            Log.e("callType","type1");
            builder= new AlertDialog.Builder(getContext());
            builder.setTitle("Select Classes");
            // A fresh all-false array, so no class starts ticked in a type "1" dialog.
            selectedItem = new boolean[items.length];
            builder.setMultiChoiceItems(items, selectedItem,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int item, boolean selected) {
                            // The flag and the list change together on each tick; remove drops the
                            // first matching name.
                            selectedItem[item] = selected;
                            if (selected) {
                                Log.e("selectedClasses",items[item]);
                                selectedClasses.add(items[item]);
                            } else {
                                Log.e("RemovedClasses",items[item]);
                                selectedClasses.remove(items[item]);
                            }
                        }
                    });
            // OK labels the trigger "Add More"; with at least one class it shows the chip list,
            // otherwise it hides the list and its container.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    tv.setText("Add More");

                    if (selectedClasses.size() > 0) {
                        list_images.setVisibility(View.VISIBLE);
                        cv_.setVisibility(View.VISIBLE);
                        layoutManager = new GridLayoutManager(getActivity(),1);
                        list_images.setLayoutManager(layoutManager);
                        list_images.setHasFixedSize(true);

                        classAdapter = new ClassAdapter2( getActivity(),selectedClasses,1,removeListner);
                        list_images.setAdapter(classAdapter);
                    }
                    else
                    {  tv.setVisibility(View.VISIBLE);
                        list_images.setVisibility(View.GONE);
                        cv_.setVisibility(View.GONE);

                    }

                }
            })
                    .setNegativeButton("CANCEL", BaseActivity2.restoreSelection(selectedItem, selectedClasses));

        }
        else if(type.equals("2")){
            Log.e("callType","type2");
            // Grows the array when classes arrived after it was made. Example: selectedItem of
            // length 0 and 5 names gives a length-5 array whose new slots are false.
            if (selectedItem.length < items.length) selectedItem = Arrays.copyOf(selectedItem, items.length);
            builder= new AlertDialog.Builder(getContext());
            builder.setTitle("Select Classes");
            builder.setMultiChoiceItems(items, selectedItem,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int item, boolean selected) {
                            selectedItem[item] = selected;
                            if (selected) {
                                Log.e("selectedClasses",items[item]);
                                selectedClasses.add(items[item]);
                            } else {
                                Log.e("RemovedClasses",items[item]);
                                selectedClasses.remove(items[item]);
                            }
                        }
                    });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    if (selectedClasses.size() > 0) {
                        list_images.setVisibility(View.VISIBLE);
                        cv_.setVisibility(View.VISIBLE);
                        // Unlike type "1", the label changes to "Add More" only when at least one
                        // class is selected.
                        tv.setText("Add More");
                        layoutManager = new GridLayoutManager(getActivity(),1);
                        list_images.setLayoutManager(layoutManager);
                        list_images.setHasFixedSize(true);

                        classAdapter = new ClassAdapter2( getActivity(),selectedClasses,1,removeListner);
                        list_images.setAdapter(classAdapter);
                    }
                    else
                    {  tv.setVisibility(View.VISIBLE);
                        list_images.setVisibility(View.GONE);
                        cv_.setVisibility(View.GONE);


                    }

                }
            })
                    .setNegativeButton("CANCEL", BaseActivity2.restoreSelection(selectedItem, selectedClasses));

        }
        else {
            // Any type other than "1" or "2" returns the list without showing a dialog.
            return selectedClasses;
        }

        // show does not block, so the list returned below is filled later by the dialog listeners.
        builder.show();
        return selectedClasses;
    }

    /**
     * Posts the showcase and, when the response status is "success", shows a popup offering Home
     * and View; any other status text is shown in a toast, and a parse failure shows a retry
     * message.
     */
    public void uploadShowcase(JSONObject object,final String url){
        new JsonRequestSilentTask(getActivity(),object ,url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("uploadresponse", object.toString()+"    "+response);
                        if (response == null || response.equals("")) {
                            Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                                JSONObject jObject = new JSONObject(response);
                                String status = jObject.getString("status");
                                if(status.equals("success"))
                                {



                                    final Dialog dialog;
                                    dialog = new Dialog(getActivity());
                                    dialog.setContentView(R.layout.custom_popup);
                                    dialog.setCancelable(true);

                                    TextView text = (TextView) dialog.findViewById(R.id.text);
                                    Button button1 = (Button) dialog.findViewById(R.id.button1);
                                    Button button2 = (Button) dialog.findViewById(R.id.button2);
                                    text.setText("Showcase has been Uploaded Successfully!");
                                    button1.setText("Home");
                                    button2.setText("View");


                                    button1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Home opens ShowCase_updated, then starts a new task
                                            // chosen by userType: "10" or "2" goes to
                                            // GridActivity_employee, "1" or "13" to GridActivity,
                                            // anything else to SplashActivity.
                                            startActivity(new Intent(getActivity(), ShowCase_updated.class));

                                            if (userType.equals("10") || userType.equals("2")) {
                                                UploadPhotosFragment.this.startActivity(new Intent(UploadPhotosFragment.this.getActivity(), GridActivity_employee.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                            } else {
                                                if (userType.equals("1") || userType.equals("13"))
                                                    UploadPhotosFragment.this.startActivity(new Intent(UploadPhotosFragment.this.getActivity(), GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                else
                                                    UploadPhotosFragment.this.startActivity(new Intent(UploadPhotosFragment.this.getActivity(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                            }
                                        }
                                    });

                                    button2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // View only opens ShowCase_updated.
                                            startActivity(new Intent(getActivity(),ShowCase_updated.class));

                                        }
                                    });

                                    dialog.show();

                                }
                                else{
                                    // The server's status string is shown to the user as it came
                                    // back.
                                    Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();

                                }
                            } catch (Exception e) {
                                Log.e("exception", e.toString());
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                            }}

                    }
                }).execute();
    }
}
