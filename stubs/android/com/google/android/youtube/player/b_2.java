// Stand-in for the YouTube Android Player API's YouTubePlayer under its shrunk name
// (com.google.android.youtube.player.b_2): a = loadVideo, b = setPlayerStyle. Nested: a_2 = OnInitializedListener
// (b = onInitializationSuccess, a = onInitializationFailure), e_2 = Provider (a = initialize), d_2 = PlayerStyle,
// c_2 = PlayerStateChangeListener, b_3 = PlaybackEventListener. YouTubePlayer extends it.
package com.google.android.youtube.player;

public interface b_2 {
    void a(String videoId);

    void b(d_2 style);

    enum d_2 {
        DEFAULT
    }

    interface a_2 {
        void b(e_2 provider, b_2 player, boolean wasRestored);

        void a(e_2 provider, g6.b_2 error);
    }

    interface e_2 {
        void a(String developerKey, a_2 listener);
    }

    interface c_2 {
    }

    interface b_3 {
    }
}
