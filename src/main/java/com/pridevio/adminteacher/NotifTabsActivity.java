/*
 * Shows notifications in three swipeable tabs (inbox, sent, compose) using a ViewPager and a
 * TabLayout, plus a compose area that opens a separate compose screen. onCreate must fill the
 * pager adapter before setupWithViewPager, and link the TabLayout before addCustomTabViews,
 * because that method fetches tabs 0 to 2 created from the adapter's pages. Back and the home
 * arrow both replace this screen with the grid screen that matches the stored user type.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import util.PrefsHelper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;

public class NotifTabsActivity extends AppCompatActivity {

	 RelativeLayout composeLayout;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	
	/**
	 * Replaces the default tab views with an icon and a label each. Indexes 0, 1 and 2 match the
	 * order of fragments added in setupViewPager, and getTabAt returns null if fewer tabs exist.
	 */
	private void addCustomTabViews() {
		RelativeLayout tabOne = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		TextView tab1 = (TextView)tabOne.findViewById(R.id.tab);
		tab1.setText("INBOX");
		tab1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inbox, 0, 0, 0);
		tabLayout.getTabAt(0).setCustomView(tabOne);
		RelativeLayout tabTwo = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		TextView tab2 = (TextView)tabTwo.findViewById(R.id.tab);
		tab2.setText("SENT");
		tab2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent, 0, 0, 0);
		tabLayout.getTabAt(1).setCustomView(tabTwo);
		RelativeLayout tabThree = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		TextView tab3 = (TextView)tabThree.findViewById(R.id.tab);
		tab3.setText("COMPOSE");
		tab3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_compose, 0, 0, 0);
		tabLayout.getTabAt(2).setCustomView(tabThree);
	}
	/**
	 * The order of addFragment calls fixes the page positions, and the titles and custom tab views
	 * rely on that order.
	 */
	private void setupViewPager(ViewPager viewPager) {
		TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new InboxFragment(), "INBOX");
		adapter.addFragment(new SentFragment(), "SENT");
		adapter.addFragment(new ComposeFragment(), "COMPOSE");  
		viewPager.setAdapter(adapter);
	}

	 /**
	  * Keeps fragments and titles in two parallel lists. Only addFragment appends, always one item
	  * to each, so one position indexes both.
	  */
	 class TabsPagerAdapter extends FragmentPagerAdapter {
	       private final List<Fragment> fragments = new ArrayList<>();
	       private final List<String> tabTitles = new ArrayList<>();
	       public TabsPagerAdapter(FragmentManager fm) {
	           super(fm);
	       }
	       @Override
	       public int getCount() {
	           return fragments.size();
	       }
	       @Override
	       public CharSequence getPageTitle(int position) {
	           return tabTitles.get(position);
	       }
	       @Override
	       public Fragment getItem(int position) {
	           return fragments.get(position);
	       }
	       public void addFragment(Fragment fragment, String title) {
	           fragments.add(fragment);
	           tabTitles.add(title);
	       }
	}
	   @Override
	   public void onBackPressed() {
	       // Other user types go back to GridActivity. finish below keeps this screen from staying
	       // under the grid.
	       Intent intent = new Intent(NotifTabsActivity.this, GridActivity.class);
	       // Types "10" and "2" go back to their own grid, as LoginAs chooses it: the technician's when a
	       // technicianid is stored, else the employee's (teachers and employees).
	       if (PrefsHelper.getUserType().equals("10") || PrefsHelper.getUserType().equals("2"))
	           intent.setClass(this, TextUtils.isEmpty(getSharedPreferences("userDetails", MODE_PRIVATE).getString("technicianid", ""))
	                   ? GridActivity_employee.class : GridActivity_technician.class);
           startActivity(intent);
           finish();
	   }
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_custom_view_icon_text_tabs);

	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(NotifTabsActivity.this,R.color.ab_bg)));
	        actionBar.setTitle("Notifications");
			actionBar.setDisplayShowHomeEnabled(true);
	        actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        actionBar.setDisplayShowTitleEnabled(true);
	        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        // The pager is given its pages before the TabLayout is linked, so the tabs are created
	        // from those pages.
	        viewPager = (ViewPager) findViewById(R.id.viewpager);
	       setupViewPager(viewPager);
	        tabLayout = (TabLayout) findViewById(R.id.tabs);
	        tabLayout.setupWithViewPager(viewPager);
	        addCustomTabViews();


			composeLayout= (RelativeLayout) findViewById(R.id.compose_rlay);

			composeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the compose screen on top without finishing this one.
					Intent i = new Intent(NotifTabsActivity.this,com.pridevio.adminteacher.newNotifications.Compose_notif_new_act.class);
					startActivity(i);
				}
			});

	  }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	           case android.R.id.home:
	                   // Home routes through onBackPressed, which picks the grid screen and
	                   // finishes this activity.
	                   onBackPressed();
	              break; 
	        }
	        return super.onOptionsItemSelected(item);
	    }
	}
