/*
 * Shows the newnotif layout under an action bar titled Notification, with the up arrow enabled and
 * drawn with the ic_launche mipmap icon.
 */
package com.pridevio.adminteacher.driver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pridevio.adminteacher.R;

public class NewNotif extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newnotif);
        getSupportActionBar().setTitle("Notification");
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launche);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
