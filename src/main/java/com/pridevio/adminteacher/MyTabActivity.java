/*
 * Hosts the "Showcase" screen, which has Photos and Videos tabs in action-bar tab mode and a
 * ViewPager fed by TabsPagerAdapter. Tab and pager stay in sync both ways: selecting a tab moves
 * the pager, and swiping the pager selects the tab. Each launch clears the "video_url" preference.
 * It then stores plain text shared through ACTION_SEND there and asks for page index 2. A
 * "fragment" extra equal to "2" also asks for that page, and the showcase icon opens
 * ShowCase_updated.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.showcase.ShowCase_updated;

import adapter.TabsPagerAdapter;
import util.PrefsHelper;

public class MyTabActivity extends AppCompatActivity implements
		ActionBar.TabListener {
	private ViewPager pager;
	private TabsPagerAdapter pagerAdapter;
	private ActionBar actionBar;
	// Tab titles
	private String[] tabTitles = { " Photos"," Videos" };
	/**
	 * Paired with tabTitles by index; the tab loop runs over tabTitles.length, so this array needs
	 * at least that many entries.
	 */
	private int[] tabIcons={R.drawable.photo,R.drawable.video};
	ImageView showcaseButton;
	@Override
	public void onBackPressed() {
		MyTabActivity.this.finish();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytabactivity2);

		pager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		ColorDrawable colorDrawable
				= new ColorDrawable(Color.parseColor("#27547e"));

		actionBar.setBackgroundDrawable(colorDrawable);

		String message="Showcase";
		actionBar.setTitle(message);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Intent intent=getIntent();

		showcaseButton=(ImageView)findViewById(R.id.showcase);

		showcaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyTabActivity.this,ShowCase_updated.class);
				startActivity(intent);
			}
		});
		// Initiliza the Page Changer Adapter
		pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		actionBar.setHomeButtonEnabled(true);
		// tab navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in array order, so each tab's position equals its index in tabTitles.
		for (int i = 0; i < tabTitles.length; i++) {
			actionBar.addTab(actionBar.newTab().setText(tabTitles[i])
					.setIcon(tabIcons[i]).setTabListener(this));
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Swipes update the selected tab; onTabSelected then sets the same page, which
				// ends the loop between the two.
				actionBar.setSelectedNavigationItem(arg0);
			}
		});

		// Cleared first, so a URL shared on an earlier launch does not remain once this launch has
		// no shared text.
		PrefsHelper.putString(getApplicationContext(), "video_url","");
		Intent i = getIntent();
		String action = i.getAction();
		String type = i.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// Only plain-text shares are stored; other send types leave the preference empty.
			if ("text/plain".equals(type) ) {
				Log.e("incoming_data",String.valueOf(i.getStringExtra(Intent.EXTRA_TEXT)));
				String incoming_text = i.getStringExtra(Intent.EXTRA_TEXT);
				PrefsHelper.putString(getApplicationContext(), "video_url", incoming_text);
				pager.setCurrentItem(2);

			}
		}

		// The check runs after the share handling, so both can request page index 2; this one
		// scrolls smoothly.
		if(intent!=null&&intent.hasExtra("fragment")){
			if(intent.getStringExtra("fragment").equals("2")){
				pager.setCurrentItem(2,true);
			}
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab arg0, FragmentTransaction arg1) {
		// The tab position is used as the page index directly.
		pager.setCurrentItem(arg0.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toolbar up arrow behaves like Back and finishes this activity.
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
