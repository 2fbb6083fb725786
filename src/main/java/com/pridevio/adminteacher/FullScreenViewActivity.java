/*
 * Prepares a full-screen pager screen. onCreate builds the post-images URL from the base link
 * resource, binds the ViewPager, creates an Admin_Showcase and copies Admin_Showcase's static
 * userId into showcaseData.
 */
package com.pridevio.adminteacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class FullScreenViewActivity extends Activity {

	private ViewPager pager;
	private Admin_Showcase showcase;
    private String showcaseData;

    // Resources are only available once the activity is attached, so this is set in onCreate
    private String postImagesUrl;
    ArrayList<String> imageUrls = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postImagesUrl = getString(R.string.Link)+"get-post-images.php";
        setContentView(R.layout.activity_fullscreen_view);

        pager = (ViewPager) findViewById(R.id.pager);

        showcase = new Admin_Showcase();

        Intent i = getIntent();
        i.getIntExtra("position", 0);
        i.getStringExtra("showcase");
        // Reads the static field on the class, so the value is whatever Admin_Showcase.userId
        // holds when this screen is created.
        showcaseData = Admin_Showcase.userId.toString();

    }

}
