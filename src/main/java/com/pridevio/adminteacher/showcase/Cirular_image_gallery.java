/*
 * Shows the images of one circular as swipeable pages with a position counter. onCreate reads the
 * school id from the first SchoolUser row, splits the comma-separated "images" intent extra into
 * file names, and gives the names and school id to an ImageGalleryAdapter on a ViewPager.
 */
package com.pridevio.adminteacher.showcase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.R;

import app.net.json.ImageGalleryAdapter;

@SuppressLint("Range")
public class Cirular_image_gallery extends AppCompatActivity {

    ViewPager viewPager;
    TextView countView;
    String schoolId;

    SQLiteDatabase database;
    String databaseFile;
    private static String databasePath="";
    private static String userDatabaseName="SchoolUser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcase_image_gallery);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        actionBar.setTitle("Circulars");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A failed read is swallowed and leaves schoolId null for the adapter.
        try {
            databasePath = this.getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + userDatabaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            Cursor rs = database.rawQuery("select school_id from SchoolUser", null);
            try {
                rs.moveToFirst();
                schoolId = rs.getString(rs.getColumnIndex("school_id"));
            } finally {
                rs.close();
            }
        } catch (Exception ed) {
        } finally {
            if (database != null) {
                database.close();
            }
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        countView = (TextView) findViewById(R.id.count);
        // The intent must carry "images". For example, "a.jpg,b.jpg,c.jpg" gives three pages.
        String image =  getIntent().getStringExtra("images");
        String[] images = image.split(",");
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(Cirular_image_gallery.this, images, schoolId);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is set only while a page scrolls, as a one-based position over the
                // total, so the second of three pages shows "2/3". Before the first scroll, it
                // shows the layout's own text.
                countView.setText((position + 1) + "/" + images.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
