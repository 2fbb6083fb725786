/*
 * Loads stored staff credentials, checks them again against the server login endpoint, and posts
 * them as a form into a full-screen WebView that shows the enquiry portal. onCreate chooses the
 * credential source: the SchoolUser SQLite table plus shared preferences when the "management"
 * loginStatus is "1", otherwise record "1" of AdmissionDbHelper. If the server answers with a
 * status other than 1, the stored record is deleted and the management main screen opens. The page
 * reaches back into the activity through the "Android" JavaScript bridge to show toasts or open an
 * image picker. The picked image's URI and Base64 JPEG go back to the page as javascript: calls
 * from onActivityResult.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import config.ApiEndpoints;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import util.AdmissionDbHelper;
import util.NetworkChecker;
import util.StaffRecord;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

@SuppressLint("Range")
public class WV extends Activity {
    /**
     * Path of the last picked image, returned by choosePhoto; reset to "" when the picked URI has
     * no file path.
     */
    String imagePath = "";
    Uri selectedImageUri;
    WebView wv;
    /**
     * Filled in onCreate from the app's data directory; dbName is used both as the database file
     * name and as the table name in the query.
     */
    private static String dbDirectory = "";
    private static String dbName = "SchoolUser";
    String dbFilePath, username,  userId, userType, url = "", apiUrl, password;
    SQLiteDatabase db;
    SharedPreferences pref;
    /**
     * Set once in onCreate by NetworkChecker and read again by submitLogin.
     */
    boolean isOnline;
    LinearLayout coordinateLayout;
    Button logout;
    /**
     * Picker request code; onActivityResult compares against this field through this.requestCode
     * because its parameter has the same name.
     */
    final int requestCode = 1;

    /**
     * Compresses to JPEG at quality 100, then Base64 with NO_WRAP so the result is one line of
     * A–Z, a–z, 0–9, '+', '/' and '='. That fits inside the single-quoted JavaScript literal built
     * in onActivityResult. Expects a decoded, non-null bitmap.
     */
    public static String encodeBitmap(Bitmap imageBitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String img_str = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        Log.v("LOOK", img_str);
        return img_str;
    }

    /**
     * Builds the JSON body from fields that onCreate must already have filled. If building it
     * throws, the stack trace is printed and no request is sent.
     */
    public void submitLogin() {
        if (isOnline) {
            try {
                // Post params to be sent to the server

                JSONObject json = new JSONObject();

                json.put("username", username);
                json.put("password", password);
                json.put("loginType", userType);

                String postReceiverUrl = apiUrl;
                postLogin(json, postReceiverUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(WV.this, "Please check Internent connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The task posts json to url and hands the raw response text to the listener below.
     */
    public void postLogin(JSONObject json, String url) {
        JsonRequestDialogTask task = new JsonRequestDialogTask(WV.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);

                        // The status arrives as a string and is parsed to an int. A non-numeric
                        // value throws NumberFormatException, which the catch below swallows, so
                        // nothing else happens.
                        int status = Integer.parseInt(jsonResponse
                                .getString("status"));
                        // Only status 1 keeps the session. For example, "status":"0" deletes the
                        // stored StaffRecord built from the current fields and opens
                        // MainActivity_management.
                        if (status != 1) {
                            //login unsuccessfull, make trigger for logout
                            // remove user from local db and then call main activity
                            AdmissionDbHelper db = new AdmissionDbHelper(WV.this);
                            db.deleteRecord(new StaffRecord(userId, username, password, userType));


                            Intent intent = new Intent(WV.this, MainActivity_management.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null or empty response is treated as a network problem and only shows a
                    // toast.
                    Toast.makeText(WV.this, "Low Network/Internet issue", Toast.LENGTH_LONG).show();

                }
            }
        });
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wv);
        coordinateLayout = (LinearLayout) findViewById(R.id.coordinateLayout);
        logout = (Button) findViewById(R.id.logout);
        pref = getSharedPreferences("management", MODE_PRIVATE);
        // The default "na" means a missing key falls through to the AdmissionDbHelper branch.
        if (pref.getString("loginStatus", "na").equals("1")) {
            {

                // Opens DB
                dbDirectory = getApplicationInfo().dataDir + "/databases/";
                dbFilePath = dbDirectory + dbName;

                db = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);

                String query = "select uid,upwd,school_id, school_name, utype,logo from SchoolUser";
                Cursor cr = db.rawQuery(query, null);
                // Only the first row is read: uid and utype come from the table, while username
                // and password come from preferences.
                cr.moveToFirst();

                username = pref.getString("username", "");


                userId = cr.getString(cr.getColumnIndex("uid"));
                userType = cr.getString(cr.getColumnIndex("utype"));
                password = pref.getString("pwd", "");
                cr.close();
                db.close();
            }
            // The logout button is hidden only for this login path; onBackPressed branches on the
            // same flag.
            logout.setVisibility(View.GONE);

        } else {
            // Reads the stored record with key "1" for all four credential fields.
            AdmissionDbHelper mdb = new AdmissionDbHelper(WV.this);
            username = mdb.getEmail("1");
            password = mdb.getPassword("1");
            userType = mdb.getType("1");
            userId = mdb.getId("1");
        }
        Log.e("DatabaseId", userType + "123  " + "    " + userId);

        NetworkChecker checkNetwork = new NetworkChecker(
                WV.this);
        isOnline = checkNetwork.isConnected();
        // apiUrl must be set before submitLogin runs below, because submitLogin posts to it.
        apiUrl = getResources().getString(R.string.Link) + ApiEndpoints.enquiryLogin;

        // When offline, only a toast is shown, but the WebView is still set up and the form is
        // still posted below.
        if (isOnline) {
            submitLogin();
        } else {
            Toast.makeText(WV.this, "Please check Internent connection", Toast.LENGTH_LONG).show();
        }

        wv = (WebView) findViewById(R.id.webView);

        // setBuiltInZoomControls(false) further down overrides this setting before the page loads.
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(false);

        // Logging out deletes the stored record, closes this screen and opens LoginAs.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdmissionDbHelper mdb = new AdmissionDbHelper(WV.this);
                StaffRecord customer1 = new StaffRecord(userId, username, password, userType);
                mdb.deleteRecord(customer1);
                finish();
                Intent i = new Intent(WV.this, LoginAs.class);
                startActivity(i);
            }
        });
        // Uri.encode percent-encodes each value so '&' or '=' inside a credential cannot split
        // fields; for example "a&b" becomes "a%26b".
        String form = "username=" + Uri.encode(username) + "&password=" + Uri.encode(password);
        // User type "1" gets the dashboard mobile-login page; every other type gets the
        // new-enquiry page.
        if (userType.equals("1")) {
            url = "https://portal.example/enquiry-dashboard/mobile-login.php";
        } else {

            url = "https://portal.example/new-enquiry-mobile.php";

        }
        // the password goes in the posted form, not in the url
        Log.e("url", url);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.getSettings().setAllowFileAccess(true);
        wv.clearCache(true);

        // Use the javascript interface to let the page pick a photo
        wv.addJavascriptInterface(new JsBridge(this), "Android");

        // Returning false keeps every link navigation inside this WebView instead of handing it to
        // another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //open all sites inside app
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }


            //Handling Error on loading web page. Displaying custom error message.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Replaces the failed page with a plain text message.
                wv.loadData("You may not connected to internet or Your internet connection may be down? Please restart your app.", "text/html", "UTF-8");

            }

        });


        // Sends the encoded form as the POST body; String.getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        wv.postUrl(url, form.getBytes());

    }

    /**
     * Base64 JPEG of the most recently picked image; stays "" until a pick succeeds.
     */
    String encodedImage = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only for request code 1 with RESULT_OK, so a cancelled picker leaves
        // imagePath and encodedImage unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();

            if (uri != null) {
                selectedImageUri = uri;

                // informs the javascript to set the image information
                String uriText = uri.toString().replace("\\", "\\\\").replace("'", "\\'");
                // The page receives the URI even when the file-path lookup below finds nothing.
                wv.loadUrl("javascript:setFileUri('" + uriText + "')");

                imagePath = getRealPathFromUri(this, uri);
                // With no file path, the page gets setFileUri but never setFilePath.
                if (imagePath == null) {
                    imagePath = "";
                    return;
                }
                Log.e("imgg", imagePath);
                encodedImage = encodeBitmap(BitmapFactory.decodeFile(imagePath));
                Log.e("encoded string", encodedImage);
                wv.loadUrl("javascript:setFilePath('" + encodedImage + "')");
            }
        }
    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the URI and returns the value
     * from the first row. The finally block closes the cursor whether the lookup returns or
     * throws.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * the JavaScript interface class, which is accessed as a JavaScript variable in the webview.
     */
    class JsBridge {

        Context context;

        /**
         * the constructor
         *
         * @param context The Activity context
         */
        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Shows a Toast message requested from JavaScript
         *
         * @param message
         */
        @JavascriptInterface
        public void showToast(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Called from javascript to open a window to select an image
         *
         * @return The file path of the image picked previously
         */
        @JavascriptInterface
        public String choosePhoto() {
            Intent pickImageActivity = new Intent(Intent.ACTION_PICK);

            pickImageActivity.setType("image/*");

            startActivityForResult(pickImageActivity, requestCode);

            Log.v("img", imagePath);
            return imagePath;
        }


    }


    @Override
    public void onBackPressed() {

        // On the preference-based login path, Back simply closes the screen without stepping
        // through WebView history.
        if (pref.getString("loginStatus", "na").equals("1")) {

            finish();

        } else {


            if (wv != null) {
                // Back first walks the WebView's own history and only leaves the screen once no
                // earlier page remains.
                if (wv.canGoBack()) {
                    wv.goBack();

                } else {


                    finish();
                    // A HOME intent with FLAG_ACTIVITY_NEW_TASK brings up the launcher after this
                    // activity finishes.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }

            } else {


                finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        }
    }


}
