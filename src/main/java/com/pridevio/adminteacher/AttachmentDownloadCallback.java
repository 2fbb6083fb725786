package com.pridevio.adminteacher;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.File;

import download.DownloadCompleteListener;
import download.DownloadError;

/**
 * Opens the file from external cache/app_name/Invoices, which must stay the same directory
 * openAttachment passes to Downloader. On error, only a log line is written and the progress
 * dialog is not dismissed.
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

    }
}
