/*
 * Plays one YouTube video full screen, taking the video id from the intent extra "code". onCreate
 * stores the id and starts player initialization. A successful start loads the video unless the
 * player restored its own state. A recoverable failure shows the library's error dialog with
 * request code 1, and a result for that code runs initialization again. Other failures show a
 * toast.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class Video_player extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	private YouTubePlayerView youTubeView;
	/**
	 * Static, so it holds the id from the most recently created player and is shared by every
	 * instance.
	 */
	public static String videoCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player);
		Intent intent = getIntent();
		videoCode = intent.getStringExtra("code");
		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	/**
	 * Finds the same player view that youTubeView holds, for use as the provider when
	 * initialization is retried.
	 */
	private YouTubePlayer.Provider getYouTubeView() {

		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	public void onInitializationFailure(
			YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, 1).show();
		} else {

			Toast.makeText(this, String.format("Error: %s", errorReason.toString()), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(
			YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// A restored player already has its video and position, so loading again would restart
		// playback.
		if (!wasRestored) {
			player.loadVideo(videoCode);
			player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used for the error dialog in onInitializationFailure, so only
		// that return retries initialization.
		if (requestCode == 1) {
			getYouTubeView().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}
}
