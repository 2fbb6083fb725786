package app.adapters;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import java.io.File;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

/**
 * Completion callback for a download started by InvoiceFileClickListener. It owns the progress dialog
 * from there on.
 */
class DownloadCallback implements OnDownloadListener {
    final InvoiceFileClickListener clickListener;
    final ProgressDialog dialog;

    DownloadCallback(InvoiceFileClickListener clickListener, ProgressDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete() {
        // Rebuilds the same folder and file name used for the download, so it opens exactly the
        // file just written.
        File removeRecords = new File(clickListener.adapter.context.getExternalCacheDir() +
                "/" + clickListener.adapter.context.getString(R.string.app_name) + "/Invoices", clickListener.adapter.invoices.get(clickListener.position).getFileName());
        dialog.dismiss();
        clickListener.adapter.openFile(removeRecords);
    }

    @Override
    public void onError(Error error) {
        // Errors are logged, the dialog is closed and the user is told the download failed.
        Log.e("error", error.toString());
        dialog.dismiss();
        Toast.makeText(clickListener.adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
