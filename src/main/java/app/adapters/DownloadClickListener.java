/*
 * Starts an invoice download when a row's icon is tapped. It shows a progress dialog, fetches the
 * row's file from its URL into an Invoices folder under the external cache, and attaches one
 * listener object per download event. Each listener keeps this object, which gives it the adapter
 * and the row position; the completion listener also gets the dialog.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import com.pridevio.adminteacher.R;

import download.DownloadConfig;
import download.Downloader;

import java.text.SimpleDateFormat;
import java.util.Date;

class DownloadClickListener implements View.OnClickListener{
    final InvoiceListAdapter adapter;
    final int position;

    DownloadClickListener(InvoiceListAdapter adapter1,int position1) {
        this.adapter=adapter1;
        this.position=position1;
    }

    @Override
    public void onClick(View v) {

        Log.e("test",adapter.items.get(position).getFileName());
        // The dialog is left open here; only InvoiceDownloadCompleteListener dismisses it, on
        // success or on error.
        final ProgressDialog dialog=new ProgressDialog(adapter.context);
        dialog.setMessage("Downloading..");

        dialog.show();


        Date d = new Date();
        String s = new SimpleDateFormat("yyMMddhhmmssMs").format(d);
        // Connect and read timeouts are 60000 ms, one minute each, and the downloader is
        // initialised again on every tap.
        DownloadConfig config = DownloadConfig.builder()
                .setLogEnabled(true)
                .setConnectTimeout(60000)
                .setReadTimeout(60000)
                .build();

        // initialize downloader
        Downloader.init(adapter.context, config);

        String uri=adapter.items.get(position).getUrl();
        final String fileName=adapter.items.get(position).getFileName();
        // InvoiceDownloadCompleteListener.onSuccess rebuilds this folder and file name to open the
        // result, so the two must change together.
        String path_to_DIR=adapter.context.getExternalCacheDir()+"/"+adapter.context.getString(R.string.app_name)+"/Invoices";

        // create a new download request
        Downloader.newRequest(uri,path_to_DIR,fileName)
                .start()
                .setOnStartListener(new InvoiceDownloadStartListener(this))
                .setOnPauseListener(new DownloadStatusListener(this))
                .setOnCancelListener(new DownloadCancelListener(this))
                .setOnProgressListener(new InvoiceDownloadProgressListener(this))
                .setOnCompleteListener(new InvoiceDownloadCompleteListener(this,dialog));

    }
}
