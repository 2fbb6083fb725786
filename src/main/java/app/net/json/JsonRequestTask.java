/*
 * POSTs a JSON body to a URL on a background thread behind a Loading dialog shown in onPreExecute,
 * and passes the response text to the ResponseListener in onPostExecute, which then closes the
 * dialog. On status 200 the listener gets the body with line breaks removed; on any other status,
 * or any exception, it gets an empty string.
 */
package app.net.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JsonRequestTask extends AsyncTask<String, String, String> {

    String url;
    JSONObject requestJson;
    Context context;
    ResponseListener resultCallback;
    ProgressDialog progressDialog = null;
    String statusText = "";
    String errorText = "";

    public JsonRequestTask(Context contx, JSONObject requestJson, String url, ResponseListener resultCallback){
        this.context = contx;
        this.requestJson = requestJson;
        this.url = url;
        this.resultCallback = resultCallback;
    }

    protected String doInBackground(String... urls) {

        String text = "";
        BufferedReader reader=null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(this.url);

            // Send POST data request
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(50000);
            conn.setConnectTimeout(50000);
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(requestJson.toString());

            wr.flush();
            // The body is written and the writer closed before getResponseCode, which sends the
            // request and waits for the status.
            wr.close();

            // Get the server response
            int status =conn.getResponseCode();
            if(status!=200)
            {
                // On a non-200 status, the error stream, if the connection has one, is closed
                // without being read, and the empty text is returned.
                InputStream es = conn.getErrorStream();
                if(es!=null)
                    es.close();
                return text;
            }
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line = null;

        StringBuilder sb = new StringBuilder();

        // Read Server Response
    while((line = reader.readLine()) != null)
    {
        sb.append(line);
    }


        // text changes only after a complete read, so an exception partway through leaves it
        // empty.
        text = sb.toString();
        Log.e("text", text);
    }
    catch(Exception ex)
    {

    }
    finally
    {
        if(conn!=null)
            conn.disconnect();
        try
        {
            reader.close();
            if(progressDialog!=null) {
                progressDialog.dismiss();
                progressDialog=null;
            }
        }
        catch(Exception ex) {

        }
    }

    return text;
}
    @Override
    protected void onPostExecute(String aVoid) {

        // The callback runs first, on the UI thread, so it may start new work before the dialog is
        // dismissed.
        resultCallback.onResponse(aVoid);

        try{
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
                progressDialog=null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        // The null check stops a second dialog from being created when one already exists.
        if(progressDialog==null) {
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Loading");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }



}
