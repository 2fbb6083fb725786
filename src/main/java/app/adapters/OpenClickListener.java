/*
 * Handles a tap on a policy row's open control, reading the row's item from the adapter's list at
 * the captured position. An item of type "2" is downloaded with PRDownloader into an Invoices
 * folder under the app-name folder of the external cache directory, while a progress dialog shows.
 * OpenFileCallback then rebuilds that path and hands the file to the adapter's openFile(). Any
 * other type starts the policy terms activity, with the item's fields passed as intent extras.
 * Each nested listener keeps a back reference to this click listener, which is how
 * OpenFileCallback reaches the adapter and position.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.activities.SchoolPolicies_TermsConditions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

class OpenClickListener implements View.OnClickListener
{
    /**
     * Supplies the context, the item list and openFile(). These are read through package-private
     * access, so this class must stay in the adapter's package.
     */
    final PolicyAdapter adapter;
    /**
     * Row index captured when getView bound this listener. It is read again when the download
     * completes, to find the file name that builds the final path.
     */
    final int position;

    OpenClickListener(PolicyAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {

        // Type "2" marks a downloadable file, and any other value opens the terms screen.
        // getType() must not return null, since equals is called on it.
        if (adapter.items.get(position).getType().equals("2"))
        {

            // Only OpenFileCallback.onDownloadComplete() and OpenFileCallback.onError() dismiss this dialog.
            final ProgressDialog progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Downloading..");

            progressDialog.show();
            Date date1 = new Date();
            new SimpleDateFormat("yyMMddhhmmssMs").format(date1);

            // Builds downloader settings with 60 000 ms connect and read timeouts and the download
            // database turned on. The library is then initialised on every tap, before the request
            // starts.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setConnectTimeout(60_000)
                    .setReadTimeout(60_000)
                    .build();
            PRDownloader.initialize(adapter.context, config);
            Log.e("srep", adapter.items.get(position).getFileUrl());
            // The directory and file name passed here must stay identical to the path rebuilt in
            // OpenFileCallback.onDownloadComplete(). Otherwise the file that gets opened is not the
            // one that was downloaded.
            PRDownloader.download(adapter.items.get(position).getFileUrl(),
                    adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices",
                    adapter.items.get(position).getFileName())
                    .build()
                    .setOnStartOrResumeListener(new StartListener(this))
                    .setOnPauseListener(new PauseListener(this))
                    .setOnCancelListener(new ErrorListener(this))
                    .setOnProgressListener(new ProgressListener(this))
                    .start(new OpenFileCallback(this, progressDialog));

        }
        else
        {
            // The description goes across as plain text: Html.fromHtml strips the markup and
            // String.valueOf turns the result into a String extra. The other extras go across as
            // the item returns them.
            Intent in = new Intent(adapter.context, SchoolPolicies_TermsConditions.class);
            in.putExtra("description", String.valueOf(Html.fromHtml(adapter.items.get(position).getDescription())));
            in.putExtra("id", adapter.items.get(position).getId());
            in.putExtra("tc", adapter.items.get(position).getTc());
            in.putExtra("tc_condition", adapter.items.get(position).getTcCondition());
            in.putExtra("title", adapter.items.get(position).getTitle());
            in.putExtra("policy_acceptance", adapter.items.get(position).getPolicyAcceptance());

            adapter.context.startActivity(in);

        }
    }

    /**
     * The start, pause, cancel and progress listeners do no work, and each keeps only the parent
     * reference.
     */
    static class StartListener implements OnStartOrResumeListener
    {
        final OpenClickListener parent;

        StartListener(OpenClickListener parent)
        {
            this.parent = parent;
        }

        @Override
        public void onStartOrResume()
        {
        }
    }

    static class PauseListener implements OnPauseListener
    {
        final OpenClickListener parent;

        PauseListener(OpenClickListener parent)
        {
            this.parent = parent;
        }

        @Override
        public void onPause()
        {

        }
    }

    static class ErrorListener implements OnCancelListener
    {
        final OpenClickListener parent;

        ErrorListener(OpenClickListener parent)
        {
            this.parent = parent;
        }
    }

    static class ProgressListener implements OnProgressListener
    {
        final OpenClickListener parent;

        ProgressListener(OpenClickListener parent)
        {
            this.parent = parent;
        }

        @Override
        public void onProgress(Progress downloadProgress)
        {

        }
    }

    /**
     * Holds the progress dialog so that onDownloadComplete() can close it before opening the file.
     */
    static class OpenFileCallback implements OnDownloadListener
    {
        /**
         * Back reference used after completion to reach the adapter's context, list and
         * openFile().
         */
        final OpenClickListener parent;
        /**
         * The same progress dialog shown in onClick.
         */
        final ProgressDialog dialog;

        OpenFileCallback(OpenClickListener parent, ProgressDialog dialog)
        {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onDownloadComplete()
        {

            // Rebuilds the directory and name given to download(). For example, an item whose file
            // name is a.pdf resolves to a.pdf inside the Invoices folder, under the app-name
            // folder of the external cache directory.
            final File file = new File(parent.adapter.context.getExternalCacheDir() + "/" + parent.adapter.context.getString(R.string.app_name) + "/Invoices", parent.adapter.items.get(parent.position).getFileName());
            // Closing the dialog first keeps it from staying over the viewer that openFile()
            // starts.
            dialog.dismiss();
            parent.adapter.openFile(file);
        }

        @Override
        public void onError(Error error)
        {

            // onError() logs the error, closes the progress dialog and tells the user.
            Log.e("error", error.toString());
            dialog.dismiss();
            Toast.makeText(parent.adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
