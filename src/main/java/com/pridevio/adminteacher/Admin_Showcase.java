/*
 * Shows a list of showcase post titles fetched from the server for the signed-in school. onCreate
 * reads the user's uid from the local SchoolUser SQLite database and, when the device is online,
 * calls loadPosts with that uid as both school_id and user_id. loadPosts sends the request in a
 * JsonRequestSilentTask. Its listener parses the reply into parallel lists (showcaseIds,
 * categories, titles, imageUrls, videoLinks, statusLines), where index i of each list belongs to
 * the same post, and then binds the titles to the ListView. The back key and the up arrow both
 * open MyTabActivity.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import util.NetworkChecker;

/**
 * Allows getColumnIndex results, which lint marks as possibly -1, to be passed straight to
 * Cursor.getString in onCreate.
 */
@SuppressLint("Range")
public class Admin_Showcase extends AppCompatActivity {

    public static int[] imageResIds = {R.drawable.fb_bg1, R.drawable.children_at_school};
    public static String[] captions = {"Kids enjoying while playing", "Nursery kids having fun while learning music"};
    public static String[] statsTexts = {"5 {} 4 comments", "7{} 8 comments"};
    ListView showcaseList;

    Context context;
    SQLiteDatabase database;
    static String databaseFile;
    String statusInfo;
    String videoLink;
    private String lastPostId;

    ImageView headerLogo;
    TextView headerTitle;
    TouchImageView headerImage;
    Button footerButton;

    View headerView;
    View footerView;

    ArrayList<String> showcaseIds;
    ArrayList<String> historyList;
    /**
     * imageUrls and cachedItems are static, so one list is shared by every instance of this class;
     * onCreate replaces both with new lists each time it runs.
     */
    static ArrayList<String> imageUrls;
    static ArrayList<String> cachedItems;
    ArrayList<String> postIds;
    ArrayList<String> titles;
    ArrayList<String> statusLines;
    ArrayList<String> videoLinks;
    ArrayList<String> categories;
    ArrayList<String> unusedImages;
    ArrayList<String> showcaseIdList;
    ArrayList<String> tags;
    ArrayList<String> extraList;
    /**
     * Static: if the database read in onCreate fails, the value left by an earlier instance is
     * kept, or the empty string on the first run.
     */
    static String userId = "";

    String postsUrl;
    private static String dbDirectory = "";
    private static String userTable = "SchoolUser";
    static JSONObject profileJson = null;
    static String emptyText = "";
    static InputStream dataStream = null;
    static String emptyLabel = "";

    /**
     * Removes entries from the end until the list holds at most size elements; a list that is
     * already that short is left unchanged.
     */
    private static void trimTo(ArrayList<String> list, int size) {
        while (list.size() > size) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Sends requestData to url in the background and fills the per-post lists from the reply. The
     * lists are appended to, not cleared, so each call adds to what earlier calls stored.
     */
    public void loadPosts(final JSONObject requestData, String url) {
        JsonRequestSilentTask jsonPostTask2 = new JsonRequestSilentTask(this.context, requestData, url, new ResponseListener() {
            private String schoolLogo;
            private String schoolName;
            private JSONArray posts;
            private JSONObject post;
            private String images;
            private String title;
            private String likesCount;
            private String category;
            private String profileImage;
            private String showcaseId;

            @Override
            public void onResponse(String result) {
                // A null or empty reply is treated as a network failure, and the list is not
                // rebound.
                if (result != null && !result.equals("")) {
                    try {
                        // The top-level keys are read before the posts array, so if any of them is
                        // missing, no post is added at all.
                        profileJson = new JSONObject(result);
                        profileImage = profileJson.getString("profile_image");

                        lastPostId = profileJson.getString("last_post_id");
                        schoolLogo = profileJson.getString("school_logo");
                        schoolName = profileJson.getString("school_name");

                        posts = profileJson.getJSONArray("posts");

                        // A missing key throws out of the loop into the catch below; entries
                        // of an incomplete post are removed there so the lists stay aligned.
                        for (int i2 = 0; i2 < posts.length(); i2++) {
                            post = posts.getJSONObject(i2);
                            showcaseId = post.getString("showcase_id");
                            showcaseIds.add(showcaseId);
                            category = post.getString("category");

                            // empty values are stored as "0"
                            statusInfo = post.getString("status_info");
                            if (category.equals("")) {
                                category = "0";
                                categories.add(category);
                            } else {
                                categories.add(category);
                            }

                            title = post.getString("title");
                            if (title.equals("")) {
                                title = "0";
                                titles.add(title);
                            } else {
                                titles.add(title);
                            }

                            images = post.getString("images");
                            if (images.equals("")) {
                                images = "0";
                                imageUrls.add(images);
                            } else {
                                // Strips one trailing slash, so "a/b/" becomes "a/b" and "a//"
                                // becomes "a/".
                                images = images.replaceAll("/$", "");
                                imageUrls.add(images);
                            }

                            videoLink = post.getString("video_link");
                            if (videoLink.equals("")) {
                                videoLink = "0";
                                videoLinks.add(videoLink);
                            } else {
                                videoLinks.add(videoLink);
                            }

                            // Each post gets a single display line: likes 5 and comments 3 give
                            // "Likes: 5 Comments: 3". Because this list is filled last for each
                            // post, its size counts the posts that were read completely.
                            likesCount = post.getString("likes_count");
                            String k = post.getString("comments_count");
                            String statusLine = "Likes: " + likesCount + " Comments: " + k;
                            statusLines.add(statusLine);
                        }
                    } catch (JSONException e2) {
                        // Example: if the third post lacks "title", showcaseIds and categories
                        // hold 3 entries while titles and statusLines hold 2. Trimming to 2 drops
                        // the partial third entries. The loop stops at the failure, so later posts
                        // are not read.
                        int complete = statusLines.size();
                        trimTo(showcaseIds, complete);
                        trimTo(categories, complete);
                        trimTo(titles, complete);
                        trimTo(imageUrls, complete);
                        trimTo(videoLinks, complete);
                        Toast.makeText(context, "Could not load posts", Toast.LENGTH_SHORT).show();
                    }
                    // Bound after success and after a parse failure alike; posts with an empty
                    // title show as "0".
                    showcaseList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
                } else {
                    Toast.makeText(context, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The reply is handled later in onResponse, not before this method returns.
        jsonPostTask2.execute(new String[0]);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; it starts MyTabActivity on top
        // instead.
        startActivity(new Intent(Admin_Showcase.this, MyTabActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The endpoint is the base address from the Link string resource plus get-posts.php.
        postsUrl = this.getString(R.string.Link) + "get-posts.php";
        setContentView(R.layout.fb_share);

        showcaseList = (ListView) this.findViewById(R.id.tl_adminshowcasemainlist);
        headerView = getLayoutInflater().inflate(R.layout.tl_header, null);
        headerImage = (TouchImageView) headerView.findViewById(R.id.tl_imageView1);
        headerLogo = headerView.findViewById(R.id.tl_imageView2);
        headerTitle = headerView.findViewById(R.id.tl_textView1);

        historyList = new ArrayList<String>();
        cachedItems = new ArrayList<String>();
        unusedImages = new ArrayList<String>();
        showcaseIdList = new ArrayList<String>();
        tags = new ArrayList<String>();
        extraList = new ArrayList<String>();

        showcaseIds = new ArrayList<String>();
        // Created here, before any request is sent, because onResponse appends to these lists.
        imageUrls = new ArrayList<String>();
        postIds = new ArrayList<String>();
        titles = new ArrayList<String>();
        statusLines = new ArrayList<String>();
        videoLinks = new ArrayList<String>();
        categories = new ArrayList<String>();


        footerView = getLayoutInflater().inflate(R.layout.tl_footer, null);
        footerButton = (Button) footerView.findViewById(R.id.f_button1);
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("Showcase");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

//creating and opening database

        Cursor cur22 = null;
        try {
            // Opens dataDir/databases/SchoolUser and creates an empty file if it is absent. A
            // missing or empty table makes the query or getString throw, and the catch closes
            // whatever was opened.
            dbDirectory = getApplicationInfo().dataDir + "/databases/";
            String path = dbDirectory + userTable;
            databaseFile = path;
            database = SQLiteDatabase.openOrCreateDatabase(path, null);


            cur22 = database.rawQuery("select uid from SchoolUser", null);
            cur22.moveToFirst();
            // Only the uid of the first row is used.
            userId = cur22.getString(cur22.getColumnIndex("uid"));

            cur22.close();
            database.close();
        } catch (Exception e2) {
            e2.printStackTrace();
            if (cur22 != null && !cur22.isClosed()) cur22.close();
            if (database != null && database.isOpen()) database.close();
        }

        boolean isConnected;
        NetworkChecker networkChecker = new NetworkChecker(this);
        isConnected = networkChecker.isConnected();
        // Without a connection no request is made and the list stays empty.
        if (isConnected) {

            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject();

                // The same uid is sent as both school_id and user_id.
                jsonData.put("school_id", userId);
                jsonData.put("user_id", userId);
                loadPosts(jsonData, postsUrl); // request posts from server

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
