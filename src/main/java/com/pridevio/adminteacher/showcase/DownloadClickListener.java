package com.pridevio.adminteacher.showcase;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.pridevio.adminteacher.R;

import m2.a_2;
import m2.b_2;
import m2.c_2;
import m2.d_2;
import m2.e_2;
import m2.f_2;
import m2.g_2;
import m2.h_2;
import m2.j_2;

import java.io.File;

/**
 * Downloads the image on the pager's current page into the external cache under app name +
 * "/AssignmentFiles", then hands that file to openFile.
 */
class DownloadClickListener implements View.OnClickListener {
    final String[] imageNames;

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

        h_2 c = h_2.f().
                c(true).
                        a();

        g_2.c(activity, c);
        final String fileName = imageNames[activity.viewPager.getCurrentItem()];


        // The URL is Image_url + schoolId + "/" + image name, and the file keeps that same name
        // inside the cache folder.
        g_2.b(activity.getApplicationContext().getResources().getString(R.string.Image_url) + activity.schoolId + "/" + imageNames[activity.viewPager.getCurrentItem()], activity.getApplicationContext().
                getExternalCacheDir() + "/" + activity.getResources().getString(R.string.app_name) + "/AssignmentFiles", imageNames[activity.viewPager.getCurrentItem()])
                .a().
                F(new f_2() {
                    @Override
                    public void a() {

                    }
                })
                .D(new d_2() {
                    @Override
                    public void e() {

                    }
                })
                .C(new b_2() {
                })
                .E(new e_2() {
                    @Override
                    public void a(j_2 ds) {

                    }
                })
                .K(new c_2() {
                    @Override
                    public void a() {
                        // The path is rebuilt from the same directory and the name of the page the
                        // download started for, so it matches even if another page is shown now.
                        File file = new File(activity.getApplicationContext().
                                getExternalCacheDir() + "/" + activity.getResources().getString(R.string.app_name) + "/AssignmentFiles", fileName);
                        dialog.dismiss();

                        activity.openFile(file);

                    }

                    @Override
                    public void b(a_2 ds) {
                        dialog.dismiss();
                        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                    }


                });

    }
}
