/*
 * Activity that only inflates the connect-page layout on creation; it holds no state and sets no
 * listeners.
 */
package com.pridevio.adminteacher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Connect_page extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_page);
    }
}
