package com.pridevio.adminteacher;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import download.DownloadCompleteListener;
import download.DownloadError;

/**
 * Opens the file from external cache/app_name/Invoices, which must stay the same directory
 * openAttachment passes to Downloader. On error, a log line is written, the progress
 * dialog is dismissed and the user is shown a message.
 */
class AttachmentDownloadCallback implements DownloadCompleteListener {
    private final TicketDetailsResponseListener listener;
    private final String fileName;
    private final ProgressDialog progressDialog;

    AttachmentDownloadCallback(TicketDetailsResponseListener listener, String fileName, ProgressDialog progressDialog) {
        this.listener = listener;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onDownloadComplete() {
        File file = new File(listener.activity.getExternalCacheDir() + "/" + listener.activity.getResources().getString(R.string.app_name) + "/" + "Invoices", fileName);
        progressDialog.dismiss();
        listener.activity.openFile(file);
    }

    @Override
    public void onError(DownloadError downloadError) {
        Log.e("error", downloadError.toString());
        progressDialog.dismiss();
        Toast.makeText(listener.activity, "Download failed", Toast.LENGTH_SHORT).show();

    }
}
