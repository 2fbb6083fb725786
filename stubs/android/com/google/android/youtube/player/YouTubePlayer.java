// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player.YouTubePlayer).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * Only DEFAULT is defined here; the YouTube API also has MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    interface OnInitializedListener {
        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface PlayerStateChangeListener {
    }

    interface PlaybackEventListener {
    }
}
