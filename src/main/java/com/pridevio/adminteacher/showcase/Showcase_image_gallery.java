/*
 * Shows a swipeable gallery of images named in a comma-separated intent extra, and lets the user
 * download and open the current image. onCreate styles the action bar and reads the school id from
 * the first row of the SchoolUser table in the app's local SQLite database. It then gives the
 * image names and school id to the pager adapter. A scroll listener updates a page counter. The
 * arrow view gets a DownloadClickListener, which reads viewPager and schoolId from this activity
 * and calls openFile once the file is saved.
 */
package com.pridevio.adminteacher.showcase;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.R;

import app.net.json.ImageGalleryAdapter;

import java.io.File;
import android.graphics.Color;

/**
 * Silences the lint warning that getColumnIndex may return -1, which applies to the school_id
 * lookup in onCreate.
 */
@SuppressLint({"Range"})
public class Showcase_image_gallery extends AppCompatActivity {
    // Static, but rebuilt from the app's data directory on every onCreate.
    private static String databaseDirectory = "";
    private static String databaseName = "SchoolUser";
    // schoolId stays null if the database lookup fails, and is still passed to the adapter and
    // used by the download listener.
    String databasePath,schoolId;
    SQLiteDatabase database;

    TextView pageCountView;
    // Package-private so the download listener can read the current item.
    ViewPager viewPager;
    ImageView nextArrowView;

    // Called by the download listener once a file has been saved.
    final void openFile(File file) {

        try {
            Uri path;
            // Check what kind of file you are trying to open, by comparing the file path with extensions.
            // When the condition is matched, the correct intent (mime) type is set,
            // so Android knows what application to use to open the file
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Plain file URIs may be passed to other apps only below Android 7; from that
                // version on they throw FileUriExposedException, which is why a FileProvider
                // content URI is used there.
                path = Uri.fromFile(file);
            } else {

                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                path = FileProvider.getUriForFile(this, "com.pridevio.adminteacher.GenericFileProvider", file);

            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving app read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(path, file.toString().contains(".doc") || file.toString().contains(".docx") ? "application/msword" : (file.toString().contains(".pdf") ? "application/pdf" : (file.toString().contains(".ppt") || file.toString().contains(".pptx") ? "application/vnd.ms-powerpoint" : (file.toString().contains(".xls") || file.toString().contains(".xlsx") ? "application/vnd.ms-excel" : (file.toString().contains(".zip") || file.toString().contains(".rar") ? (file.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed") : (file.toString().contains(".rtf") ? "application/rtf" : (file.toString().contains(".wav") || file.toString().contains(".mp3") ? "audio/x-wav" : (file.toString().contains(".gif") ? "image/gif" : (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png") ? "image/jpeg" : (file.toString().contains(".txt") ? "text/plain" : (file.toString().contains(".3gp") || file.toString().contains(".mpg") || file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi") ? "video/*" : "*/*")))))))))));
            // Needed when no app can handle the chosen type; startActivity then throws
            // ActivityNotFoundException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_showcase_image_gallery);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        supportActionBar.setDisplayHomeAsUpEnabled(true);



        try {
            // The app's private databases folder, where the SchoolUser database file is expected.
            databaseDirectory = getApplicationInfo().dataDir + "/databases/";

            databasePath = databaseDirectory + databaseName;
            // If the file is missing, an empty database is created, the query below throws, and
            // the exception is swallowed.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id from SchoolUser", null);
            try {
                // Only the first row is used; with no rows, moveToFirst returns false and
                // getString throws, which the outer catch absorbs.
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            // The database is closed whether or not the lookup succeeded; the cursor is closed
            // first by the inner finally.
            if (database != null) {
                database.close();
            }
        }


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageCountView = (TextView) findViewById(R.id.count);
        nextArrowView = (ImageView) findViewById(R.id.imageSecondArrow);
        /*
                It is receiving a comma separated list of image names.
            */
        final String[] images = getIntent().getStringExtra("images").split(",");
        supportActionBar.setTitle(getIntent().getStringExtra("title_head"));
        // The same array goes to the download listener, so page index i maps to the same name in
        // both.
        viewPager.setAdapter(new ImageGalleryAdapter(this, images,schoolId));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // The position is zero-based, so the first of three pages shows "1/3".
                pageCountView.setText(String.valueOf(1 + i) + "/" + images.length);
            }
        });
       /*
           When you click the download button the listener will be fired
        */
        nextArrowView.setOnClickListener(new DownloadClickListener(this, images));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        // The superclass result is returned for every item, including the one handled above.
        return super.onOptionsItemSelected(menuItem);
    }

}
