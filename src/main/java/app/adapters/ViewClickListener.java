/*
 * Handles a tap on a policy row's image, reading the item at the captured position from the
 * adapter. For type "2" it runs the same download as OpenClickListener: a progress dialog,
 * PRDownloader into the Invoices cache folder, then OpenFileCallback passing the rebuilt path to
 * the adapter's openFile(). For other types it shows a centred, untitled, cancelable popup with
 * the item's description as plain text. In that popup the ignore button is hidden, and the OK
 * button closes it through DismissClickListener.
 */
package app.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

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
import android.view.Window;
import android.view.Gravity;

class ViewClickListener implements View.OnClickListener
{
    final PolicyAdapter adapter;
    final int position;

    ViewClickListener(PolicyAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Same type test as the open control: getType() must be non-null, and only the exact
        // string "2" starts a download.
        if (adapter.items.get(position).getType().equals("2"))
        {

            // Closed only by onDownloadComplete() or onError() in OpenFileCallback. The other
            // listeners leave it showing.
            final ProgressDialog progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Downloading..");

            progressDialog.show();
            Date date1 = new Date();
            new SimpleDateFormat("yyMMddhhmmssMs").format(date1);

            // Initialisation runs again on each tap, with 60 000 ms connect and read timeouts and
            // the download database enabled.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setConnectTimeout(60_000)
                    .setReadTimeout(60_000)
                    .build();
            PRDownloader.initialize(adapter.context, config);
            Log.e("srep", adapter.items.get(position).getFileUrl());
            // The directory and file name here must match the path rebuilt in
            // OpenFileCallback.onDownloadComplete() below.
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
            // A new popup is built on every tap, and nothing here keeps a reference to it after
            // show().
            final Dialog popupDialog = new Dialog(adapter.context);
            popupDialog.getWindow();
            popupDialog.setCancelable(true);
            // The window background is made transparent so only the layout's own shapes show. The
            // no-title request comes before setContentView, as the platform requires.
            popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.getWindow().setGravity(Gravity.CENTER);
            popupDialog.setContentView(R.layout.schoolpolicy_ocnfrm_pop);
            // The popup layout must hold ocp_button, ignore and the text view ids used below. If
            // one is missing, findViewById returns null and the next call on it throws.
            final Button okButton = (Button) popupDialog.findViewById(R.id.ocp_button);
            Button cancelButton = (Button) popupDialog.findViewById(R.id.ignore);
            cancelButton.setVisibility(View.GONE);
            final TextView tv1 = (TextView) popupDialog.findViewById(R.id.ocp_tv1);
            final TextView tv2 = (TextView) popupDialog.findViewById(R.id.ocp_tv2);
            final TextView tv3 = (TextView) popupDialog.findViewById(R.id.ocp_tv3);
            // Html.fromHtml drops the markup and String.valueOf turns the result into plain text,
            // so any styling in the description is lost.
            tv2.setText(String.valueOf(Html.fromHtml(adapter.items.get(position).getDescription())));
            okButton.setOnClickListener(new DismissClickListener(this, popupDialog));
            popupDialog.show();


        }
    }

    /**
     * The start, pause, cancel and progress listeners do no work, and each keeps only the parent
     * reference.
     */
    static class StartListener implements OnStartOrResumeListener
    {
        final ViewClickListener parent;

        StartListener(ViewClickListener parent)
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
        final ViewClickListener parent;

        PauseListener(ViewClickListener parent)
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
        final ViewClickListener parent;

        ErrorListener(ViewClickListener parent)
        {
            this.parent = parent;
        }
    }

    static class ProgressListener implements OnProgressListener
    {
        final ViewClickListener parent;

        ProgressListener(ViewClickListener parent)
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
         * Back reference used to reach the adapter's context, list and openFile() once the file is
         * on disk.
         */
        final ViewClickListener parent;
        final ProgressDialog dialog;

        OpenFileCallback(ViewClickListener parent, ProgressDialog dialog)
        {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onDownloadComplete()
        {

            // Must match the directory and name given to PRDownloader.download() in onClick. For
            // example, an item whose file name is a.pdf resolves to a.pdf inside the Invoices
            // folder, under the app-name folder of the external cache directory.
            final File file = new File(parent.adapter.context.getExternalCacheDir() + "/" + parent.adapter.context.getString(R.string.app_name) + "/Invoices", parent.adapter.items.get(parent.position).getFileName());
            dialog.dismiss();
            parent.adapter.openFile(file);
        }

        @Override
        public void onError(Error error)
        {

            // The error is logged, the progress dialog is closed and a short toast is shown. No
            // retry is made.
            Log.e("error", error.toString());
            dialog.dismiss();
            Toast.makeText(parent.adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the popup it was given. The parent reference is stored but never read.
     */
    static class DismissClickListener implements View.OnClickListener
    {

        final ViewClickListener parent;
        final Dialog dialog;

        DismissClickListener(ViewClickListener parent, Dialog dialog)
        {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();

        }
    }
}
