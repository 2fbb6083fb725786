/*
 * Ties a ViewPager of two upload pages to two action-bar tabs and keeps them in step: selecting a
 * tab moves the pager, and swiping the pager selects the tab. The adapter is set before the tabs
 * are added, and the extra is checked last so the chosen page is applied once both listeners are
 * in place.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.showcase.CircularsViewAct;

/**
 * Upload tabs of the circulars, built like MyTabActivity: images (CircularUploadFragment) and PDF
 * (UploadPdfFragment), through TabPagerAdapter. The extra "fragment" = "1" opens the PDF tab; the
 * button beside the pager opens the circulars list.
 */
public class CircularsTabAct extends AppCompatActivity implements
		ActionBar.TabListener {
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;
	private ActionBar actionBar;
	// Tab titles
	private String[] tabTitles = { " Images"," PDF" };
	/**
	 * Index-aligned with tabTitles: tab i takes title i and icon i, so the two arrays must keep
	 * the same length.
	 */
	private int[] tabIcons={R.drawable.photo,R.drawable.pdf_upload};
	ImageView circularsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytabactivity2);

		pager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
		actionBar.setTitle("Circulars");
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		circularsButton=(ImageView)findViewById(R.id.showcase);
		circularsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CircularsTabAct.this, CircularsViewAct.class));
			}
		});
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		actionBar.setHomeButtonEnabled(true);
		// tab navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in array order, so the position of each tab equals the index of its pager
		// page.
		for (int i = 0; i < tabTitles.length; i++) {
			actionBar.addTab(actionBar.newTab().setText(tabTitles[i])
					.setIcon(tabIcons[i]).setTabListener(this));
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab bar in step when the user swipes between pages.
				actionBar.setSelectedNavigationItem(arg0);
			}
		});
		Intent intent=getIntent();
		// hasExtra is checked first so that a missing extra never reaches equals; only the string
		// "1" selects the PDF page, and any other value leaves the first page showing.
		if(intent.hasExtra("fragment")&&intent.getStringExtra("fragment").equals("1")){
			// Changing the page also fires onPageSelected, which selects the matching tab.
			pager.setCurrentItem(1);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab arg0, FragmentTransaction arg1) {
		// Tab positions follow the order in which the tabs were added, which matches the page
		// indices.
		pager.setCurrentItem(arg0.getPosition());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow enabled in onCreate acts as back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
