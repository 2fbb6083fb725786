/*
 * Plays a video page full screen. The title bar and action bar are removed first, then a WebView
 * with JavaScript enabled loads the URL given in the "video_id" extra.
 */
package com.pridevio.adminteacher;

import android.Manifest;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class VimeoVideoActivity extends AppCompatActivity {

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call and the
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_web);
        getSupportActionBar().hide();
        ActivityCompat.requestPermissions(VimeoVideoActivity.this, new String[]{Manifest.permission.INTERNET}, 111);

        webView = findViewById(R.id.videoView);
        String url = getIntent().getStringExtra("video_id");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The extra is loaded exactly as given, so it must already be a complete URL.
        webView.loadUrl(url);
    }


}
