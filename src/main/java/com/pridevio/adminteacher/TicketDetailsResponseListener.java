/*
 * Parses the get_ticket_details.php reply and fills the view fields that TicketSupportInd_view
 * exposes: header text, priority and status badges, the comments list and an attachment button.
 * Ticket fields are read inside an inner try, so a missing ticket field shows a message while the
 * comments and uploads are still filled. The status view gets a click listener that can close the
 * ticket. The attachment button either downloads a PDF and opens it through
 * AttachmentDownloadCallback or starts the image gallery. A reply whose resp value is not success
 * hides the comments and shows that value.
 */
package com.pridevio.adminteacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import download.Downloader;

import app.net.json.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AssignmentAdapter3;

import model.SerialTrioRecord;
import model.TicketRecord;

/**
 * Fills the ticket screen from get_ticket_details.php. The reply needs "file_path", "tickets",
 * "ticket_comments" and "ticket_uploads"; any other failure is caught by the outer handler,
 * which shows a message.
 */
class TicketDetailsResponseListener implements ResponseListener {
    /**
     * Package-visible so the download and close listeners can reach the activity's views, ids and
     * openFile through this listener.
     */
    final TicketSupportInd_view activity;

    TicketDetailsResponseListener(TicketSupportInd_view activity) {
        this.activity = activity;
    }

    /**
     * Called from the attach button's click handler with the first upload's file name and the
     * reply's base path; the view argument is not read.
     */
    private void openAttachment(String filePathText, String resourcesPath, View view) {
        // Any name containing .pdf at any position takes the download path; every other file goes
        // to the gallery activity.
        if (filePathText.contains(".pdf")) {
            final ProgressDialog mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.show();

            // The URL is a plain concatenation of resourcesPath and filePathText with no separator
            // added. The file is saved under its own name in the external cache directory, and the
            // dialog shown above is handed to AttachmentDownloadCallback, which dismisses it on
            // completion or error.
            Downloader.download(resourcesPath + filePathText, activity.getExternalCacheDir() + "/" + activity.getResources().getString(R.string.app_name) + "/" + "Invoices", filePathText)
                    .build()
                    .setOnDownloadCancelListener(new DownloadCancelListener(this))
                    .setOnDownloadStartListener(new DownloadStartListener(this))
                    .setOnDownloadPauseListener(new DownloadPauseListener(this))
                    .setOnDownloadProgressListener(new DownloadProgressListener(this))
                    .start(new AttachmentDownloadCallback(this, filePathText, mProgressDialog));
        } else {

            // The gallery receives the raw file name and the base path as separate extras, not a
            // joined URL.
            Intent gallery = new Intent(activity, Ticketsupport_image_gallery.class);
            gallery.putExtra("images", filePathText);
            gallery.putExtra("images_path", resourcesPath);
            gallery.putExtra("title_head", " Ticket Support files");
            gallery.putExtra("title", "");
            activity.startActivity(gallery);
        }

    }

    /**
     * Runs once per details request; postComment triggers a fresh request and a new listener after
     * each successful comment, so the whole screen is refilled.
     */
    @Override
    public void onResponse(String result) {
        try {
            Toast toast;
        // A null or empty reply skips parsing and falls through to the shared network toast at the
        // end.
        if ((result != null) && (!TextUtils.isEmpty(result))) {
            JSONObject jsonResponse = new JSONObject(result);
            // The key name comes from the resp string resource. A reply that is not valid JSON or
            // lacks this key goes to the outer catch.
            String response = jsonResponse.getString(activity.getString(R.string.resp));
            if (response.equals("success")) {

                // Read before any view changes and captured by the attach button's lambda; a
                // missing file_path throws to the outer catch, so nothing on screen is filled.
                String resourcesPath = jsonResponse.getString("file_path");
                try {
                    JSONObject jsonObject = jsonResponse.getJSONObject("tickets");
                    TicketRecord record = new TicketRecord();
                    record.setSubject(jsonObject.getString("ticket_id"));
                    record.setAssignee(jsonObject.getString("school_name"));
                    record.setPriority(jsonObject.getString("target_date"));
                    record.setTicketId(jsonObject.getString("title"));
                    record.setResolution(jsonObject.getString("description"));
                    record.setStatus(jsonObject.getString("status"));
                    record.setCategory(jsonObject.getString("priority"));
                    record.setReporter(jsonResponse.getString("file_path"));


                    activity.schoolNameText.setText(jsonObject.getString("school_name"));
                    activity.titleText.setText("Title: "+Html.fromHtml(jsonObject.getString("title")));

                    // The title is always HTML-decoded; the description only when
                    // BaseActivity2.containsHtml reports markup, otherwise its raw text is shown.
                    if(BaseActivity2.containsHtml(jsonObject.getString("description")))
                        activity.descriptionText.setText("Description: "+Html.fromHtml(jsonObject.getString("description")));
                    else
                        activity.descriptionText.setText("Description: "+jsonObject.getString("description"));

                    // A target_date with '-' is reformatted from yyyy-MM-dd to dd/MM/yyyy. One that
                    // does not parse is shown unchanged.
                    if (jsonObject.getString("target_date").contains("-"))
                        try {
                            // The label depends on the branch: dashed values, parsed or not, get
                            // "Target:", while values without '-' get "Target date:".
                            activity.targetText.setText("Target: "+new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(jsonObject.getString("target_date"))));
                        } catch (ParseException e) {
                            activity.targetText.setText("Target: "+jsonObject.getString("target_date"));
                        }
                    else
                        activity.targetText.setText("Target date: "+jsonObject.getString("target_date"));

                    // Priority codes 1 to 4 map to Low, Medium, High and Urgent. Only 2 to 4 set a
                    // background drawable, and any other code hides the badge.
                    if (jsonObject.getString("priority").equals("1"))
                        activity.priorityText.setText("Low");
                    else if (jsonObject.getString("priority").equals("2")) {
                        activity.priorityText.setText("Medium");
                        activity.priorityText.setBackground(activity.getDrawable(R.drawable.border2_new_blue));
                    } else if (jsonObject.getString("priority").equals("3")) {
                        activity.priorityText.setText("High");
                        activity.priorityText.setBackground(activity.getDrawable(R.drawable.border2_new_orange));
                    } else if (jsonObject.getString("priority").equals("4")) {
                        activity.priorityText.setText("Urgent");
                        activity.priorityText.setBackground(activity.getDrawable(R.drawable.border2_new_red));
                    } else
                        activity.priorityText.setVisibility(View.GONE);

                    // Status codes 1 to 4 map to Open, Pending, Resolved and Closed; any other
                    // code hides the status view.
                    if (jsonObject.getString("status").equals("1"))
                        activity.statusText.setText("Open");
                    else if (jsonObject.getString("status").equals("2"))
                        activity.statusText.setText("Pending");
                    else if (jsonObject.getString("status").equals("3"))
                        activity.statusText.setText("Resolved");
                    else if (jsonObject.getString("status").equals("4")) {
                        activity.statusText.setText("Closed");
                        // Disabling is what matters here: setOnClickListener below makes the view
                        // clickable again, but a disabled view delivers no clicks, so a closed
                        // ticket cannot open the close dialog.
                        activity.statusText.setClickable(false);
                        activity.statusText.setEnabled(false);
                    } else
                        activity.statusText.setVisibility(View.GONE);

                    // Set for every status code, including hidden ones. CloseTicketClickListener
                    // reads userId and ticketId from the activity only when tapped.
                    activity.statusText.setOnClickListener(new CloseTicketClickListener(this));

                } catch (JSONException e) {
                    // Only the ticket header is affected; execution continues to the comments and
                    // uploads below.
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to load ticket details", Toast.LENGTH_SHORT).show();
                }


                // Rebuilt on every response, so a reload after posting a comment replaces the list
                // instead of appending to it.
                ArrayList<SerialTrioRecord> objects = new ArrayList<>();
                // A missing ticket_comments array throws to the outer catch after the header has
                // already been filled.
                JSONArray jsonArray = jsonResponse.getJSONArray("ticket_comments");
                for(int i=0;i<jsonArray.length();i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Only comments whose comments_view_status is 1 are listed; all others are
                    // skipped.
                    if (jsonObject.getString("comments_view_status").equals("1")) {

                        String addedDate = "";
                        // A created_date with '-' is parsed as date and time and shown as
                        // dd/MM/yyyy. Otherwise target_date is shown with "null" removed. A
                        // created_date that does not parse is shown unchanged.
                        if (jsonObject.getString("created_date").contains("-")) {
                            try {
                                addedDate = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("created_date")));
                            } catch (ParseException e) {
                                addedDate = jsonObject.getString("created_date");
                            }
                        } else
                            addedDate = jsonObject.getString("target_date").replace("null", "");

                        String nameString = "";
                        // When commented_full_name is empty or the text null, commented_by is
                        // shown with each occurrence of the school id replaced by ADMIN. For
                        // example, with schoolId S1 and commented_by S1, the name shows as ADMIN.
                        if (jsonObject.getString("commented_full_name").equals("null") || jsonObject.getString("commented_full_name").isEmpty())
                            nameString = jsonObject.getString("commented_by").replace(activity.schoolId, "ADMIN");
                        else
                            nameString = jsonObject.getString("commented_full_name");

                        SerialTrioRecord record = new SerialTrioRecord();
                        // Each entry reads as the name, a colon and a line break, then the
                        // comment, then the date in parentheses on its own line.
                        record.setCommentText(nameString + " :\n" + jsonObject.getString("comments") + "\n(" + addedDate + ")");
                        // replaceAll clears only a value that is the literal text null (a JSON
                        // null); a real file name containing "null" stays as it is.
                        record.setCommentFile(jsonObject.getString("comments_file").replaceAll("^null$", ""));
                        // Every record carries the same base path from the reply alongside its own
                        // comment file name.
                        record.setFilePath(jsonResponse.getString("file_path"));
                        objects.add(record);
                    }
                }

                // A new adapter and layout manager are set on each response. The list is made
                // visible even when empty, but the comments heading only when at least one comment
                // passed the filter.
                AssignmentAdapter3 adapter = new AssignmentAdapter3(activity, objects);
                activity.commentsList.setHasFixedSize(true);
                activity.commentsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                activity.commentsList.setAdapter(adapter);
                activity.commentsList.setVisibility(View.VISIBLE);
                if (objects.size() > 0)
                    activity.findViewById(R.id.class_text_comments).setVisibility(View.VISIBLE);



                // Only the first upload entry is used. This method never hides the attach button,
                // so it keeps any visibility it had before.
                JSONArray uploadArray = jsonResponse.getJSONArray("ticket_uploads");
                if (uploadArray.length() > 0) {
                    // A value that is exactly the text null becomes empty, and an empty name
                    // leaves the button untouched.
                    String fileP = uploadArray.getJSONObject(0).getString("file").replaceAll("^null$", "");
                    if (!TextUtils.isEmpty(fileP)) {
                        activity.attachButton.setVisibility(View.VISIBLE);
                        // fileP and resourcesPath are captured per response, so a later reload
                        // replaces the listener with the newer values.
                        activity.attachButton.setOnClickListener((View view2) -> {
                            openAttachment(fileP, resourcesPath, view2);
                        });

                    }
                }
                // Returning here skips the shared toast below, which only the failure branches
                // reach.
                return;
            } else {
                // The server's resp value is shown to the user as-is.
                activity.commentsList.setVisibility(View.GONE);
                toast = Toast.makeText( activity,  "" + response, Toast.LENGTH_LONG);
            }
        } else {
            // Null and empty replies are both treated as a failure to reach the server.
            toast = Toast.makeText( activity,  "Unable to contact server.Please Try Again", Toast.LENGTH_LONG);
        }
            // Shows whichever failure toast the branch above chose.
            toast.show();

                } catch(Exception e){
            // Catches any JSON error outside the ticket-header block, such as a missing comments
            // or uploads array; parts of the screen may already be filled by then.
            e.printStackTrace();
            Toast.makeText(activity, "Unable to load ticket details", Toast.LENGTH_SHORT).show();
        }
    }
}
