// Stand-in for the YouTube Android Player API's YouTubePlayerView (com.google.android.youtube.player.YouTubePlayerView):
// a plain stand-in for the player, which can't be had. Initializing always succeeds: the listener gets this
// view's player on the main looper. The player records the video it is asked to load by
// showing its id.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView videoText;
    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoText = new TextView(context);
        videoText.setGravity(Gravity.CENTER);
        addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    private final class Player implements YouTubePlayer {

        @Override
        public void loadVideo(String videoId) {
            videoText.setText(videoId);
        }

        /** The stand-in player has one look. */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
