/*
 * Shows a swipeable gallery of files whose comma-separated names arrive in the launching intent,
 * and lets the user download and open the page that is showing. onCreate reads the school id from
 * the local SchoolUser database and builds an ImagePagerAdapter3 from the base path, the names and
 * that id. It also keeps an "n/total" counter in step with paging. Tapping the arrow image starts
 * a download of imagesPath plus the current name into the app's external cache and shows a
 * progress dialog. CompleteCallback then dismisses the dialog and passes the saved file to
 * openFile, which picks a MIME type from the path and starts a viewer.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import app.adapters.ImagePagerAdapter3;
import download.DownloadCompleteListener;
import download.DownloadConfig;
import download.DownloadError;
import download.DownloadPauseListener;
import download.DownloadProgress;
import download.DownloadProgressListener;
import download.DownloadStartListener;
import download.Downloader;
import download.OnCancelListener;
import android.graphics.Color;

/**
 * Silences lint's warning that getColumnIndex can return -1; the column lookup in onCreate runs
 * inside a try block whose catch takes any Exception.
 */
@SuppressLint("Range")
public class Ticketsupport_image_gallery extends androidx.appcompat.app.AppCompatActivity {
    ViewPager viewPager;
    /**
     * Used as the database file name joined to dataDir, and also as the name of the table queried.
     */
    private static String databaseName = "SchoolUser";
    /**
     * Set in each onCreate to the app's databases folder before dbPath is built from it.
     */
    private static String dataDir = "";
    SQLiteDatabase database;
    String dbPath;
    /**
     * Stays null when the query fails or the table is empty, and is passed to the pager adapter
     * either way.
     */
    String schoolId;
    TextView countText;
    /**
     * Prepended to each file name both by the adapter and for download URLs, so it must end with
     * the separator the names need, e.g. "dir/" plus "a.jpg" gives "dir/a.jpg".
     */
    String imagesPath;
    ImageView secondArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcase_image_gallery);
        // getSupportActionBar returns null when the theme has no action bar, so the calls below
        // need a theme that provides one.
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ColorDrawable cd = new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent));
        ab.setBackgroundDrawable(cd);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        final ColorDrawable start = new ColorDrawable(Color.TRANSPARENT);
        ab.setStackedBackgroundDrawable(start);
        ab.setDisplayShowTitleEnabled(true);

        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ab.setDisplayHomeAsUpEnabled(true);
        Cursor dtabaseCursor = null;
        try {
            dataDir = getApplicationInfo().dataDir + "/databases/";
            dbPath = dataDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            dtabaseCursor = database.rawQuery("select school_id from SchoolUser", null);
            // moveToFirst returns false on an empty table, after which getString throws and the
            // catch leaves schoolId null; only the first row is ever read.
            dtabaseCursor.moveToFirst();
            schoolId = dtabaseCursor.getString(dtabaseCursor.getColumnIndex("school_id"));
        } catch (Exception e) {

        } finally {
            // Cursor and database are closed right after the id is read, on success and failure
            // alike; nothing later in this activity uses the database.
            if (dtabaseCursor != null) {
                dtabaseCursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        countText = (TextView) findViewById(R.id.count);
        secondArrow = (ImageView) findViewById(R.id.imageSecondArrow);

        // The "images" extra is required: split on a null string throws a NullPointerException and
        // the activity fails to start.
        String imagestring = getIntent().getStringExtra("images");
        String header = getIntent().getStringExtra("title_head");

        imagesPath = getIntent().getStringExtra("images_path");
        // Names keep the order given, so page i shows images[i]; "a.jpg,b.pdf," gives two pages
        // because split drops trailing empty strings.
        final String[] images = imagestring.split(",");


        ab.setTitle(header);

        // The counter and the download listener both index this same array with
        // viewPager.getCurrentItem().
        viewPager.setAdapter(new ImagePagerAdapter3(Ticketsupport_image_gallery.this, imagesPath, images, schoolId));


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the leftmost visible page during a scroll, shown one-based; on the first of
                // three pages this reads "1/3". The text is set from scroll callbacks, not from
                // onPageSelected.
                countText.setText((i + 1) + "/" + images.length);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });

        // The listener reads the pager position at tap time, so it always downloads the page
        // currently shown.
        secondArrow.setOnClickListener(new Ticketsupport_image_gallery.DownloadClickListener(this, images));


    }

    /**
     * Before Android 7.0 a file: URI is passed directly. From 7.0 on, file: URIs shared with other
     * apps are rejected, so a FileProvider content: URI is used, whose authority must match a
     * provider the app declares.
     */
    void openFile(File url) {
        try {
            Uri uri;

            Intent intent;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(url);
            } else {
                uri = androidx.core.content.FileProvider.getUriForFile(this, "com.pridevio.adminteacher.GenericFileProvider", url);
            }

            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Types are chosen by substring tests on the whole path in this order, and the first
            // match wins: "notes.docx" hits the ".doc" test, and a folder name containing a tested
            // extension also counts.
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP or RAR archive
                intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG file
                intent.setDataAndType(uri, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }
            // addFlags ORs into the flags already set, so the earlier read grant is kept and
            // NEW_TASK is added alongside it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles this URI and type; the user sees a toast and
            // nothing opens.
            Toast.makeText(getApplicationContext(), "No application found which can open the file", Toast.LENGTH_SHORT).show();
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

    private class DownloadClickListener implements View.OnClickListener {
        String[] images;

        public DownloadClickListener(Ticketsupport_image_gallery ticketsupport_image_gallery, String[] images) {
            this.images = images;
        }

        @Override
        public void onClick(View v) {
            // Shown before the request is built and dismissed only by CompleteCallback, on both
            // success and error.
            final ProgressDialog progress = new ProgressDialog(Ticketsupport_image_gallery.this);
            progress.setMessage("Downloading..");
            progress.show();
            DownloadConfig downloadConfig = DownloadConfig.newBuilder()
                    .setEnabled(true)
                    .build();

            // The downloader is initialised with an enabled config on every tap, before the
            // request is built.
            Downloader.initialize(Ticketsupport_image_gallery.this, downloadConfig);
            String url = imagesPath + images[(viewPager.getCurrentItem())];
            // The file is saved in the external cache under a folder named from the app_name
            // string plus "/AssignmentFiles", keeping its original name. CompleteCallback rebuilds
            // this same path to find the file.
            Downloader.download(url, getApplicationContext().getExternalCacheDir() + "/" +
                    getResources().getString(R.string.app_name) + "/AssignmentFiles", images[(viewPager.getCurrentItem())])
                    .build()
                    .setOnStartListener(new DownloadReadyListener(DownloadClickListener.this))
                    .setOnPauseListener(new DownloadCancelListener(DownloadClickListener.this))
                    .setOnCancelListener(new CancelCallback(DownloadClickListener.this))
                    .setOnProgressListener(new ProgressCallback(DownloadClickListener.this))
                    .start(new CompleteCallback(DownloadClickListener.this, progress));
        }
    }

    // Opens the downloaded file once the download has finished
    private class CompleteCallback implements DownloadCompleteListener {
        private final DownloadClickListener downloadClickListener;
        private final ProgressDialog progress;
        private final String fileName;

        public CompleteCallback(DownloadClickListener downloadClickListener, ProgressDialog progress) {
            this.downloadClickListener = downloadClickListener;
            this.progress = progress;
            this.fileName = downloadClickListener.images[(viewPager.getCurrentItem())];
        }

        @Override
        public void onDownloadComplete() {
            // Must use the same directory and name as onClick. The name is read from the pager
            // when the download starts, so it matches even if another page is shown now.
            final File file = new File(getApplicationContext().getExternalCacheDir() + "/" +
                    getResources().getString(R.string.app_name) + "/AssignmentFiles", fileName);
            // The dialog is closed before the viewer is launched, so it is not left over the
            // activity when the user returns.
            progress.dismiss();
            openFile(file);
        }

        @Override
        public void onError(DownloadError downloadError) {
            // On failure the dialog is closed and a toast is shown; openFile is not called.
            progress.dismiss();
            Toast.makeText(Ticketsupport_image_gallery.this, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private class ProgressCallback implements DownloadProgressListener {
        public ProgressCallback(DownloadClickListener downloadClickListener) {
        }

        @Override
        public void onProgress(DownloadProgress progress) {

        }
    }

    private class CancelCallback implements OnCancelListener {
        public CancelCallback(DownloadClickListener downloadClickListener) {
        }
    }

    private class DownloadCancelListener implements DownloadPauseListener {
        public DownloadCancelListener(DownloadClickListener downloadClickListener) {
        }

        @Override
        public void onPause() {

        }
    }

    private class DownloadReadyListener implements DownloadStartListener {
        public DownloadReadyListener(DownloadClickListener downloadClickListener) {
        }

        @Override
        public void onStart() {

        }
    }
}
