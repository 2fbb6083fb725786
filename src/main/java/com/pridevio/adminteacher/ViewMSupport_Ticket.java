/*
 * Shows one maintenance ticket and lets the user comment on it or close it. onCreate reads the
 * signed-in user from the local SchoolUser table and picks the id that acts for them, then calls
 * loadTicketDetails. loadTicketDetails posts school, ticket and user ids to the server, and
 * showTicket renders the reply into the views and two lists. Each dialog from showCommentDialog
 * feeds postComment with a status code. postComment reloads the ticket after a comment, or
 * finishes the screen after closing it. schoolId, ticketId and ticketUserId are set once in
 * onCreate and sent with every request.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SupportCommentAdapter2;
import app.adapters.TicketAssignedAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialStringRecord;
import util.NetworkChecker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pridevio.adminteacher.showcase.Showcase_image_gallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One maintenance ticket, opened from a row of the maintenance lists (SupportTicketAdapter) with
 * the ticket "id": who raised it, where, when, the category, description and status, its photo,
 * the people it is assigned to and the comments. An open ticket takes comments and can be closed.
 * The maintenance twin of ViewPSupport_Ticket, on the same layout.
 */
@SuppressLint("Range")
public class ViewMSupport_Ticket extends AppCompatActivity {
    /**
     * View references, bound once in onCreate and rewritten by every successful load.
     */
    TextView raisedByView, dateView, locationView, statusView, issueView, descriptionView;
    RecyclerView commentsList, assignDetailsList;
    FloatingActionButton attachmentFab;
    Button closeTicketButton, addCommentButton;
    SupportCommentAdapter2 commentsAdapter;
    TicketAssignedAdapter assignAdapter;
    /**
     * Filled only by onCreate; if the local read fails they stay null and the requests go out
     * without those ids.
     */
    String userId, ticketUserId, schoolId, userType, teacherId, ticketId;
    /**
     * The activity keeps these two lists. Each load clears and refills them, then hands them to
     * freshly made adapters.
     */
    ArrayList<SerialStringRecord> commentList = new ArrayList<>();
    List<String> assignedNames = new ArrayList<>();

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
        raisedByView = findViewById(R.id.tv_studentName);
        dateView = findViewById(R.id.tv_date);
        locationView = findViewById(R.id.tv_classname);
        statusView = findViewById(R.id.t_status);
        issueView = findViewById(R.id.tv_issue);
        descriptionView = findViewById(R.id.tv_desc);
        commentsList = findViewById(R.id.rv_comments);
        assignDetailsList = findViewById(R.id.assignDetails);
        attachmentFab = findViewById(R.id.fab);
        closeTicketButton = findViewById(R.id.btn_close);
        addCommentButton = findViewById(R.id.btn_add);
        // Maintenance tickets are not reassigned from here.
        ((Spinner) findViewById(R.id.btn_reassign)).setVisibility(View.GONE);
        // Declared outside the try so the finally block can close whatever was opened, even when a
        // later step throws.
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            // openOrCreate makes an empty file if none exists; the query then throws, which the
            // catch swallows.
            database = SQLiteDatabase.openOrCreateDatabase(getApplicationInfo().dataDir + "/databases/SchoolUser", null);
            cursor = database.rawQuery("select uid,school_id,utype,teacher_id from SchoolUser", null);
            // Only the first row is read; on an empty table the next getString throws and is
            // caught, leaving the ids null.
            cursor.moveToFirst();
            userId = cursor.getString(cursor.getColumnIndex("uid"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            userType = cursor.getString(cursor.getColumnIndex("utype"));
            teacherId = cursor.getString(cursor.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // teachers and employees (user types "2" and "10") act with their teacher id, as on the lists
        ticketUserId = "10".equals(userType) || "2".equals(userType) ? teacherId : userId;
        // The ticket id the list row passed in; both requests send it as maintenance_query_id.
        ticketId = getIntent().getStringExtra("id");
        loadTicketDetails();
        addCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" posts a plain comment.
                showCommentDialog("ADD COMMENTS", "2");
            }
        });
        closeTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "3" posts the closing comment and closes the ticket.
                showCommentDialog("CLOSING COMMENTS", "3");
            }
        });
    }

    private void loadTicketDetails() {
        // With no connection no request is made and the screen keeps its layout defaults.
        if (!new NetworkChecker(this).isConnected()) {
            Toast.makeText(this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("school_id", schoolId);
            params.put("maintenance_query_id", ticketId);
            params.put("user_id", ticketUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the base link string plus the endpoint path; the reply arrives as raw text in
        // the listener.
        new JsonRequestDialogTask(this, params, getString(R.string.Link) + ApiEndpoints.maintenanceTicketDetails, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // An empty reply is read as a failed request, not as a server answer.
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("MSTicketDetails", response);
                try {
                    JSONObject result = new JSONObject(response);
                    // A reply without a "status" key throws here and lands in the catch below.
                    if (!result.getString("status").equals("success")) {
                        Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // showTicket may throw partway through, after some views and lists have
                    // already changed.
                    showTicket(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The lists may have been cleared and partly refilled under the shown adapters.
                    if (assignAdapter != null) {
                        assignAdapter.notifyDataSetChanged();
                    }
                    if (commentsAdapter != null) {
                        commentsAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Any missing key makes getString or getJSONArray throw JSONException back to the caller.
     * Views set before that point keep their new values.
     */
    private void showTicket(JSONObject result) throws JSONException {
        JSONObject details = result.getJSONObject("ticket_details");
        // A first_name of "Sam" and a role of "Teacher" show as "Sam (Teacher)".
        raisedByView.setText(details.getString("first_name") + " (" + details.getString("role") + ")");
        // A room is left out when there is none, as on the lists.
        String location = details.getString("block_name") + ", " + details.getString("floor_name");
        // isNull is checked first because getString on a JSON null gives the text "null", which
        // would otherwise be shown. For example, block "A", floor "2", room "" shows "A, 2", and
        // room "14" shows "A, 2, 14".
        if (!details.isNull("room_name") && !details.getString("room_name").equals("")) {
            location += ", " + details.getString("room_name");
        }
        locationView.setText(location);
        dateView.setText(details.getString("custom_date"));
        issueView.setText(details.getString("category_name"));
        descriptionView.setText(details.getString("description"));
        // Server status codes: 1 Pending, 2 InProgress, 3 Closed, 4 Resolved.
        String status = details.getString("status");
        // Any code other than 1, 2 or 3 shows RESOLVED, including unknown ones.
        statusView.setText(status.equals("1") ? "PENDING" : status.equals("2") ? "IN PROGRESS" : status.equals("3") ? "CLOSED" : "RESOLVED");
        // Only a closed ticket is blue; every other status is green.
        statusView.setBackgroundColor(ContextCompat.getColor(this, status.equals("3") ? R.color.blue : R.color.green));
        // Only status "3" hides both actions, so a resolved ticket can still be commented on or
        // closed.
        int open = status.equals("3") ? View.GONE : View.VISIBLE;
        addCommentButton.setVisibility(open);
        closeTicketButton.setVisibility(open);
        final String image = details.getString("image");
        // An empty image name hides the button. The click listener below is still set, but it
        // cannot be reached.
        attachmentFab.setVisibility(image.equals("") ? View.GONE : View.VISIBLE);
        // images_path "P" and image "x.jpg" give "P/x.jpg", which the gallery receives as its
        // "images" extra.
        final String imagePath = result.getString("images_path") + "/" + image;
        attachmentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Showcase_image_gallery.class).putExtra("images", imagePath).putExtra("title_head", "Ticket Image"));
            }
        });
        // Cleared before refilling so a reload after a comment does not duplicate the names.
        assignedNames.clear();
        JSONArray assigned = result.getJSONArray("assigned_employees");
        for (int i = 0; i < assigned.length(); i++) {
            JSONObject employee = assigned.getJSONObject(i);
            // Two spaces separate the name from the role in parentheses.
            assignedNames.add(employee.getString("first_name") + "  (" + employee.getString("role_name") + ")");
        }
        // A new layout manager and adapter are set on each load rather than reusing the old ones.
        assignDetailsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        assignAdapter = new TicketAssignedAdapter(this, assignedNames);
        assignDetailsList.setAdapter(assignAdapter);
        // The same clear-then-refill applies to the comments, for the same reason.
        commentList.clear();
        JSONArray comments = result.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            SerialStringRecord record = new SerialStringRecord();
            record.setFirstName(comment.getString("first_name"));
            record.setRole(comment.getString("role"));
            record.setComments(comment.getString("comments"));
            commentList.add(record);
        }
        commentsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commentsAdapter = new SupportCommentAdapter2(this, commentList);
        commentsList.setAdapter(commentsAdapter);
    }

    /**
     * Status "2" posts a comment and keeps the ticket in progress; "3" posts the closing comment
     * and closes it.
     */
    private void showCommentDialog(String heading, final String status) {
        // A new dialog is built on each tap, so no text carries over between openings.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_addcomments);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.text)).setText(heading);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setVisibility(View.GONE);
        // Only the remaining button sends; the checkbox and second button are hidden for this
        // screen.
        dialog.findViewById(R.id.button1).setVisibility(View.GONE);
        final EditText commentEdit = dialog.findViewById(R.id.et_comments);
        ((Button) dialog.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comments = commentEdit.getText().toString();
                // Whitespace-only text is rejected, but accepted text is sent untrimmed.
                if (comments.trim().equals("")) {
                    commentEdit.setError("Please add Comments");
                } else {
                    // The dialog closes before the request, so its text is gone if the post then
                    // fails.
                    dialog.dismiss();
                    postComment(comments, status);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the same identity fields as the detail request, plus the comment and the status code
     * chosen by the dialog.
     */
    private void postComment(String comments, final String status) {
        JSONObject params = new JSONObject();
        try {
            params.put("school_id", schoolId);
            params.put("maintenance_query_id", ticketId);
            params.put("comments", comments);
            params.put("user_id", ticketUserId);
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequestDialogTask(this, params, getString(R.string.Link) + ApiEndpoints.addMaintenanceTicketComments, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response.equals("")) {
                    Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A missing "status" key throws and gets the same retry message in the catch.
                    if (!new JSONObject(response).getString("status").equals("success")) {
                        Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("2")) {
                        // After a plain comment the whole ticket is fetched again, so the new
                        // comment appears through showTicket.
                        loadTicketDetails();
                    } else {
                        Toast.makeText(getApplicationContext(), "Ticket Closed Successfully!", Toast.LENGTH_SHORT).show();
                        // After closing, the screen ends and the user returns to the list they
                        // came from.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), " Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar arrow acts like the back key; the item is still passed to super
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
