/*
 * Shows notifications as action-bar navigation tabs kept in step with a ViewPager filled by
 * NotifPagerAdapter. Choosing a tab moves the pager to the same position, and swiping the pager
 * selects the tab at the new page. Back and the home arrow both start GridActivity and finish this
 * screen.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.tabs.adapter.NotifPagerAdapter;

public class Notifications extends AppCompatActivity implements ActionBar.TabListener{

	// Declare Tab Variables
	private ActionBar actionBar;
	private ViewPager viewPager;
	private NotifPagerAdapter pagerAdapter;
	/**
	 * Parallel to tabIcons. Entry i supplies the text and icon of tab i.
	 */
	private String[] tabTitles = { " INBOX"," SENT"," COMPOSE"};
	private int[] tabIcons = { R.drawable.inbox,R.drawable.sent,R.drawable.compose};
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	   @Override
	   public void onBackPressed() {
	       Intent intent = new Intent(Notifications.this, GridActivity.class);
           startActivity(intent);
	       finish();
	   }
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mytabactivity);

		viewPager = (ViewPager) findViewById(R.id.pager);
		 actionBar = getSupportActionBar();
	    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("NOTIFICATIONS");
        actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        
		// Initializ Pager Adapter

		pagerAdapter = new NotifPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		// Initizde the Tab Layout
		// Enable Tabs on Action Bar
		actionBar.setHomeButtonEnabled(true);
		// Tabs navigation mode is what makes the tabs added below appear on the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Set Tab Icon and Titles
		// We can set Tab icon or/and Tab Title
		// We are adding both
		for (int i = 0; i < tabTitles.length; i++) {
		  // Tabs are added in array order, so tab position i matches pager page i, which
		  // onTabSelected relies on.
		  actionBar.addTab(    
		  actionBar.newTab().setText(tabTitles[i])
		  .setIcon(tabIcons[i])
		  .setTabListener(this));
		}
		// On swiping the pager, highlight the respective tab
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			// Selecting the tab for the new page calls onTabSelected, which sets the pager to that
			// same page.
			@Override
			public void onPageSelected(int arg0) {
				// Select the Tab
				actionBar.setSelectedNavigationItem(arg0);
			}
		});
	}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) {
		       case android.R.id.home:
		    	    // Same route as onBackPressed. With no break, control then reaches the
		    	    // superclass call.
		    	    Intent intent = new Intent(Notifications.this, GridActivity.class);
		            startActivity(intent);
		            finish();
		    }  
		    return super.onOptionsItemSelected(item);
		}
	//Overide all the methods

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
	/**
	 * Tab position and pager page share indexes, so the tab position can be passed straight to the
	 * pager.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		//On selecting the Tab
		viewPager.setCurrentItem(tab.getPosition());
	}
}
