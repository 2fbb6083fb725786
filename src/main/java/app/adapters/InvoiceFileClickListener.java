/*
 * Downloads the attachment of one invoice when its image is tapped, showing a non-cancelable
 * progress dialog that DownloadCallback dismisses when the download finishes or fails.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.pridevio.adminteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

class InvoiceFileClickListener implements View.OnClickListener {
    final InvoiceAdapter adapter;
    final int position;

    InvoiceFileClickListener(InvoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ProgressDialog pd = new ProgressDialog(adapter.context);
        pd.setMessage("Downloading..");
        pd.setCancelable(false);
        pd.show();
        Date d = new Date();
        String fname = new SimpleDateFormat("yyMMddhhmmssMs").format(d);


        // PRDownloader is initialized on every click, with its database enabled, before the
        // download request is built.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build();
        PRDownloader.initialize(adapter.context, config);

        String source = adapter.invoices.get(position).getAttachmentUrl();
        // The folder and file name here must match the path DownloadCallback rebuilds to open the
        // file: the external cache directory, then the app name, then Invoices, then the invoice's
        // file name.
        String folder = adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices";
        String fileName = adapter.invoices.get(position).getFileName();


        PRDownloader.download(source, folder, fileName)
                .build()
                .setOnStartOrResumeListener(new InvoiceFileStartListener(this))
                .setOnPauseListener(new FinishListener(this))
                .setOnCancelListener(new InvoiceFileCancelListener(this))
                .setOnProgressListener(new InvoiceFileProgressListener(this))
                .start(new DownloadCallback(this, pd));
    }
}
