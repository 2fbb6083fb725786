/*
 * Shows one support ticket and lets staff comment on it, close it or reassign it. onCreate reads
 * the signed-in user from the local SchoolUser database, then uses the intent's "id" and "view"
 * extras to load the ticket and, for opened tickets, the employee list for the reassign spinner.
 * Each server call goes through JsonRequestDialogTask, whose listener fills views or lists on
 * success and shows a toast on failure. A successful comment or reassignment reopens this screen
 * with the same extras so the details load again, while closing a ticket moves to the
 * closed-tickets list. schoolId, ticketId, ticketUserId and viewStatus are set in onCreate and
 * read by the later requests and navigation.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TicketAssignedAdapter;
import app.adapters.SupportCommentAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import imagetarget.BitmapImageTarget;
import model.SerialStringRecord;
import util.NetworkChecker;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cursor reads pass getColumnIndex results straight to getString; a missing column gives -1,
 * getString then throws, and onCreate's catch leaves the user fields unset.
 */
@SuppressLint("Range")
public class ViewPSupport_Ticket extends AppCompatActivity {
    CircularImageView profileImage;
    TextView studentNameView, dateView, classNameView, statusView, issueView, descriptionView;
    LinearLayout attachmentLayout;
    RecyclerView imagesList, commentsList, assignDetailsList;
    FloatingActionButton attachmentFab;
    Button closeTicketButton, addCommentButton;
    Spinner reassignSpinner;
    LinearLayoutManager commentsLayoutManager, assignLayoutManager;
    SupportCommentAdapter commentsAdapter;
    TicketAssignedAdapter assignAdapter;
    /**
     * commentVisibility is shared by both dialogs. Each add dialog starts it at "2", as its box
     * starts unchecked, and it is "1" while that box is checked. The close dialog sets it to "".
     */
    String commentVisibility = "2", userId, ticketUserId, schoolId, viewStatus, employeeId, databasePath, ticketId, teacherId;
    /**
     * Comments parsed from the details response and shown by SupportCommentAdapter, one
     * SerialStringRecord per comment with name, text and date.
     */
    ArrayList<SerialStringRecord> commentList = new ArrayList<>();
    /**
     * Assigned staff as "first_name  (role_name)" with two spaces before the bracket, shown by
     * TicketAssignedAdapter.
     */
    List<String> assignedNames = new ArrayList<>();
    ArrayList<String> tempList = new ArrayList<>();
    /**
     * Filled in onCreate with the app's data directory plus "/databases/"; the database file
     * inside it is named by userTableName.
     */
    private static String databaseDir = "";
    private static String userTableName = "SchoolUser";
    SQLiteDatabase database;
    String userType;
    /**
     * Reassign spinner entries; once employees load, index 0 is the "Add Employee" placeholder and
     * the rest follow the server's order.
     */
    List<String> employeeNames = new ArrayList<>();
    HashMap<String, String> employeeIds = new HashMap<>();
    /**
     * Employee ids in the same order as employeeNames, with "" at index 0 for the placeholder, so
     * one spinner position indexes both lists.
     */
    List<String> reassignIds = new ArrayList<>();
    ArrayAdapter<String> spinnerAdapter;
    /**
     * Opens the open- or closed-ticket list, chosen by the "view" extra. NEW_TASK with CLEAR_TASK
     * starts that list in a fresh task, so earlier screens, including reloaded copies of this one,
     * leave the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity((viewStatus.equals("OPENED") ? new Intent(ViewPSupport_Ticket.this, PSupport_ViewOpenTickets.class) : new Intent(ViewPSupport_Ticket.this, PSupport_ViewClosedTickets.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
    /**
     * Sets up the action bar and views, reads the user, then starts the requests and wires the
     * buttons. When the intent has no "id" extra, only the layout and user are set up: no ticket
     * loads and no listeners are attached.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_p_support__ticket_new);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        supportActionBar.setTitle("VIEW TICKET");
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        profileImage = findViewById(R.id.cirImageView);
        studentNameView = findViewById(R.id.tv_studentName);
        dateView = findViewById(R.id.tv_date);
        classNameView = findViewById(R.id.tv_classname);
        statusView = findViewById(R.id.t_status);
        issueView = findViewById(R.id.tv_issue);
        descriptionView = findViewById(R.id.tv_desc);
        attachmentLayout = findViewById(R.id.attachment);
        imagesList = findViewById(R.id.rv_images);
        commentsList = findViewById(R.id.rv_comments);
        assignDetailsList = findViewById(R.id.assignDetails);
        attachmentFab = findViewById(R.id.fab);
        closeTicketButton = findViewById(R.id.btn_close);
        addCommentButton = findViewById(R.id.btn_add);
        reassignSpinner = findViewById(R.id.btn_reassign);
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, employeeNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cursor rawQuery = null;
        try {
            // Builds the path dataDir/databases/SchoolUser and opens that file; databasePath keeps
            // the full path.
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            database = SQLiteDatabase.openOrCreateDatabase(this.databasePath = databaseDir + userTableName, (SQLiteDatabase.CursorFactory) null);
            // Only the first row is read. On an empty table moveToFirst finds no row, getString
            // throws, and userId, schoolId, userType and teacherId stay null.
            rawQuery = database.rawQuery("select uid,school_id,utype,teacher_id from SchoolUser", null);
            rawQuery.moveToFirst();
            userId = rawQuery.getString(rawQuery.getColumnIndex("uid"));
            schoolId = rawQuery.getString(rawQuery.getColumnIndex("school_id"));
            userType=rawQuery.getString(rawQuery.getColumnIndex("utype"));
            teacherId = rawQuery.getString(rawQuery.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            // The needed values are already copied into fields as strings, so both cursor and
            // database are closed before any network call.
            if (database != null) {
                database.close();
            }
        }
        // user types "10" and "2" act with their teacher id, all others with their uid
        ticketUserId = "10".equals(userType)||"2".equals(userType)?teacherId:userId;
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            ticketId = intent.getStringExtra("id");
            viewStatus = intent.getStringExtra("view");
            // Only the "OPENED" view shows the comment, close and reassign controls and fetches
            // employees; any other value makes close invisible, keeping its space, and removes the
            // spinner from the layout.
            if(viewStatus.equals("OPENED")) {
                addCommentButton.setVisibility(View.VISIBLE);
                closeTicketButton.setVisibility(View.VISIBLE);
                reassignSpinner.setVisibility(View.VISIBLE);
                // When offline, the employee list is skipped with a long toast, while the details
                // request below still makes its own connection check.
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    try {
                        JSONObject indiEmpParam = new JSONObject();
                        indiEmpParam.put("school_id", schoolId);
                        indiEmpParam.put("content_type", "8");
                        Log.e("indiEmpSending", indiEmpParam.toString());
                        loadEmployees(indiEmpParam, getString(R.string.Link) + ApiEndpoints.employees);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }
            }else{
                closeTicketButton.setVisibility(View.INVISIBLE);
                reassignSpinner.setVisibility(View.GONE);
            }
            NetworkChecker networkChecker = new NetworkChecker(this);
            if (networkChecker.isConnected()) {
                try {
                    // The details request is sent for every view value, with ticketUserId as
                    // user_id and type "1", the same type postComment sends.
                    JSONObject ticketDetailsObject = new JSONObject();
                    ticketDetailsObject.put("school_id", schoolId);
                    ticketDetailsObject.put("parent_support_query_id", ticketId);
                    ticketDetailsObject.put("user_id", ticketUserId);
                    ticketDetailsObject.put("type", "1");
                    Log.e("ticketJSON", ticketDetailsObject.toString());
                    loadTicketDetails(ticketDetailsObject, getResources().getString(R.string.Link) + ApiEndpoints.supportTicketDetails);
                } catch (Exception e2) {
                    Log.e("Exception", e2.toString());
                }
            } else {
                Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            }
            // Reassigning starts as soon as a spinner item is chosen, with no confirmation.
            // Choosing the placeholder only clears employeeId and sends nothing.
            reassignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int i, long val) {
                    if (adapterView.getItemAtPosition(i).toString().equals("Add Employee")) {
                        employeeId = null;
                    } else {
                        String reassignName = adapterView.getItemAtPosition(i).toString();
                        // Spinner position i maps to reassignIds index i because both lists were
                        // filled in step. Example: employees A (Teacher) id 7 and B (Admin) id 9
                        // give names [Add Employee, A (Teacher), B (Admin)] and ids ["", 7, 9], so
                        // position 2 sends employee_id 9.
                        employeeId = reassignIds.get(i);
                        Log.d("reassignname&Id", reassignName + " " + employeeId);
                        try {
                            JSONObject reAssignParams = new JSONObject();
                            String reAssingURL = getString(R.string.Link) + ApiEndpoints.reAssignSupportTicket;
                            reAssignParams.put("school_id", schoolId);
                            reAssignParams.put("employee_id", employeeId);
                            reAssignParams.put("parent_support_query_id", ticketId);
                            Log.e("reAssignParams", reAssignParams.toString());
                            reassignTicket(reAssignParams, reAssingURL);

                        } catch (Exception e) {

                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Builds a fresh dialog on each tap. It shares the custom_popup_addcomments layout
            // with the close dialog; here the second button is hidden, so the "button" view
            // submits.
            addCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Dialog custom_dialog = new Dialog(ViewPSupport_Ticket.this);
                    custom_dialog.setContentView(R.layout.custom_popup_addcomments);
                    custom_dialog.setCancelable(true);
                    TextView dialog_Head = custom_dialog.findViewById(R.id.text);
                    Button addCommentButton = custom_dialog.findViewById(R.id.button);
                    Button cancelButton = custom_dialog.findViewById(R.id.button1);
                    CheckBox commentCheckBox = custom_dialog.findViewById(R.id.checkbox);
                    cancelButton.setVisibility(View.GONE);
                    final EditText commentThoughtsEdit = custom_dialog.findViewById(R.id.et_comments);
                    dialog_Head.setText("ADD COMMENTS");
                    commentVisibility = "2";

                    commentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            commentVisibility = checked ? "1" : "2";
                        }
                    });

                    addCommentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String comments = commentThoughtsEdit.getText().toString();
                            // Whitespace-only text counts as empty: the error shows on the field
                            // and the dialog stays open. Other text is sent untrimmed.
                            if (comments.trim().equals("")) {
                                commentThoughtsEdit.setError("Please add Comments");
                            } else {
                                // Status "2" makes postComment reload this screen after success
                                // instead of leaving it.
                                postComment(schoolId, ticketId, comments, ticketUserId, "2", commentVisibility);
                            }
                        }
                    });
                    custom_dialog.show();
                }
            });
            // The close dialog hides the "button" view and uses button1, held in cancelButton, as
            // its submit, so that button posts the closing comment.
            closeTicketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Dialog custom_dialog=new Dialog(ViewPSupport_Ticket.this);
                    custom_dialog.setContentView(R.layout.custom_popup_addcomments);
                    custom_dialog.setCancelable(true);
                    TextView dialog_Head=custom_dialog.findViewById(R.id.text);
                    Button addCommentButton=custom_dialog.findViewById(R.id.button);
                    Button cancelButton=custom_dialog.findViewById(R.id.button1);
                    CheckBox commentCheckBox=custom_dialog.findViewById(R.id.checkbox);
                    addCommentButton.setVisibility(View.GONE);
                    final EditText commentThoughtsEdit=custom_dialog.findViewById(R.id.et_comments);
                    dialog_Head.setText("CLOSING COMMENTS");
                    // The box is shown checked and locked, but this dialog attaches no listener to
                    // it, so the visibility sent stays at the "" set next.
                    commentCheckBox.setChecked(true);
                    commentCheckBox.setEnabled(false);
                    commentVisibility = "";
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String comments = commentThoughtsEdit.getText().toString();
                            if (comments.trim().equals("")) {
                                commentThoughtsEdit.setError("Please add Comments");
                            } else {
                                // Status "3" makes postComment show a closed message and open the
                                // closed-tickets list after success.
                                postComment(schoolId, ticketId, comments, ticketUserId,"3",commentVisibility);
                            }
                        }
                    });
                    custom_dialog.show();
                }
            });
        }
    }
    /**
     * Sends the details request and fills the header texts, status badge, photo, attachment
     * button, assigned-staff list and comments. A null or empty response shows a network toast. A
     * non-success status or any parse error shows a retry toast, and views filled before the error
     * keep their new values.
     */
    private void loadTicketDetails(JSONObject ticketDetailsObject, String detailsUrl) {
        new JsonRequestDialogTask(ViewPSupport_Ticket.this, ticketDetailsObject, detailsUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("PSTicketDetails", response);
                if (response != null && !response.equals("")) {
                    try {
                        // Cleared before parsing, so a later response replaces the comments
                        // instead of adding to them.
                        commentList.clear();
                        JSONObject resultObject = new JSONObject(response);
                        if (resultObject.getString("status").equals("success")) {
                            JSONObject ticketDetails = resultObject.getJSONObject("ticket_details");
                            final String imagesPath = resultObject.getString("images_path");
                            JSONArray assignEmployeesArray = resultObject.getJSONArray("assigned_employees");
                            JSONArray commentsArray = resultObject.getJSONArray("comments");
                            studentNameView.setText(ticketDetails.getString("student_name"));
                            classNameView.setText(ticketDetails.getString("class_name"));
                            dateView.setText(ticketDetails.getString("custom_date"));
                            issueView.setText(ticketDetails.getString("category_name"));
                            descriptionView.setText(ticketDetails.getString("description"));
                            // Ticket status "3" is the value postComment sends when closing; any
                            // other status is shown as ASSIGNED in green.
                            if (ticketDetails.getString("status").equals("3")) {
                                statusView.setText("CLOSED");
                                statusView.setBackgroundColor(getResources().getColor(R.color.blue));
                            } else {
                                statusView.setText("ASSIGNED");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            // The photo URL is images_path followed by student_pic, so "pics/" and
                            // "a.jpg" give "pics/a.jpg". get is used, so a JSON null is appended
                            // as the text "null". Glide shows duser until the bitmap arrives and
                            // BitmapImageTarget puts it into profileImage.
                            final String studentPic = imagesPath + ticketDetails.get("student_pic");
                            Glide.with(ViewPSupport_Ticket.this.getApplicationContext()).asBitmap().load(studentPic).placeholder(R.drawable.duser).into(new BitmapImageTarget(profileImage) {
                                @Override
                                protected void setBitmap(Bitmap bitmap) {
                                    super.setBitmap(bitmap);
                                }
                            });
                            final String uploadFile = ticketDetails.getString("upload_file");
                            // The attachment button shows only when upload_file is non-empty; its
                            // raw value goes to the gallery screen as the "images" extra.
                            if (uploadFile.equals("") || uploadFile.isEmpty())
                                attachmentFab.setVisibility(View.GONE);
                            else
                                attachmentFab.setVisibility(View.VISIBLE);
                            attachmentFab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getApplicationContext(), Showcase_image_gallery.class).putExtra("images", uploadFile).putExtra("title_head", "Ticket Image"));
                                }
                            });
                            // With no assigned employees, or below with no comments, the matching
                            // list gets no layout manager or adapter and stays empty.
                            if (assignEmployeesArray.length() > 0) {
                                for (int i = 0; i < assignEmployeesArray.length(); i++) {
                                    JSONObject tempAssign = assignEmployeesArray.getJSONObject(i);
                                    assignedNames.add(tempAssign.getString("first_name") + "  " + "(" + tempAssign.getString("role_name") + ")");
                                }
                                assignLayoutManager = new LinearLayoutManager(ViewPSupport_Ticket.this, RecyclerView.VERTICAL, false);
                                assignDetailsList.setLayoutManager(assignLayoutManager);
                                assignDetailsList.setHasFixedSize(true);
                                assignAdapter = new TicketAssignedAdapter(ViewPSupport_Ticket.this, assignedNames);
                                assignDetailsList.setAdapter(assignAdapter);
                            }
                            if (commentsArray.length() > 0) {
                                for (int i = 0; i < commentsArray.length(); i++) {
                                    SerialStringRecord temp = new SerialStringRecord();
                                    JSONObject other = commentsArray.getJSONObject(i);
                                    temp.setFirstName(other.getString("first_name"));
                                    temp.setComments(other.getString("comments"));
                                    temp.setCustomDate(other.getString("custom_date"));
                                    commentList.add(temp);
                                }
                                commentsLayoutManager = new LinearLayoutManager(ViewPSupport_Ticket.this, RecyclerView.VERTICAL, false);
                                commentsList.setLayoutManager(commentsLayoutManager);
                                commentsList.setHasFixedSize(true);
                                commentsAdapter = new SupportCommentAdapter(ViewPSupport_Ticket.this, commentList);
                                commentsList.setAdapter(commentsAdapter);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }
    /**
     * Fetches the school's employees and sets a new adapter over employeeNames on the reassign
     * spinner. A null or empty response shows a network toast, and a missing field or parse error
     * shows a load-failed toast.
     */
    private void loadEmployees(JSONObject jsonObject, String empUrl) {
        new JsonRequestDialogTask(ViewPSupport_Ticket.this, jsonObject, empUrl, new ResponseListener() {
            int count = 0;

            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject result = new JSONObject(response);
                        Log.e("EmployeeDataResponse", result.toString());
                        // count is read before status. A response without it throws, a message
                        // is shown, and the spinner stays empty. A count of 0 shows only a toast
                        // and adds no entries, not even the placeholder.
                        count = result.getInt("count");
                        // With a non-success status nothing is shown, and the spinner keeps
                        // whatever it held before.
                        if (result.getString("status").equals("success")) {
                            if (count == 0)
                                Toast.makeText(getApplicationContext(), "no data found", Toast.LENGTH_LONG).show();
                            else {
                                JSONArray empArray = result.getJSONArray("employees");
                                // The placeholder and its empty id are added together, so names
                                // and ids keep the same length and stay aligned by position.
                                employeeNames.add("Add Employee");
                                reassignIds.add("");
                                for (int i = 0; i < empArray.length(); i++) {
                                    JSONObject eachEmployee = empArray.getJSONObject(i);
                                    String eachName = eachEmployee.getString("first_name") + " (" + eachEmployee.getString("role_name") + ")";
                                    String empId = eachEmployee.getString("employee_id");
                                    // The map is keyed by display text. Two employees with the
                                    // same first name and role share one key there, so the
                                    // spinner reads the id by position from reassignIds.
                                    employeeIds.put(eachName, empId);
                                    reassignIds.add(empId);
                                    employeeNames.add(eachName);
                                }
                                ArrayAdapter<String> empNamesAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, employeeNames);
                                empNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                reassignSpinner.setAdapter(empNamesAdapter);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load employees, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }
    /**
     * Posts the chosen employee for this ticket. On success a non-cancellable dialog waits for
     * OKAY, then starts a new copy of this screen with the same id and view extras so the
     * assignments reload. On failure only a toast is shown, and the spinner keeps the chosen name.
     */
    private void reassignTicket(JSONObject reAssignParams, String reAssignUrl) {
        new JsonRequestDialogTask(ViewPSupport_Ticket.this, reAssignParams, reAssignUrl, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject re_Assing_Result = new JSONObject(response);
                        Log.e("ReAssignResponse", re_Assing_Result.toString());
                        if (re_Assing_Result.getString("status").equals("success")) {
                            AlertDialog.Builder successPopup = new AlertDialog.Builder(ViewPSupport_Ticket.this);
                            successPopup.setMessage("Reassigning was done Successfully").setCancelable(false).setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(getApplicationContext(), ViewPSupport_Ticket.class).putExtra("id", ticketId).putExtra("view", viewStatus));
                                }
                            });
                            successPopup.show();
                        } else {
                            Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }
    /**
     * Sends a comment with a status code chosen by the caller: "2" from the add dialog, "3" from
     * the close dialog. created_by goes out as user_id. The visibility parameter shadows the field
     * and carries "1", "2" or "" from the dialogs.
     */
    private void postComment(String school_id,String sqid,String comments,String created_by, final String status, String commentVisibility) {
        final JSONObject requestBody = new JSONObject();
        final String url = getResources().getString(R.string.Link) + ApiEndpoints.addSupportTicketComments;
        try {
            // A null value, such as schoolId when the user row could not be read, makes put drop
            // that key instead of throwing, so the request is still sent without it.
            requestBody.put("school_id", school_id);
            requestBody.put("parent_support_query_id", sqid);
            requestBody.put("comments", comments);
            requestBody.put("user_id", created_by);
            requestBody.put("status", status);
            requestBody.put("type", "1");
            requestBody.put("visibility", commentVisibility);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequestDialogTask(ViewPSupport_Ticket.this, requestBody, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("postingCommentsRes", response + "   " + requestBody);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject commentsResult = new JSONObject(response);
                        if (commentsResult.getString("status").equals("success")) {
                            // Any status other than "2" is handled as a close.
                            if(status.equals("2"))
                                startActivity(new Intent(getApplicationContext(), ViewPSupport_Ticket.class).putExtra("id", ticketId).putExtra("view", viewStatus));
                            else {
                                Toast.makeText(getApplicationContext(),"Ticket Closed Successfully!",Toast.LENGTH_SHORT).show();
                                // Started without flags, so this screen stays beneath the closed
                                // list on the back stack.
                                startActivity(new Intent(ViewPSupport_Ticket.this, PSupport_ViewClosedTickets.class));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }
    /**
     * The toolbar arrow goes through onBackPressed, so it leads to the same ticket list as the
     * back key; the event is then still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
