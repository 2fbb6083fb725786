package app.adapters;

import android.app.ProgressDialog;
import android.view.View;

import com.pridevio.adminteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

/**
 * Downloads the invoice at position into the external cache and opens it once the download
 * finishes.
 */
class InvoiceClickListener implements View.OnClickListener {
    final InvoiceListAdapter2 adapter;
    final int position;

    InvoiceClickListener(InvoiceListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Not cancelable, so it stays up until InvoiceDownloadCallback.onDownloadComplete() dismisses it.
        final ProgressDialog pd = new ProgressDialog(adapter.context);
        pd.setMessage("Downloading..");
        pd.setCancelable(false);
        pd.show();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmssMs");
        sdf.format(date);

        // Set up the downloader before starting the download
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(adapter.context, config);
        // The directory and file name here must match the path InvoiceDownloadCallback rebuilds.
        // The file name is the last segment of the invoice URL with .pdf appended.
        String invoiceUrl = adapter.invoices.get(position).getInvoiceUrl();
        PRDownloader.download(invoiceUrl, //  URL
                adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices",
                invoiceUrl.substring(invoiceUrl.lastIndexOf('/') + 1) + ".pdf"
        )
                .build()
                .setOnStartOrResumeListener(new DownloadBeginListener(this))
                .setOnPauseListener(new DownloadCompleteListener(this))
                .setOnCancelListener(new DownloadReadyListener(this))
                .setOnProgressListener(new DownloadProgressListener(this))
                .start(new InvoiceDownloadCallback(this,pd));
    }
}
