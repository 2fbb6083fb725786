package app.adapters;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import java.io.File;

/**
 * Runs when an invoice download ends. On success it closes the progress dialog and opens the saved
 * file; on failure it closes the dialog and says the download failed.
 */
class InvoiceDownloadCompleteListener implements download.DownloadCompleteListener {
    final DownloadClickListener clickListener;
    final ProgressDialog dialog;

    InvoiceDownloadCompleteListener(DownloadClickListener clickListener1, ProgressDialog dialog1) {
        this.clickListener=clickListener1;
        this.dialog=dialog1;
    }

    @Override
    public void onSuccess() {

        // Rebuilds the path used by DownloadClickListener. The name is read again from the list at
        // completion time.
        File file=new File(clickListener.adapter.context.getExternalCacheDir() + "/"+clickListener.adapter.context.getString(R.string.app_name)+"/Invoices",clickListener.adapter.items.get(clickListener.position).getFileName());
        dialog.dismiss();
        clickListener.adapter.openFile(file);
    }

    @Override
    public void onError(download.DownloadError error) {
        // Logs the error, closes the dialog and tells the user the download failed.
        Log.e("error",error.toString());
        dialog.dismiss();
        Toast.makeText(clickListener.adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
