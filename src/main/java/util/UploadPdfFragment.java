/*
 * Lets a user pick a PDF, choose recipient classes and give a title, then posts the file as Base64
 * inside a JSON body. onCreateView reads the user's identity from a local SQLite row, asks the
 * server for the class list through fetchClasses, and wires the click handlers. Classes are chosen
 * either through the multi-choice dialog in showClassSelector or through select-all, which tick
 * the whole list. Both paths keep checkedClasses index-aligned with allClassNames, and onResult
 * unticks an entry when a removal comes back through the ResultCallback handed to ClassAdapter2.
 * onActivityResult stores the picked URI and shows its display name, and the upload handler maps
 * the selected names to ids before sending.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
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

import app.adapters.ClassAdapter2;
import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.CircularsTabAct;
import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;
import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.SplashActivity;
import com.pridevio.adminteacher.showcase.CircularsViewAct;
import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint range check on Cursor.getColumnIndex, which can return -1; the cursor reads in
 * onActivityResult and onCreateView pass that index straight to getString.
 */
@SuppressLint("Range")
public class UploadPdfFragment extends Fragment implements ResultCallback {
    View rootView;
    ImageView choosePdfView;
    /**
     * Set by onActivityResult and read by the upload handler when it encodes the file; it stays
     * null until a pick succeeds.
     */
    private Uri pdfUri;
    /**
     * Written both by onActivityResult and by encodeFileToBase64, so it holds the string form of
     * whichever URI was touched last.
     */
    String fileUri;
    File pdfFile;
    Button uploadButton;
    EditText titleInput;
    LinearLayout classContainer;
    RecyclerView classRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    ClassAdapter2 adapter;
    String databasePath = "";
    /**
     * Used both as the database file name under the app's databases folder and as the table name
     * in the query in onCreateView.
     */
    private static String databaseName = "SchoolUser";
    private static String databaseDir = "";
    SQLiteDatabase database;
    /**
     * Filled from the first row of the local table in onCreateView. If that read fails, userId and
     * schoolId stay empty while userType and teacherId stay null.
     */
    String userId = "", schoolId = "", userType, teacherId, selectedClassIds = "";
    String prefKey;
    SharedPreferences prefs;
    private String[] recipientOptions = {"Select Recipient", "All Classes", "Individual Classes"};
    ArrayList<String> classNames = new ArrayList<>();
    /**
     * Holds class names in the order the server returned them. It is the list both selectors show,
     * so its positions match checkedClasses.
     */
    ArrayList<String> allClassNames = new ArrayList<>();
    /**
     * Maps a trimmed class name to the server's class id; the upload handler turns selected names
     * into ids through it.
     */
    HashMap<String, String> classIdByName = new HashMap<>();
    /**
     * Names currently chosen. Select-all replaces it with allClassNames itself, and the dialog
     * callbacks edit it in place.
     */
    ArrayList<String> selectedClassNames = new ArrayList<>();
    /**
     * Maps a class name to its position in the fetched list, which is also its index in
     * checkedClasses; onResult uses it.
     */
    HashMap<String, Integer> classIndexByName = new HashMap<>();
    /**
     * One tick flag per dialog item, in allClassNames order. It stays null until the first dialog
     * or select-all creates it.
     */
    boolean[] checkedClasses;
    TextView classesView, pdfNameView, selectAllView;
    /**
     * Set to this fragment in onCreateView and passed to every ClassAdapter2, so adapter removals
     * come back through onResult.
     */
    private ResultCallback selectionListener;
    /**
     * classSelectorReady is true only until the first dialog opens, which then gets a fresh tick
     * array; selectAllActive is true until select-all is first used.
     */
    Boolean classSelectorReady = true, selectAllActive = true;
    NetworkChecker networkChecker;
    Boolean online = false;
    /**
     * Display name of the last picked file. A later pick whose URI is neither content nor file
     * keeps the previous value.
     */
    String pdfName = null;

    /**
     * Clears the tick for a class reported through the ResultCallback, so the next reopened dialog
     * shows it unticked.
     */
    @Override
    public void onResult(String viewTag, String value) {
        Log.e("removedPos_cls", viewTag + "  " + value);
        // For fetched classes A, B, C, the name B maps to 1, so checkedClasses[1] becomes false.
        // The length check is there because the array was sized when a selector last built it, and
        // a later fetch can add classes past its end.
        int position = classIndexByName.get(value);
        if (position < checkedClasses.length) {
            checkedClasses[position] = false;
        }
    }

    //encoding the file to base 64
    public String encodeFileToBase64(Uri fileUri1) {
        // Stays empty if opening or reading fails; the upload handler treats an empty result as a
        // read failure and sends nothing.
        String encodedfile = "";
        fileUri = fileUri1.toString();
        // The content resolver opens both content and file URIs, and try-with-resources closes the
        // stream on success and failure alike.
        try (InputStream inputStream = requireActivity().getContentResolver().openInputStream(fileUri1)) {
            byte[] buffer = readStreamBytes(inputStream);
            // Base64.DEFAULT wraps the output into lines, so the encoded string contains newline
            // characters.
            encodedfile = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return encodedfile;
    }

    /**
     * Reads the stream to its end and returns every byte in one array, so the whole file sits in
     * memory.
     */
    public byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 only at end of stream. A 2500-byte file takes three reads of 1024, 1024
        // and 452 bytes, and only the filled part of each is copied.
        while ((length = is.read(buffer)) != -1) {

            byteBuff.write(buffer, 0, length);
        }
        return byteBuff.toByteArray();
    }

    //to fetch classes by calling api
    public void fetchClasses(JSONObject jsonObject, String url) {
        // Posts the request body to the classes endpoint through JsonRequestSilentTask. The
        // listener fills the name-to-id and name-to-index maps and both name lists that the
        // selectors and the upload later read.
        JsonRequestSilentTask asyncTask = new JsonRequestSilentTask(getActivity(), jsonObject, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty reply only shows a toast, and the class maps and lists
                        // stay as they were.
                        if (response == null || response.equals("")) {
                            Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                JSONObject jobj = new JSONObject(response);
                                // count is read before status, so a reply missing either key
                                // throws here, the catch below logs it, and no classes are added.
                                int count = jobj.getInt("count");
                                // Classes are taken only when status is success and count is
                                // nonzero; any other reply is ignored without a message.
                                if (jobj.getString("status").equals("success") && count != 0) {
                                    JSONArray jsonArray = jobj.getJSONArray("classes");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jobj1 = jsonArray.getJSONObject(i);
                                        Log.e("jobj", "jobj " + jobj1);

                                        String className = jobj1.getString("class_name").trim();
                                        String classId = jobj1.getString("class_id");

                                        // If two classes share a trimmed name, the later one
                                        // overwrites the id and index in the maps, while both
                                        // copies still go into the lists.
                                        classIdByName.put(className, classId);
                                        classIndexByName.put(className, i);
                                        // Inserts at position i; since i counts from zero, on an
                                        // empty list this is the same as appending in server
                                        // order.
                                        classNames.add(i, className);
                                        allClassNames.add(className);
                                    }

                                }
                            } catch (Exception e) {
                                Log.e("exception", e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                });
        asyncTask.execute();
    }

    //to show a dialog box to select class
    public ArrayList<String> showClassSelector(final String revertTextView, final TextView textView, final ArrayList<String> classNames, ArrayList<String> selectedList1) {
        // No copy is made, so the caller's list is the one the dialog clicks add to and remove
        // from.
        final ArrayList<String> selectedList = selectedList1;
        final String[] items = classNames.toArray(new String[classNames.size()]);
        AlertDialog.Builder builder;


        // Type 1 starts with nothing ticked, and type 2 keeps the existing ticks. Any other value
        // shows no dialog and returns the list unchanged.
        if(revertTextView.equals("1")){
            Log.e("callType","type1");
            builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select Classes");
            // The assignment inside the argument replaces checkedClasses with an all-false array
            // of the item count, so ticks from select-all or earlier removals are discarded.
            builder.setMultiChoiceItems(items, checkedClasses = new boolean[items.length], new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Keeps the shared array and the selected list in step with each click, in
                    // case the dialog is reopened later in type 2.
                    checkedClasses[which] = isChecked;
                    if (isChecked) {
                        Log.e("selectedClasses", items[which]);
                        selectedList.add(items[which]);
                    } else {
                        Log.e("RemovedClasses", items[which]);
                        // Removes by value, not by position, so only the first matching name is
                        // dropped from the list.
                        selectedList.remove(items[which]);
                    }
                }
            });

            // OK rebuilds the adapter from the current list each time, so rows match whatever was
            // ticked before closing.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Type 1 changes the label to Add More even when nothing was chosen.
                    textView.setText("Add More");
                    if (selectedList.size() > 0) {

                        classRecyclerView.setVisibility(View.VISIBLE);
                        classContainer.setVisibility(View.VISIBLE);

                        layoutManager = new GridLayoutManager(getActivity(), 1);
                        classRecyclerView.setLayoutManager(layoutManager);
                        classRecyclerView.setHasFixedSize(true);

                        // Mode 1 is used for dialog selections; select-all passes 2 for the same
                        // adapter.
                        adapter = new ClassAdapter2(getActivity(), selectedList, 1, selectionListener);
                        classRecyclerView.setAdapter(adapter);
                    } else {
                        // With an empty selection the list area is hidden and the label stays
                        // visible for another try.
                        textView.setVisibility(View.VISIBLE);
                        classRecyclerView.setVisibility(View.GONE);
                        classContainer.setVisibility(View.GONE);
                    }
                }
            });
            // The arguments are evaluated now, so the cancel listener holds the array just created
            // above and this same list.
            builder.setNegativeButton("CANCEL", BaseActivity2.restoreSelection(checkedClasses, selectedList));

            // Create the alert dialog
            AlertDialog dialog = builder.create();
            // Display the alert dialog on interface
            dialog.show();
        }
        else if(revertTextView.equals("2")){
            Log.e("callType","type2");
            builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select Classes");
            // Type "2" reuses the existing checkedClasses, so earlier ticks reappear. The array
            // needs one entry per item, so classes fetched after it was built get unticked
            // entries.
            if (checkedClasses.length < items.length) {
                checkedClasses = Arrays.copyOf(checkedClasses, items.length);
            }
            builder.setMultiChoiceItems(items, checkedClasses,  new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checkedClasses[which] = isChecked;

                    if (isChecked) {
                        Log.e("selectedClasses", items[which]);
                        selectedList.add(items[which]);
                    } else {
                        Log.e("RemovedClasses", items[which]);
                        selectedList.remove(items[which]);
                    }
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Unlike type 1, the label changes only when at least one class remains
                    // selected.
                    if (selectedList.size() > 0) {

                        classRecyclerView.setVisibility(View.VISIBLE);
                        classContainer.setVisibility(View.VISIBLE);
                        textView.setText("Add More");

                        layoutManager = new GridLayoutManager(getActivity(), 1);
                        classRecyclerView.setLayoutManager(layoutManager);
                        classRecyclerView.setHasFixedSize(true);
                        adapter = new ClassAdapter2(getActivity(), selectedList, 1, selectionListener);
                        classRecyclerView.setAdapter(adapter);

                    } else {
                        textView.setVisibility(View.VISIBLE);
                        classRecyclerView.setVisibility(View.GONE);
                        classContainer.setVisibility(View.GONE);
                    }
                }
            });
            // Built after the possible resize, so the cancel listener receives the padded array.
            builder.setNegativeButton("CANCEL",BaseActivity2.restoreSelection(checkedClasses, selectedList));

            // Create the alert dialog
            AlertDialog dialog = builder.create();
            // Display the alert dialog on interface
            dialog.show();
        }

        // Returns at once while the dialog is still open. The caller gets the same list object,
        // which later clicks keep editing.
        return selectedList;
    }

    //handles the pdf picked from the device
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // The request code is not checked, so any successful result is treated as a PDF pick; a
        // cancelled pick leaves the earlier file in place.
        if (resultCode == Activity.RESULT_OK) {
            pdfUri = resultData.getData();
            fileUri = pdfUri.toString();
            Log.e("FileName",fileUri);
            // Built from the URI string and used only to take the last path segment when the
            // scheme is file.
            pdfFile = new File(fileUri);
            // The label is cleared first; if no name can be found, the later setText shows pdfName
            // as it stands.
            pdfNameView.setText("");
            //gives file name of pdf
            if (fileUri.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    // Content URIs carry no usable file name, so the provider is asked for its
                    // display name column.
                    cursor = getActivity().getContentResolver().query(pdfUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        pdfName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ", pdfName);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (fileUri.startsWith("file://")) {
                // getName returns the text after the last slash, so a URI ending in
                // /docs/notice.pdf gives notice.pdf.
                pdfName = pdfFile.getName();
                Log.d("pdfFilenameeeee>>>>  ", pdfName);
            }
            //show pdf name
            pdfNameView.setText(pdfName);
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the views first, because the identity read, class fetch
        // and click handlers below all depend on them.
        rootView = inflater.inflate(R.layout.uploadpdf, container, false);
        selectAllView = rootView.findViewById(R.id.select_all);
        choosePdfView = rootView.findViewById(R.id.choosePdf);
        uploadButton = rootView.findViewById(R.id.btnupPdf);
        pdfNameView = rootView.findViewById(R.id.pdf_name);
        titleInput = rootView.findViewById(R.id.et_title);
        classRecyclerView = rootView.findViewById(R.id.recyclerView);
        classContainer = rootView.findViewById(R.id.cv);

        classesView = rootView.findViewById(R.id.tv_classes);

        selectionListener = this;
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
                R.layout.act, R.id.ac_textView1, recipientOptions);


        prefs = getActivity().getSharedPreferences("AppId", getActivity().MODE_PRIVATE);
        prefKey = prefs.getString("pkey", "user not defined");

        networkChecker = new NetworkChecker(getActivity());
        // Checked once here; each click handler below runs its own connectivity check at click
        // time.
        online = networkChecker.isConnected();
        try {
            // Builds the path of the app's private database folder plus SchoolUser and opens it,
            // creating the file if it is absent.
            databaseDir = getActivity().getApplicationInfo().dataDir +
                    "/databases/";
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath,
                    null);
            // Only the first row is read. An empty or missing table makes the cursor reads throw,
            // and the catch below leaves the identity fields at their defaults.
            Cursor c = database.rawQuery("select school_id,uid,utype,teacher_id from " + databaseName, null);
            try {
                c.moveToFirst();
                userId = c.getString(c.getColumnIndex("uid"));
                userType = c.getString(c.getColumnIndex("utype"));
                schoolId = c.getString(c.getColumnIndex("school_id"));
                teacherId = c.getString(c.getColumnIndex("teacher_id"));
            } finally {
                c.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed in finally whether or not the read worked, since the values are copied into
            // fields and the database is not used again here.
            if (database != null) {
                database.close();
            }
        }


        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            try {


                JSONObject jsonObject = new JSONObject();


                jsonObject.put("school_id", schoolId);

                // A userId of 3 sends teacherId as user_id; every other userId is sent as is.
                if (userId.equals("3")) {
                    jsonObject.put("user_id", teacherId);
                } else {

                    jsonObject.put("user_id", userId);
                }

                jsonObject.put("user_type", userType);

                // role_id is sent only for user types 2 and 10: type 2 sends 2, type 10 sends its
                // userId. If userType stayed null, equals throws, the catch skips the fetch, and
                // no class list loads.
                if (userType.equals("10") || userType.equals("2")) {

                    if (userType.equals("2")) {
                        jsonObject.put("role_id", "2");
                    } else {
                        jsonObject.put("role_id", userId);
                    }
                }
                Log.e("json_data", jsonObject.toString());

                // The base address comes from a string resource, and the path comes from
                // ApiEndpoints.
                final String url = getString(R.string.Link) + ApiEndpoints.classes;
                // calling api to fetch classes
                fetchClasses(jsonObject, url);


            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }


        // to show list of classes form which user has to select
        classesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first click opens type 1 and clears the flag; every later click opens type
                // 2, which keeps the earlier ticks.
                if (classSelectorReady.equals(false)) {
                    selectedClassNames = showClassSelector("2",classesView, allClassNames, selectedClassNames);               //calling function to show list of classes
                } else if (classSelectorReady.equals(true)) {
                    classSelectorReady = false;
                    selectedClassNames = showClassSelector("1",classesView, allClassNames, selectedClassNames);
                }


            }
        });

        //select all button to show list of selected classes
        selectAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first click selects all; after that the button opens CircularsTabAct
                // with fragment 1 instead.
                if (selectAllActive.equals(false)) {
                    Intent intent = new Intent(getActivity(), CircularsTabAct.class).putExtra("fragment", "1");
                    startActivity(intent);
                } else if (selectAllActive.equals(true)) {
                    selectAllActive = false;
                    classesView.setVisibility(View.GONE);
                    classRecyclerView.setVisibility(View.VISIBLE);
                    classContainer.setVisibility(View.VISIBLE);

                    layoutManager = new GridLayoutManager(getActivity(), 1);
                    classRecyclerView.setLayoutManager(layoutManager);
                    classRecyclerView.setHasFixedSize(true);
                    // This makes selectedClassNames the same list object as allClassNames, not a
                    // copy, so edits to one show in the other.
                    selectedClassNames = allClassNames;
                    // Sized to the classes loaded at this moment and fully ticked, so a later type
                    // 2 dialog opens with everything ticked.
                    checkedClasses = new boolean[selectedClassNames.size()];
                    for (int i = 0; i < allClassNames.size(); i++) {

                        checkedClasses[i] = true;
                    }

                    // Mode 2 tells ClassAdapter2 this list came from select-all rather than from
                    // the dialog.
                    adapter = new ClassAdapter2(getActivity(), allClassNames, 2, selectionListener);
                    classRecyclerView.setAdapter(adapter);
                    selectAllView.setBackgroundColor(getResources().getColor(R.color.blue));
                    selectAllView.setTextColor(getResources().getColor(R.color.white));
                    selectAllView.setText("Clear Selection");
                }

            }
        });

        //button to select file
        choosePdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getActivity());
                if (networkChecker.isConnected()) {
                    // The system document picker is limited to openable PDF documents; its result
                    // returns to onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    startActivityForResult(Intent.createChooser(intent, "Select PDF"), 1);
                } else {
                    Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        //button to check details and upload pdf
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkChecker networkChecker = new NetworkChecker(getActivity());
                if (networkChecker.isConnected()) {
                    // Checks that the shown file name ends in .pdf, ignoring case. The label is
                    // filled only by onActivityResult, so a file must have been picked.
                    if (!pdfNameView.getText().toString().trim().equals(" ") && pdfNameView.getText().toString().toLowerCase(Locale.ROOT).endsWith(".pdf")) {      //check for extension
                        if (!titleInput.getText().toString().trim().equals("")) {
                            try {

                                final String albumId = UUID.randomUUID().toString();
                                StringBuilder sb = new StringBuilder();
                                // Names are trimmed before lookup because the map keys were
                                // trimmed when fetched.
                                String[] selectedClassNamesArray = selectedClassNames.toArray(new String[0]);
                                for (int i = 0; i < selectedClassNamesArray.length; i++) {
                                    selectedClassNamesArray[i] = selectedClassNamesArray[i].trim();
                                    // Selected names Class 1 and Class 2 with ids 11 and 12 give
                                    // 11,12, here. A name missing from the map appends null.
                                    sb.append(classIdByName.get(selectedClassNamesArray[i])).append(",");
                                }
                                Log.e("student ids", sb.toString());
                                selectedClassIds = sb.toString();
                                String tTle = titleInput.getText().toString().trim();


                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("title", tTle);
                                jsonObject.put("school_id", schoolId);
                                jsonObject.put("updated_by", userId);
                                // Drops the trailing comma, giving 11,12. With nothing selected
                                // the builder is empty, substring throws, the outer catch logs it,
                                // and nothing is sent.
                                jsonObject.put("classes", selectedClassIds.substring(0, selectedClassIds.length() - 1));
                                // The whole file is read and encoded here. A read failure sends
                                // nothing.
                                String files = encodeFileToBase64(pdfUri);
                                if (files.isEmpty()) {
                                    Toast.makeText(getActivity(), "Unable to read the selected file", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                jsonObject.put("files", files);

                                // Posts the title, school, uploader, class ids and Base64 file to
                                // the PDF circular endpoint; the listener below shows the outcome.
                                final String url = getString(R.string.Link) + ApiEndpoints.addCircularPdfBase64;
                                Log.e("CircularPDFJson", url + "  " + jsonObject);
                                // to upload circular/PDF
                                JsonRequestSilentTask asyncTask = new JsonRequestSilentTask(getContext(), jsonObject, url,
                                        new ResponseListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                Dialog dialog;
                                                try {
                                                    // An empty or non-JSON response lands in the catch
                                                    // below, which shows a failure toast.
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    // A missing status key throws JSONException, which
                                                    // shows the failure toast.
                                                    String status = jsonObject.getString("status");

                                                    // Only the exact string success counts as an upload;
                                                    // every other status shows the failure popup.
                                                    if (status.equals("success")) {  //if request is successful

                                                        dialog = new Dialog(getContext());
                                                        dialog.setContentView(R.layout.custom_popup);  //success popup
                                                        // Not cancelable, so the user can leave only through
                                                        // one of its two buttons.
                                                        dialog.setCancelable(false);
                                                        TextView text = dialog.findViewById(R.id.text);
                                                        Button dialogButton = dialog.findViewById(R.id.button1);
                                                        Button dialogButton2 = dialog.findViewById(R.id.button2);
                                                        text.setText("Pdf has been uploaded successfully");
                                                        dialogButton.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Types 10 and 2 go to the employee grid, and types
                                                                // 1 and 13 go to the main grid. Any other type,
                                                                // including a null one, ends at the splash screen.
                                                                if (userType.equals("10") || userType.equals("2")) {   //to redirect to different activities as per user type


                                                                    // The flags clear the task, so after a successful
                                                                    // upload Back cannot return to this form.
                                                                    startActivity(new Intent(getActivity(), GridActivity_employee.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                                } else if (userType.equals("1") || userType.equals("13")) {
                                                                    startActivity(new Intent(getActivity(), GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                                                } else {
                                                                    startActivity(new Intent(getActivity(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                                }


                                                            }
                                                        });
                                                        dialogButton2.setOnClickListener(new View.OnClickListener() {    //to redirect to uploaded PDF
                                                            @Override
                                                            public void onClick(View v) {
                                                                startActivity(new Intent(getActivity(), CircularsViewAct.class));  //redirecting to list of PDF

                                                            }
                                                        });
                                                    } else {
                                                        dialog = new Dialog(getContext());
                                                        dialog.setContentView(R.layout.custom_popup_failed);   //popup shown when upload failed
                                                        dialog.setCancelable(false);
                                                        TextView text = dialog.findViewById(R.id.text);
                                                        Button dialogButton = dialog.findViewById(R.id.button1);
                                                        Button dialogButton2 = dialog.findViewById(R.id.button2);
                                                        text.setText("Pdf failed to upload. Please try again");
                                                        dialogButton.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Same routing as on success, but without the flags,
                                                                // so the back stack is kept and the user can return
                                                                // to retry.
                                                                if (userType.equals("10") || userType.equals("2")) {     //to redirect to different activities
                                                                    startActivity(new Intent(getActivity(), GridActivity_employee.class));
                                                                } else if (userType.equals("1") || userType.equals("13")) {
                                                                    startActivity(new Intent(getActivity(), GridActivity.class));

                                                                } else {
                                                                    startActivity(new Intent(getActivity(), SplashActivity.class));
                                                                }
                                                            }
                                                        });
                                                        dialogButton2.setOnClickListener(new View.OnClickListener() {      //to redirect to PDF list
                                                            @Override
                                                            public void onClick(View v) {

                                                                // On failure the second button opens the circulars
                                                                // tab screen, while on success it opens the PDF list
                                                                // screen.
                                                                startActivity(new Intent(getActivity(), CircularsTabAct.class));

                                                            }
                                                        });

                                                    }
                                                    // Shown in both branches; dialog is assigned on
                                                    // every path, so it is never null here.
                                                    dialog.show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    // Reached for any JSON that cannot be parsed or
                                                    // lacks status, so the user is told to retry.
                                                    Toast.makeText(getActivity(), "Pdf failed to upload. Please try again", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                asyncTask.execute();


                            } catch (Exception ex) {
                                // Catches the substring failure from an empty class selection and
                                // JSON build errors; the user gets no message.
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please enter Album Title", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Select .pdf file", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 123 and reads just the first result, so a multi-permission
        // request is judged by its first entry.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }


}
