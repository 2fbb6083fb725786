/*
 * Shows a set of homework images in a swipeable ViewPager and lets the user open the one on screen
 * in EditImageActivity. Image names arrive as the comma-separated "images" intent extra. The
 * school id read from the local SchoolUser table is passed to ImageGalleryAdapter and is also used
 * to build full image URLs. The page listener keeps imageUrl and the "n/total" counter in step
 * with the pager, and the corrections button hands imageUrl to the editor.
 */
package com.pridevio.adminteacher.corrections;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.net.json.ImageGalleryAdapter;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.photoediting.EditImageActivity;

public class HomeWorkCorrection_gallery extends AppCompatActivity {

    ViewPager imagePager;
    TextView pageCountView;
    Button correctionsButton;
    SQLiteDatabase database;
    private static String databasePath = "";
    private static String databaseName = "SchoolUser";
    /**
     * imageUrl stays null until onPageScrolled first runs, so the editor gets a null "image" extra
     * if the button is pressed before that.
     */
    String databaseFile, schoolId, imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_corrections_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        pageCountView = findViewById(R.id.count);
        correctionsButton = findViewById(R.id.btnCorrections);

        try {
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            Cursor query = database.rawQuery("select school_id from "
                    + "SchoolUser", null);
            try {
                // Only the first row's school_id is used. On an empty table the exception is
                // logged and schoolId stays null.
                query.moveToFirst();
                schoolId = query.getString(query.getColumnIndex("school_id"));
            } finally {
                query.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        imagePager = findViewById(R.id.view_pager);

        String storedImages = getIntent().getStringExtra("images");
        // Names are split on commas, e.g. "a.jpg,b.jpg" gives two pages and the counter reads
        // "1/2". A missing extra makes storedImages null and this line throws.
        final String[] imageUrls = storedImages.split(",");
        actionBar.setTitle(getIntent().getStringExtra("title_head"));

        correctionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), EditImageActivity.class)
                        .putExtra("image", imageUrl));
            }
        });


        imagePager.setAdapter(new ImageGalleryAdapter(this,imageUrls,schoolId));
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Keep the page counter and the URL of the shown image up to date
                pageCountView.setText((i + 1) + "/" + imageUrls.length);
                // The full URL is the Image_url resource, then the school id, a slash, and the
                // file name for position i, the leftmost visible page while a swipe is in
                // progress.
                imageUrl = getResources().getString(R.string.Image_url) + schoolId + "/" + imageUrls[i];
                Log.e("fileUrl", imageUrl);

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
