/*
 * Shows a comment list whose footer holds a text field, after reading the school id and user id
 * from the first row of the local SchoolUser database. The submit button reads the field and shows
 * a toast when it is empty. Back starts Admin_Showcase.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("Range")
public class Comments extends Activity {
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    ListView commentsList;
    TextView commentCountView;
    EditText commentInput;
    Button submitButton;
    String commentText;

    /**
     * These three parallel lists are all cleared at the start of onCreate.
     */
    ArrayList<String> commentItems = new ArrayList<String>();
    ArrayList<String> commentLabels = new ArrayList<String>();
    ArrayList<String> commentKeys = new ArrayList<String>();
    String databaseFile;
    SQLiteDatabase database;
    String userId;
    private String showcaseId;
    String schoolId = "";

    /**
     * Starts Admin_Showcase without calling super, so this screen is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Admin_Showcase.class);
        startActivity(intent);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbcomments_list);

        commentsList = findViewById(R.id.listcmt);
        commentCountView = findViewById(R.id.cmnts);
        commentItems.clear();
        commentLabels.clear();
        commentKeys.clear();

        // Taken from the showcase Intent extra.
        showcaseId = getIntent().getStringExtra("showcase");
        try {
            databasePath = getApplicationContext().getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // On an empty table getString throws, and the catch leaves schoolId empty and userId
            // null.
            Cursor cursor = database.rawQuery("select school_id,uid from SchoolUser", null);
            try {
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                userId = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The footer is added to the list, and commentCountView is then rebound from R.id.cmnts to
        // the footer's textView2.
        View footerView = getLayoutInflater().inflate(R.layout.comments_footer, null);
        commentsList.addFooterView(footerView);
        commentCountView = footerView.findViewById(R.id.textView2);
        commentInput = footerView.findViewById(R.id.editText1);
        // The button is looked up in the activity layout, not in the footer.
        submitButton = findViewById(R.id.submitbt);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentText = commentInput.getText().toString();
                // Only the length is checked, so text made only of spaces counts as entered.
                if (commentInput.length() == 0) {
                    Toast.makeText(getApplicationContext(), "please enter some text", Toast.LENGTH_LONG).show();
                }
            }

        });

    }
}
