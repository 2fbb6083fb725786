// Stand-in for the YouTube Android Player API's YouTubeBaseActivity under its shrunk name
// (com.google.android.youtube.player.a_2).
package com.google.android.youtube.player;

public class a_2 extends YouTubeBaseActivity {
}
