/*
 * Shows the tl_footer layout and nothing else; it reads no extras and sets no listeners.
 */
package com.pridevio.adminteacher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ViewHomeWork extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tl_footer);

    }
}
