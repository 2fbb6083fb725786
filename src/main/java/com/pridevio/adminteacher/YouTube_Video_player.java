package com.pridevio.adminteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerView;

import app.adapters.FullscreenChromeClient;

public class YouTube_Video_player extends com.google.android.youtube.player.a_2
		implements com.google.android.youtube.player.b_2.a_2 {
	public static final String apiKey = BaseActivity2.youtubeDeveloperKey;
	private com.google.android.youtube.player.b_2.c_2 playerStateListener = new com.google.android.youtube.player.b_2.c_2() {};
	private com.google.android.youtube.player.b_2.b_3 playbackEventListener = new com.google.android.youtube.player.b_2.b_3() {};
	private YouTubePlayerView youTubeView;
	public static String videoCode="";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.video_player);
		
		videoCode = getIntent().getStringExtra("code");
		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        webView = (WebView) findViewById(R.id.webViewvideo);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        String userVideo = "<html><body style='margin:0;padding:0;'><iframe allow='fullscreen;' id='player' type='text/html' width='100%' height='100%' src='https://www.youtube.com/embed/"+videoCode+"?enablejsapi=1' frameborder='0'></iframe></body></html>";
              webView.loadDataWithBaseURL(null, userVideo, "text/html", "UTF-8", null);
	}

	private com.google.android.youtube.player.b_2.e_2 getYouTubePlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

	@Override
	public void b(com.google.android.youtube.player.b_2.e_2 provider, com.google.android.youtube.player.b_2 player,
			boolean wasRestored) {
		  if (!wasRestored) {

	            player.a(videoCode);

	            player.b(com.google.android.youtube.player.b_2.d_2.DEFAULT);
	        }
		
	}

	@Override
	public void a(com.google.android.youtube.player.b_2.e_2 provider,
			g6.b_2 errorResult) {
		 if (errorResult.c()) {
	            // Attempt to resolve the error
	           errorResult.a(this, 1).show();
	        } else {
	            // Display an error message
	            Toast.makeText(YouTube_Video_player.this, String.format("Error: %s",errorResult
	                .toString()), Toast.LENGTH_LONG).show();
	        }
		
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Retry initializing the player after the error-recovery dialog
            getYouTubePlayerView().a(apiKey, this);
        }
    }
}
