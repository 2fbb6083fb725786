/*
 * Plays the video whose URI string arrives in the "code" extra, looping it until the screen
 * closes.
 */
package com.pridevio.adminteacher;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

public class Mp4VideoPlayer extends Activity {
    VideoView videoView;
    /**
     * Static, so the last URL opened stays readable after this activity is gone; every onCreate
     * overwrites it.
     */
    public static String videoUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp4_video_player);

        videoView=(VideoView)findViewById(R.id.videoView);

        Intent intent=getIntent();


        videoUrl = intent.getStringExtra("code");

        Log.e("Mp4Video_URL",videoUrl);

        Uri video = Uri.parse(videoUrl);
        videoView.setVideoURI(video);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping and start run only once the player is prepared, because playback cannot
                // begin before the source has loaded.
                mp.setLooping(true);
                videoView.start();
            }
        });
    }
}
