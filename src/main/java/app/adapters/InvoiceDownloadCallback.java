/*
 * Receives the final result of an invoice PDF download started by InvoiceClickListener and closes
 * that listener's progress dialog in both outcomes. On success it rebuilds the saved file's path
 * from the same invoice URL and hands it to the adapter's openFile. On failure it logs the error
 * and shows a short toast.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import java.io.File;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

class InvoiceDownloadCallback implements OnDownloadListener {
    final InvoiceClickListener clickListener;
    final ProgressDialog dialog;

    InvoiceDownloadCallback(InvoiceClickListener clickListener, ProgressDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete() {
        String invoiceUrl = clickListener.adapter.invoices.get(clickListener.position).getInvoiceUrl();
        // The path is rebuilt the same way the download was named: external cache dir, app name,
        // Invoices, then the last URL segment plus .pdf. For example, a URL ending in /inv/123
        // gives …/Invoices/123.pdf.
        File finalToFile = new File(clickListener.adapter.context.getExternalCacheDir() + "/" + clickListener.adapter.context.getString(R.string.app_name) + "/Invoices",invoiceUrl.substring(invoiceUrl.lastIndexOf('/') + 1)+".pdf");
        dialog.dismiss();
        // The dialog is closed first, so the viewer app opens with no progress dialog on screen.
        clickListener.adapter.openFile(finalToFile);
    }

    @Override
    public void onError(Error error) {
        Log.e("error",error.toString());
        dialog.dismiss();
        Toast.makeText(clickListener.adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
