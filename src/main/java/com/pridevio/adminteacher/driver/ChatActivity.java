/*
 * Shows the notificationview layout; its submit button opens MainActivity and finishes this
 * screen, so pressing back from MainActivity does not return here.
 */
package com.pridevio.adminteacher.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pridevio.adminteacher.R;

public class ChatActivity extends Activity {

    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notificationview);

        submitButton = (Button) findViewById(R.id.btnsubmitView);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChatActivity.this, MainActivity.class));
                // Finishing right after the start removes this screen from the back stack.
                finish();
            }
        });
    }
}
