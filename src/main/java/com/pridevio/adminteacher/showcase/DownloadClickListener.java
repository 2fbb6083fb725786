/*
 * Downloads the image on the gallery's current page when the attached view is clicked, then passes
 * the saved file to the gallery activity to open. onClick shows a progress dialog and sets up the
 * downloader. It builds the remote address from a string resource, the activity's school id and
 * the page's image name, and saves into an app-named folder under the external cache directory. On
 * completion the local path is rebuilt and handed to the activity's openFile; on error only a
 * toast is shown.
 */
package com.pridevio.adminteacher.showcase;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
    /**
     * Indexed by the pager's current item, so it must list one name per page in the adapter's
     * order.
     */
    final String[] imageNames;

    /**
     * Read for its viewPager and schoolId, and called back through openFile once the file is
     * saved.
     */
    final Showcase_image_gallery activity;

    /**
     * @param showcase_image_gallery allows to access the current activity
     * @param ss                     the image names shown in the gallery
     */
    DownloadClickListener(Showcase_image_gallery showcase_image_gallery, String[] ss) {

        this.activity = showcase_image_gallery;

        this.imageNames = ss;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed in the completion callbacks below, on success and on failure.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Downloading..");
        dialog.show();

        // With the database enabled, the downloader records download state in a database.
        PRDownloaderConfig c = PRDownloaderConfig.newBuilder().
                setDatabaseEnabled(true).
                        build();

        // Runs on every click, before any download is started.
        PRDownloader.initialize(activity, c);
        // Captured now because the completion callback runs later, when the shown page may have
        // changed.
        final String fileName = imageNames[activity.viewPager.getCurrentItem()];


        // For image "a.jpg" and school id "12", the file at Image_url + "12/a.jpg" is saved as
        // a.jpg in <external cache>/<app_name>/AssignmentFiles.
        PRDownloader.download(activity.getApplicationContext().getResources().getString(R.string.Image_url) + activity.schoolId + "/" + imageNames[activity.viewPager.getCurrentItem()], activity.getApplicationContext().
                getExternalCacheDir() + "/" + activity.getResources().getString(R.string.app_name) + "/AssignmentFiles", imageNames[activity.viewPager.getCurrentItem()])
                .build().
                setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                })
                .setOnProgressListener(new OnProgressListener() {
                    // Progress is not reported, so the dialog keeps its fixed message until it is
                    // dismissed.
                    @Override
                    public void onProgress(Progress ds) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The path is rebuilt from the same directory and the name of the page the
                        // download started for, so it matches even if another page is shown now.
                        File file = new File(activity.getApplicationContext().
                                getExternalCacheDir() + "/" + activity.getResources().getString(R.string.app_name) + "/AssignmentFiles", fileName);
                        dialog.dismiss();

                        activity.openFile(file);

                    }

                    @Override
                    public void onError(Error ds) {
                        dialog.dismiss();
                        // No file is opened on failure.
                        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                    }


                });

    }
}
