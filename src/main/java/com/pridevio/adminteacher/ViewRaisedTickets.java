/*
 * Shows one support ticket whose fields arrive as intent extras, with its screenshots in a
 * horizontal gallery and its comment thread fetched from the server, and lets the user post a new
 * comment. onCreate reads the school, user and user type from the userDetails preferences, binds
 * the views, then calls loadComments, which rebuilds the comment list and its adapter when the
 * server reports success. The submit button hands the text to submitComment, which queues a Volley
 * POST whose outcome goes to handleSubmitResponse or handleSubmitError. Back and the toolbar arrow
 * both open ViewSupportModule in place of this screen.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

import app.adapters.CommentsAdapter;
import app.adapters.ImageGalleryAdapter;
import config.ApiEndpoints;
import model.LessonPlanComment;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import network.JsonPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewRaisedTickets extends AppCompatActivity
{
    /**
     * Reassigned in loadComments. The horizontal manager set in onCreate serves the screenshot
     * list, and a new vertical one is made for the comments, because one layout manager cannot be
     * attached to two RecyclerViews.
     */
    LinearLayoutManager layoutManager;
    TextView descriptionText;
    TextView loginTypeText;
    TextView deviceTypeText;
    TextView titleText;
    EditText commentEdit;
    TextView submitButton;
    RecyclerView commentsRecycler;
    RecyclerView imagesRecycler;
    LinearLayout commentsLayout;
    LinearLayout attachmentLayout;
    CommentsAdapter commentAdapter;
    ImageGalleryAdapter imageAdapter;
    /**
     * Filled only by loadComments. It is cleared at the start of every response, including an
     * empty one, before any parsing.
     */
    ArrayList<LessonPlanComment> comments = new ArrayList<>();
    /**
     * Holds one entry per comma-separated token of the Screenshot extra, so "a.png,b.png" gives
     * two entries. It stays empty when the extra is empty.
     */
    ArrayList<String> screenshots = new ArrayList<>();
    /**
     * Scratch object reused while parsing comments. After a non-empty load it points at the last
     * comment added to the list.
     */
    LessonPlanComment currentComment;
    /**
     * Sent as support_query_id both when comments are loaded and when a new comment is posted.
     */
    String ticketId;
    String description;
    String title;
    String issueType;
    String loginType;
    String deviceType;
    String createdDate;
    String screenshot;
    int status;
    String schoolId;
    String userId;
    String userType;
    ActionBar actionBar;
    /**
     * Static, so one Volley queue is shared by every instance of this screen. submitComment
     * creates it lazily from the application context, so the queue does not hold on to an
     * activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Does not call super. A fresh ViewSupportModule is started and this activity is finished.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, ViewSupportModule.class);
        startActivity(intent);
        // Finishing right after the start keeps this ticket screen off the back stack, so leaving
        // ViewSupportModule does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_raised_tickets);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        // getSupportActionBar is used without a null check, so the activity theme must supply an
        // action bar.
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Ticket View");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        descriptionText = (TextView) findViewById(R.id.desc);
        loginTypeText = (TextView) findViewById(R.id.login_type);
        deviceTypeText = (TextView) findViewById(R.id.device_type);
        titleText = (TextView) findViewById(R.id.tv_tit);
        commentEdit = (EditText) findViewById(R.id.et_comments);
        submitButton = (TextView) findViewById(R.id.SUBMIT);
        commentsRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        imagesRecycler = (RecyclerView) findViewById(R.id.rv_images);
        commentsLayout = (LinearLayout) findViewById(R.id.layout);
        attachmentLayout = (LinearLayout) findViewById(R.id.attachment);
        // Missing keys fall back to "", so an unset school or user is sent to the server as an
        // empty value rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        schoolId = sharedPreferences.getString("school_id", "");
        userId = sharedPreferences.getString("User_id", "");
        userType = sharedPreferences.getString("userType", "");
        // Each ticket field comes from the launching screen's extras. getStringExtra yields null
        // for any key that was not set.
        ticketId = getIntent().getStringExtra("id");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");
        issueType = getIntent().getStringExtra("issue_type");
        loginType = getIntent().getStringExtra("loginType");
        deviceType = getIntent().getStringExtra("deviceType");
        status = getIntent().getIntExtra("status", 0);
        createdDate = getIntent().getStringExtra("createdDate");
        screenshot = getIntent().getStringExtra("Screenshot");
        // The Screenshot extra must be present, because it is split here and screenshot.equals is
        // called on it without a null check.
        String[] tokens = getIntent().getStringExtra("Screenshot").split(",");
        // The empty check is needed because "".split(",") returns one empty token, which would
        // otherwise put a blank entry into the gallery.
        if (!screenshot.equals(""))
        {
            attachmentLayout.setVisibility(View.VISIBLE);
            // Tokens are kept as they are, with no trimming, so "a.png, b.png" gives a second
            // entry that starts with a space.
            for (int t = 0; t < tokens.length; t++)
            {
                screenshots.add(tokens[t]);
            }
        }
        else
        {
            attachmentLayout.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesRecycler.setLayoutManager(layoutManager);
        imagesRecycler.setHasFixedSize(true);
        // The adapter gets the schoolId along with the list, and the list is complete before it is
        // bound.
        imageAdapter = new ImageGalleryAdapter(this, schoolId, screenshots);
        imagesRecycler.setAdapter(imageAdapter);
        Log.e("IntentScreenShots", screenshot.toString());
        // The try covers the JSONException that put may throw. Network and parse failures are
        // reported inside loadComments.
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            jsonObject.put("support_query_id", ticketId);
            Log.e("ticketcommentsjson", jsonObject.toString());
            // The request runs asynchronously, so the title, description and labels below are set
            // before any comments arrive.
            loadComments(jsonObject, getString(R.string.Link) + ApiEndpoints.supportQueryDetails);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        titleText.setText(title);
        descriptionText.setText(description);
        loginTypeText.setText(" Login Type :  " + loginType);
        deviceTypeText.setText(" Device Type :  " + deviceType);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty or whitespace-only field is rejected.
                if (commentEdit.getText().toString().trim().equals(""))
                {
                    commentEdit.setError("Please add Comments");
                }
                else
                {
                    try
                    {
                        // The untrimmed text is sent. trim is used only for the emptiness check,
                        // so leading and trailing spaces reach the server.
                        String s = commentEdit.getText().toString();
                        submitComment(ticketId, s);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts jsonObject to url s through JsonRequestSilentTask. On a success status it copies each
     * entry of the comments array into comments and binds a fresh CommentsAdapter. A null or empty
     * body is reported as a network problem. A non-success status leaves the list empty and the
     * comment area as it was. Malformed JSON, or a missing key, shows a toast.
     */
    private void loadComments(JSONObject jsonObject, String s)
    {
        new JsonRequestSilentTask(this, jsonObject, s, new ResponseListener()
        {
            @Override
            public void onResponse(String response)
            {
                comments.clear();
                if (response != null && !response.equals(""))
                {
                    Log.e("ticketComments", response);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success"))
                        {
                            // The comment area is revealed only on success, even when the array is
                            // empty.
                            commentsLayout.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = jsonObject.getJSONArray("comments");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);
                                currentComment = new LessonPlanComment();
                                currentComment.setId(object.getString("id"));
                                currentComment.setSupportQueryId(object.getString("support_query_id"));
                                currentComment.setComments(object.getString("comments"));
                                currentComment.setCreatedDate(object.getString("created_date"));
                                // Every loaded comment is tagged as admin, whatever its author. No
                                // server field is consulted for this.
                                currentComment.setUserType("admin");
                                comments.add(currentComment);
                            }
                            // A new vertical manager is needed here because the horizontal one
                            // built in onCreate is already attached to the image list.
                            layoutManager = new LinearLayoutManager(ViewRaisedTickets.this, LinearLayout.VERTICAL, false);
                            commentsRecycler.setLayoutManager(layoutManager);
                            commentsRecycler.setHasFixedSize(true);
                            commentAdapter = new CommentsAdapter(ViewRaisedTickets.this, comments);
                            commentsRecycler.setAdapter(commentAdapter);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(ViewRaisedTickets.this, "Unable to load comments", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(ViewRaisedTickets.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(new String[0]);
    }

    /**
     * The toolbar arrow is routed to the overridden onBackPressed, so it behaves like the back
     * key. The superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a form POST to the staff comment endpoint. Volley calls getParams when it builds the
     * body, so schoolId, userId and userType are read at that moment and not when the request is
     * created.
     */
    private void submitComment(String ticketId, String s)
    {
        String url = getString(R.string.Link) + ApiEndpoints.addCommentsSupportByStaff;
        Request<NetworkResponse> comment = new JsonPostRequest(Request.Method.POST, url,
            response -> handleSubmitResponse(response),
            error -> handleSubmitError(error))
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("school_id", schoolId);
                stringMap.put("user_id", userId);
                stringMap.put("user_type", userType);
                // files and status are always sent empty from this screen.
                stringMap.put("files", "");
                stringMap.put("support_query_id", ticketId);
                stringMap.put("status", "");
                stringMap.put("comments", s);
                Log.e("deletePlanJson", stringMap.toString());
                return stringMap;
            }
        };
        // Caching is turned off, so the reply always comes from the network and never from
        // Volley's cache.
        comment.setShouldCache(false);
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // add only queues the request. The result arrives later on the main thread through the two
        // lambdas above.
        requestQueue.add(comment);
    }

    /**
     * Either server status leaves this screen for ViewSupportModule; only the toast differs. A
     * body that is not JSON shows the failure toast, and the user stays here.
     */
    private void handleSubmitResponse(NetworkResponse response)
    {
        // The body is decoded with the platform default charset, because no charset is passed.
        String data = new String(response.data);
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            Log.e("volleyResptickeet", jsonObject.toString());
            Intent intent;
            if (jsonObject.getString("status").equals("success"))
            {
                Toast.makeText(this, "Done Successfully", Toast.LENGTH_SHORT).show();
                intent = new Intent(this, ViewSupportModule.class).setFlags(268435456 | 32768);
            }
            else
            {
                Toast.makeText(this, " Please Try Again", Toast.LENGTH_SHORT).show();
                intent = new Intent(this, ViewSupportModule.class).setFlags(268435456 | 32768);
            }
            startActivity(intent);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
            Toast.makeText(this, " Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSubmitError(VolleyError error)
    {
        // If the server replied with an error status, the toast shows networkResponse's toString.
        // Otherwise, for example on a timeout or with no connection, it shows the error's own
        // text. The user stays on this screen and the typed comment is kept.
        Toast.makeText(this, error.networkResponse != null ? error.networkResponse.toString() : error.toString(), Toast.LENGTH_SHORT).show();
    }
}
