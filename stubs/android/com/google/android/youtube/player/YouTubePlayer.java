// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player.YouTubePlayer):
// a = loadVideo (inherited from the shrunk spelling b_2). OnInitializedListener is overridden under shrunk names:
// b = onInitializationSuccess, a = onInitializationFailure.
package com.google.android.youtube.player;

public interface YouTubePlayer extends b_2 {
    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT
    }

    interface OnInitializedListener {
        void a(Provider provider, YouTubeInitializationResult error);

        void b(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    interface Provider extends b_2.e_2 {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
