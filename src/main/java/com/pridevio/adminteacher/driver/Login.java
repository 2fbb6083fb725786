/*
 * Driver sign-in screen: on creation it loads the list of schools from the server on a background
 * task, filling a name-to-id map and the autocomplete suggestions. Pressing the login button
 * checks connectivity and the form, then posts mobile, password and the chosen school's id as JSON
 * through sendLogin. A status of 1 in the reply stores the driver in the local database and
 * restarts the app at MainActivity with the back stack cleared; other statuses show a toast. The
 * school map must be loaded before any login can pass validation, since an unknown school name is
 * rejected.
 */
package com.pridevio.adminteacher.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pridevio.adminteacher.R;

import app.net.json.ResponseListener;
import app.net.json.JsonRequestTask;
import app.db.DriverDatabase;
import app.db.DriverRecord;
import config.ApiEndpoints;
import util.NetworkChecker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    Button loginButton;
    AutoCompleteTextView schoolNameView;
    EditText mobileInput;
    EditText passwordInput;
    ActionBar actionBar;
    /**
     * Maps each trimmed school name to its id; filled only by SchoolsTask.onPostExecute and used
     * both to validate the typed name and to pick the school_id sent and stored. Duplicate names
     * keep the id of the last one loaded.
     */
    HashMap<String, String> schoolIds = new HashMap<String, String>();
    /**
     * Backing list for the autocomplete suggestions, in the order the server returned the schools.
     */
    ArrayList<String> schoolNames = new ArrayList<String>();
    NetworkChecker connectionChecker;

    /**
     * Posts json to route asynchronously via JsonRequestTask; the listener runs later with the raw
     * reply text and decides the outcome from its numeric status field.
     */
    public void sendLogin(JSONObject json, String route) {

        final String url = route;

        JsonRequestTask JsonRequestTask = new JsonRequestTask(Login.this, json, url, new ResponseListener() {
            @Override
            public void onResponse(String result) {
                String res = result;
                if (res != null && !res.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("status");
                        // A non-numeric status or a missing driverId or driverName throws here or
                        // below and falls through to the generic error toast.
                        int status = Integer.parseInt(message);

                        if (status == 1) {
                            DriverDatabase driverDatabase = new DriverDatabase(Login.this);
                            String schoolName = schoolNameView.getText().toString().trim();
                            // The school id is looked up again from the field's current text when
                            // the reply arrives, rather than reused from the request.
                            String schoolId = schoolIds.get(schoolName);
                            // Stores the driver with the fixed first value "1", the server's id
                            // and name, the entered credentials and school id, and two empty
                            // trailing values.
                            driverDatabase.insertDriver(new DriverRecord("1",
                                    jsonObject.getString("driverId"),
                                    jsonObject.getString("driverName"),
                                    mobileInput.getText().toString().trim(),
                                    passwordInput.getText().toString().trim(), schoolId, "", ""));

                            // Finishing before starting MainActivity, together with the clear-task
                            // flags, leaves no login screen behind it on the back stack.
                            finish();
                            Intent login = new Intent(Login.this, MainActivity.class);
                            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(login);
                        } else if (status == 2) {
                            Toast.makeText(Login.this, "Mobile number/password do not match", Toast.LENGTH_LONG).show();
                        } else if (status == 3) {
                            Toast.makeText(Login.this, "User Inactive", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other status is shown as its bare number, e.g. a status of 4
                            // shows "4".
                            Toast.makeText(Login.this, "" + status, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Login.this, "Something Went Wrong, Please try again", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(Login.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // sendLogin returns at once; the outcome is handled only in the listener above.
        JsonRequestTask.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is styled before setContentView; it supplies the back arrow handled by
        // onOptionsItemSelected.
        actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);

        actionBar.setTitle("Driver Login");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);


        setContentView(R.layout.parent_newlogin_driver);

        loginButton = (Button) findViewById(R.id.login_parensub);
        schoolNameView = (AutoCompleteTextView) findViewById(R.id.autparenSchoolName);
        mobileInput = (EditText) findViewById(R.id.etparenUsername);
        passwordInput = (EditText) findViewById(R.id.etparenpwd);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;
                // Checks run in order and the first failure becomes the toast: connectivity, then
                // a school name that exactly matches a loaded key after trimming, then at least 10
                // characters of mobile, then a non-empty password.
                if (new NetworkChecker(Login.this).isConnected()) {
                    // Free text not picked from the list, or any name while the school list failed
                    // to load, yields a null id and is rejected, e.g. "abc" when only "ABC School"
                    // was loaded.
                    if (schoolNameView.length() == 0 || schoolIds.get(schoolNameView.getText().toString().trim()) == null)
                        message = "Please select a school name";

                    else if (mobileInput.length() < 10)
                        message = "Please provide valid mobile number";
                    else if (passwordInput.length() == 0)
                        message = "Password should not be empty";
                    else {
                        String action = ApiEndpoints.driverLogin;
                        String route = getString(R.string.Link) + action;
                        JSONObject json = null;
                        try {
                            String schoolName = schoolNameView.getText().toString().trim();
                            String schoolId = schoolIds.get(schoolName);
                            json = new JSONObject();
                            // Mobile and password are trimmed for the request, though the length
                            // checks above counted untrimmed characters.
                            json.put("mobile", mobileInput.getText().toString().trim());
                            json.put("password", passwordInput.getText().toString().trim());
                            json.put("school_id", schoolId);
                            Log.e("login1", route);
                            sendLogin(json, route);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning skips the toast at the end, which only runs when a check
                        // failed.
                        return;
                    }
                } else
                    message = "Internet not found";

                Toast.makeText(Login.this, message, Toast.LENGTH_LONG).show();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("Notif", MODE_PRIVATE);
        String error = sharedPreferences.getString("Notification", "");

        // The school list is fetched only if online at creation; otherwise it stays empty and
        // every login attempt stops at the school-name check.
        connectionChecker = new NetworkChecker(getApplicationContext());
        if (connectionChecker.isConnected()) {
            SchoolsTask loadData = new SchoolsTask();
            loadData.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow maps to onBackPressed, which finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches schools off the UI thread: getSchools fills status, count and response in the
     * background, and onPostExecute reads them on the UI thread to populate schoolIds, schoolNames
     * and the autocomplete adapter.
     */
    public class SchoolsTask extends AsyncTask<String, String, String> {
        private ProgressDialog loadingDialog;
        String status;
        String count;
        JSONObject response;

        @Override
        protected String doInBackground(String... params) {
            try {
                getSchools();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // If the request failed or could not be parsed, status is still null and this
                // throws; the outer catch logs it and the dialog is still dismissed below.
                if (status.equals("success") && !count.equals("0")) {
                    try {
                        JSONArray resultArray = response.getJSONArray("schools");
                        Log.e("getSchools", response.toString());
                        // The adapter is rebuilt on each pass over the growing list, so after the
                        // last school it holds all of them; threshold 1 shows suggestions after
                        // one typed character.
                        for (int index = 0; index < resultArray.length(); index++) {
                            JSONObject schoolObject = resultArray.getJSONObject(index);
                            String schoolName = schoolObject.getString("school_name");
                            String schoolId = schoolObject.getString("school_id");
                            schoolIds.put(schoolName.trim(), schoolId);
                            schoolNames.add(index, schoolName);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.act, R.id.ac_textView1, schoolNames);
                            schoolNameView.setAdapter(adapter);
                            schoolNameView.setThreshold(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ie) {
                Log.e("Exception", ie.toString());
            }
            try {
                // Dismissing in its own try keeps the dialog from staying up when the school
                // parsing failed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is non-cancellable so the form cannot be used while schools are loading.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(Login.this);
                loadingDialog.setMessage("Loading please wait...");
                loadingDialog.show();
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
        }

        /**
         * Sends an empty POST body to the schools endpoint with 60 second connect and read
         * timeouts and reads the whole reply into one string.
         */
        private void getSchools() {
            String action = ApiEndpoints.schools;
            String route = getString(R.string.Link) + action;

            BufferedReader bufferedReader = null;
            HttpURLConnection httpclient = null;
            try {
                String result = "";
                Log.e("login1", route + "\n");
                URL url = new URL(route);
                String data = "";


                httpclient = (HttpURLConnection) url.openConnection();
                httpclient.setDoInput(true);
                httpclient.setRequestMethod("POST");
                httpclient.setReadTimeout(60000);
                httpclient.setConnectTimeout(60000);
                httpclient.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(httpclient.getOutputStream());

                wr.write(data);
                wr.flush();
                wr.close();

                int responseCode = httpclient.getResponseCode();
                // Any status other than 200 returns with status, count and response left unset,
                // leaving the school list empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    bufferedReader = new BufferedReader(new InputStreamReader(httpclient.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are joined without separators, which is enough for JSON parsing.
                        stringBuilder.append(line);
                    }
                    result = stringBuilder.toString();
                    Log.e("text", result);
                } else {
                    return;
                }

                if (result != null) {
                    try {
                        response = new JSONObject(result);
                        status = response.getString("status");
                        if (status.equals("success")) {
                            // count is only read for a success reply; onPostExecute skips loading
                            // when it is "0".
                            count = response.getString("count");
                        }
                    } catch (Exception e) {
                        // an unparsable response leaves the school list empty
                    }
                }

            } catch (Exception e) {
                Log.e("Excep", e.toString());

            } finally {
                if (httpclient != null) {
                    httpclient.disconnect();
                }
                try {
                    // bufferedReader is still null when no 200 reply was read, so this close
                    // throws and the catch only logs it.
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.e("Excep1", e.toString());

                }
            }
        }
    }
}
