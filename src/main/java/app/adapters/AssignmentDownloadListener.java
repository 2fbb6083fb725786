/*
 * Receives the result of one download started by AssignmentAdapter3.downloadFile, holding the
 * adapter, row position and progress dialog given there. On completion it rebuilds the target path
 * from the adapter's context and list, closes the dialog and opens the file. On error it closes
 * the dialog and shows a toast.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import java.io.File;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

class AssignmentDownloadListener implements OnDownloadListener {
    final AssignmentAdapter3 adapter;

    private final int position;
    private final ProgressDialog progressDialog;

    AssignmentDownloadListener(AssignmentAdapter3 adapter, int position, final ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.position = position;
        this.progressDialog = progressDialog;

    }

    @Override
    public void onDownloadComplete() {

        // Same folder and name as the download target in downloadFile, read again from the list at
        // this position, so changing one path means changing both.
        File file = new File(adapter.context.getExternalCacheDir() + "/" + adapter.context.getResources().getString(R.string.app_name) + "/AssignmentFiles", adapter.assignments.get(position).getFileName());
        progressDialog.dismiss();
         adapter.openFile(file);
    }

    @Override
    public void onError(final Error downloadError) {
        progressDialog.dismiss();
        Toast.makeText(adapter.context, "Download failed", Toast.LENGTH_SHORT).show();

    }
}
