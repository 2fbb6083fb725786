/*
 * Sets up a timeline screen: it styles the action bar with a back arrow and reads the user id from
 * the first row of the local SchoolUser database. It then inflates a header and a footer layout
 * and checks connectivity once. When a connection is present the three post lists are emptied;
 * otherwise a toast asks the user to check the connection.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import util.NetworkChecker;

/**
 * Silences lint's warning that getColumnIndex can return -1; the lookup runs inside a try block
 * that catches any Exception.
 */
@SuppressLint("Range")
public class TimeLine extends AppCompatActivity {
    ListView listView;
    ActionBar actionBar;
    Context context;
    /**
     * Same database file as the gallery screen, and also the name of the table read here.
     */
    private static String databaseName = "SchoolUser";
    private static String dataDir = "";
    String dbPath;
    SQLiteDatabase database;
    NetworkChecker connectionChecker;
    /**
     * Holds the result of the single connectivity check in onCreate and is not refreshed
     * afterwards.
     */
    Boolean isConnected = false;

    View headerView;
    View footerView;
    ImageView headerImage, headerImage2;
    TextView headerTitle;
    Button footerButton;
    String userId;
    /**
     * The three lists are emptied together, only when the connectivity check succeeds.
     */
    ArrayList<String> postIds = new ArrayList<>();
    ArrayList<String> postTitles = new ArrayList<>();
    ArrayList<String> postDates = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_share);
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        listView = (ListView) findViewById(R.id.tl_adminshowcasemainlist);
        context = this;
        Cursor dtabaseCursor = null;
        try {
            dataDir = getApplicationInfo().dataDir + "/databases/";
            dbPath = dataDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            // Only the first row's uid is read; on an empty table getString throws, the stack
            // trace is printed and userId stays null.
            dtabaseCursor = database.rawQuery("select uid from SchoolUser", null);
            dtabaseCursor.moveToFirst();
            userId = dtabaseCursor.getString(dtabaseCursor.getColumnIndex("uid"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both are closed on every path once the id has been read.
            if (dtabaseCursor != null) {
                dtabaseCursor.close();
            }
            if (database != null) {
                database.close();
            }
        }


        // Inflated with a null parent, so the layout params of tl_header's root are not applied
        // until the view is attached to a parent.
        headerView = getLayoutInflater().inflate(R.layout.tl_header, null);
        headerImage = headerView.findViewById(R.id.tl_imageView1);
        headerImage2 = headerView.findViewById(R.id.tl_imageView2);
        headerTitle = headerView.findViewById(R.id.tl_textView1);

        footerView = getLayoutInflater().inflate(R.layout.tl_footer, null);
        footerButton = footerView.findViewById(R.id.f_button1);
        // The footer button's only effect is a short toast.
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Footer", Toast.LENGTH_LONG).show();
            }
        });

        connectionChecker = new NetworkChecker(getApplicationContext());
        isConnected = connectionChecker.isConnected();
        if (isConnected) {
            postIds.clear();
            postTitles.clear();
            postDates.clear();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up arrow behaves like Back, and the superclass result is still returned for every
        // item.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
