/*
 * Plays a YouTube video whose id arrives in the "code" intent extra. onCreate embeds the id in an
 * iframe inside a JavaScript-enabled WebView with a FullscreenChromeClient. The class also
 * implements the YouTube player callbacks: a successful init loads videoCode unless the player was
 * restored. A recoverable failure shows the library's error dialog with request code 1, and
 * onActivityResult then calls initialize on the player view again with apiKey. onCreate looks up
 * the YouTubePlayerView but does not initialize it.
 */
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
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class YouTube_Video_player extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener {
	public static final String apiKey = BaseActivity2.youtubeDeveloperKey;
	private YouTubePlayer.PlayerStateChangeListener playerStateListener = new YouTubePlayer.PlayerStateChangeListener() {};
	private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {};
	private YouTubePlayerView youTubeView;
	/**
	 * Static, so each onCreate overwrites it; onInitializationSuccess reads the same value.
	 */
	public static String videoCode="";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.video_player);
		
		// If the extra is missing, this is null and the concatenation below inserts the text
		// "null" as the video id.
		videoCode = getIntent().getStringExtra("code");
		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        webView = (WebView) findViewById(R.id.webViewvideo);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        // The enablejsapi=1 query parameter turns on the embed's JavaScript API;
        // allow='fullscreen' lets the iframe request fullscreen through the chrome client set
        // above.
        String userVideo = "<html><body style='margin:0;padding:0;'><iframe allow='fullscreen;' id='player' type='text/html' width='100%' height='100%' src='https://www.youtube.com/embed/"+videoCode+"?enablejsapi=1' frameborder='0'></iframe></body></html>";
              webView.loadDataWithBaseURL(null, userVideo, "text/html", "UTF-8", null);
	}

	/**
	 * Looks the player view up again on each call instead of using the youTubeView field.
	 */
	private YouTubePlayer.Provider getYouTubePlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		  // A restored player keeps its own state, so the video is loaded and styled only on a
		  // fresh initialization.
		  if (!wasRestored) {

	            player.loadVideo(videoCode);

	            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
	        }
		
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorResult) {
		 // The dialog uses request code 1, the same code onActivityResult checks before retrying.
		 if (errorResult.isUserRecoverableError()) {
	            // Attempt to resolve the error
	           errorResult.getErrorDialog(this, 1).show();
	        } else {
	            // Display an error message
	            Toast.makeText(YouTube_Video_player.this, String.format("Error: %s",errorResult
	                .toString()), Toast.LENGTH_LONG).show();
	        }
		
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1 triggers a retry, whatever the resultCode.
        if (requestCode == 1) {
            // Retry initializing the player after the error-recovery dialog
            getYouTubePlayerView().initialize(apiKey, this);
        }
    }
}
