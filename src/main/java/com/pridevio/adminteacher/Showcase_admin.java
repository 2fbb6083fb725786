/*
 * Shows the school showcase page in a WebView, signed in with the user's stored credentials.
 * onCreate reads the first SchoolUser row, form-encodes email, password, user type and school id,
 * and sends them as a POST body to the showcase URL. The page can call back through the "Android"
 * JavaScript bridge to show toasts or queue image downloads with DownloadManager. A custom
 * action-bar view opens ShowCase_updated.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pridevio.adminteacher.showcase.ShowCase_updated;

/**
 *
 * This class was used to view the showcase.
 *
 */
@SuppressLint("Range")
public class Showcase_admin extends AppCompatActivity {
    WebView webView;
    String schoolId = "", userName = "", userType = "",userEmail="";
    String showcaseUrl="";
    Boolean loaded = false;
    SQLiteDatabase database;
    private static String databaseDir = "";
    private static String databaseName = "SchoolUser";
    /**
     * password has no default, so it stays null if the database read fails, while the other
     * credential fields stay "".
     */
    String databasePath, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionbar.setTitle("Showcase");
        actionbar.setDisplayHomeAsUpEnabled(true);

        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionbar.setDisplayShowTitleEnabled(true);
       actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionbar.setDisplayHomeAsUpEnabled(true);
        Cursor c = null;
        try {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
            databasePath = databaseDir + databaseName;
            // If the file is missing it is created empty, the query then throws, and the catch
            // keeps the defaults.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            c = database.rawQuery("select school_id,utype,uemail,upwd from SchoolUser", null);
            // Only the first row is used; an empty table makes getString throw and lands in the
            // catch.
            c.moveToFirst();
            userType = c.getString(c.getColumnIndex("utype"));
            schoolId = c.getString(c.getColumnIndex("school_id"));
            userEmail = c.getString(c.getColumnIndex("uemail"));
            password = c.getString(c.getColumnIndex("upwd"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            if (database != null) database.close();
        }

        showcaseUrl= "https://portal.example/android-showcase.php";
        // Each value goes through Uri.encode so separators inside values cannot split the form.
        // For example, an email "a b@x" becomes "a%20b%40x" and an "&" in the password becomes
        // "%26".
        String showcaseForm = "username=" + Uri.encode(userEmail) + "&password=" + Uri.encode(password) + "&user_type=" + Uri.encode(userType) + "&school_id=" + Uri.encode(schoolId);

         setContentView(R.layout.web);
        webView = (WebView) findViewById(R.id.parent_webView1);
        // JavaScript must be on for the page to reach the bridge registered just below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Exposed to page scripts as the global "Android"; only the methods annotated with
        // @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }


            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with a plain-text notice, so the page has to be
                // reloaded by restarting the screen.
                webView.loadData("Please check Your internet & restart app.", "text/html", "UTF-8");
            }
        });
        if (showcaseUrl.length() > 0) {
            // postUrl sends the encoded form as a POST body. After encoding the text is plain
            // ASCII, so getBytes gives the same bytes in any default charset.
            webView.postUrl(showcaseUrl, showcaseForm.getBytes());
        }

    }
    /**
     * Bridge object whose annotated methods page scripts call on a WebView background thread; the
     * context is kept only for toasts and the download service.
     */
    class WebAppInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
        @JavascriptInterface
        public void downloadImage(String imageUrl) {
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri Download_Uri = Uri.parse(imageUrl);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
            String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
            //Set a description of this download, to be displayed in notifications (if enabled)
            request.setDescription("Downloading ...");
            //Set the destination for the downloaded file in the public Downloads directory
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            //Keep the notification visible after download is complete
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view, menu);
        // The menu item uses a custom action view, so clicks reach this listener instead of
        // onOptionsItemSelected.
        LinearLayout layout = (LinearLayout) menu.findItem(R.id.view_button).getActionView();
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Showcase_admin.this, ShowCase_updated.class);
                startActivity(i);
            }
        });

        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like back; other items go to the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
