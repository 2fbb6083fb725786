/*
 * Admin home screen: it shows a six-tile menu grid, with the school name in the title bar. The
 * school name is read from the SchoolUser table in the app's local SQLite database. Each tile
 * position opens its own activity. Back sends the user to the device's home screen instead of
 * closing this activity.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridActivityAdmin extends AppCompatActivity {

	/**
	 * menuLabels and menuIcons are parallel by index. The onCreate loop reads the first six of
	 * each, and their order must match the position checks in the click listener.
	 */
	String[] menuLabels = { "SHOWCASE", "HOMEWORK",
				"NOTIFICATIONS", "ATTENDANCE", "EVENT CALENDER","SETTINGS"};
	int[] menuIcons = { R.drawable.showcase,
			R.drawable.homework,
			R.drawable.notifications,
			R.drawable.attendance,
			R.drawable.events,
			R.drawable.settings};
	SharedPreferences sharedPreferences;
	/**
	 * Set in onCreate to the app's databases directory; it is static, so all instances share it.
	 */
	private static String dataDir = "";
	private static String databaseName = "SchoolUser";
	SQLiteDatabase Db3;
	String schoolPath;
	String schoolname = "";
	String pkey;
	String empty = "";
	@Override
	public void onBackPressed() {
		// Starts the launcher home screen without finishing this activity, so the activity stays
		// in its task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
		actionBar.setBackgroundDrawable(colorDrawable);

		try {
			//Database
			dataDir = getApplicationInfo().dataDir + "/databases/";
			sharedPreferences = getApplicationContext().getSharedPreferences(
					"Myapp", MODE_PRIVATE);
			// This second assignment replaces the first, so pkey is read from the "AppId"
			// preferences.
			sharedPreferences = getSharedPreferences("AppId",
					Context.MODE_WORLD_READABLE);

			pkey = sharedPreferences.getString("pkey", "");

			schoolPath = dataDir + databaseName;
			// openOrCreateDatabase creates an empty file if none exists. The query then fails on
			// the missing table, the outer catch logs the error, and schoolname stays "".
			Db3 = SQLiteDatabase.openOrCreateDatabase(schoolPath, null);
			try {
				Cursor C3 = Db3.rawQuery("select school_name from SchoolUser",
						null);
				try {
					// With no rows, moveToFirst returns false and getString throws; the finally
					// blocks still close the cursor and database, and the title stays empty.
					C3.moveToFirst();
					schoolname = C3.getString(C3.getColumnIndex("school_name"));
				} finally {
					C3.close();
				}
			} finally {
				Db3.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// toUpperCase uses the default locale, which the DefaultLocale suppression on onCreate
		// covers.
		actionBar.setTitle(schoolname.toUpperCase());

		List<Map<String, String>> gridViewItemsList = new ArrayList<Map<String, String>>();
		Map<String, String> map;

		// Each map holds a label and its drawable id as text. For i = 2 this gives "NOTIFICATIONS"
		// and the notifications drawable id. SimpleAdapter parses that text back into a resource
		// id for the image view.
		for (int i =0 ; i < 6; i++) {
			map = new HashMap<String, String>();

			map.put("imgnames", menuLabels[i]);
			map.put("images", Integer.toString(menuIcons[i]));

			gridViewItemsList.add(map);

		}
		String[] from = { "images", "imgnames" };

		int[] to = { R.id.images, R.id.imgnames };

		SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(),
				gridViewItemsList, R.layout.gridview_layout,
				from, to);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Positions follow the tile order, so tapping the fifth tile (position 4) opens
				// EventsHolidays.
				if (position == 0) {
					Intent i = new Intent(GridActivityAdmin.this,
							MyTabActivity.class);
					startActivity(i);
				}
				if (position == 1) {
					Intent i = new Intent(GridActivityAdmin.this,
							Homework_new.class);
					startActivity(i);
				}
				if (position == 2) {
					Intent i = new Intent(GridActivityAdmin.this,
							NotifTabsActivity.class);
					startActivity(i);
				}
				if (position == 3) {
					Intent i = new Intent(GridActivityAdmin.this,
							Attendance.class);
					startActivity(i);
				}
				if (position == 4) {
					Intent i = new Intent(com.pridevio.adminteacher.GridActivityAdmin.this,
							EventsHolidays.class);
					startActivity(i);
				}
				if (position == 5) {
					Intent i = new Intent(com.pridevio.adminteacher.GridActivityAdmin.this,
							Settings.class);
					startActivity(i);
				}
			}
		});

	}

	/**
	 * The up arrow calls onBackPressed, which opens the device home screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
