/*
 * Shows one student's absence dates in a list. onCreate reads the student, class and school ids
 * from the "Student_data" preferences and binds the views. If NetworkChecker reports a connection,
 * it calls loadAbsents, which posts those ids as JSON to the absents endpoint. The response
 * callback fills the static absentlist with each trimmed date and binds it through
 * AbsentDateAdapter, or shows the no-data layout when the count is zero. The views must be bound
 * before loadAbsents runs, because the callback writes to them.
 */
package com.pridevio.adminteacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.net.json.JsonRequestTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import util.NetworkChecker;
import android.graphics.Color;

public class Student_Attendance extends AppCompatActivity {
	Boolean isConnected =false;
	SharedPreferences prefs;
	NetworkChecker connection;
	private static String REGISTERED_MOBILE = "";
	ListView absents;
	Button backbtn;
	LinearLayout ndata;
	/**
	 * Static, so it is shared by every instance of this screen; it is cleared in onCreate and
	 * again before each parse so that dates from an earlier load are not shown again.
	 */
	static ArrayList<String> absentlist = new ArrayList<String>();
	private static String PARENT_PREF="SchoolParent";
	String student_id,class_id,school_id,module_id,edit_class;
	LinearLayout HOME;

	public void loadAbsents() {
		try {
			JSONObject jsonAbsenteesinput = new JSONObject();
			jsonAbsenteesinput.put("school_id", school_id);
			jsonAbsenteesinput.put("class_id", class_id);
			jsonAbsenteesinput.put("student_id", student_id);

			String url = getResources().getString(R.string.Link) + ApiEndpoints.parentAbsents;
			new JsonRequestTask(Student_Attendance.this, jsonAbsenteesinput, url,new ResponseListener() {
				@Override
				public void onResponse(String response) {
					// Logs the request body and the raw response at error level.
					Log.e("StudentAbsntism", jsonAbsenteesinput + "  " + response);
					try {
						if(response != null && !TextUtils.isEmpty(response)) {
							// Emptied on any non-empty response, before parsing, so repeated loads
							// do not append duplicate dates.
							absentlist.clear();
							try {
								JSONObject parent_absnts = new JSONObject(response);
								// The key name comes from a string resource; any value other than
								// "success" leaves the views unchanged and shows no message.
								if (parent_absnts.getString(getString(R.string.resp)).equals("success")) {
									// The count is turned into a string and compared with "0".
									// With count 0 the background image and no-data layout are
									// shown. With any other count, for example 3, the list is
									// shown and one row is added per element of "absents", so the
									// array length, not count, sets the number of rows.
									String acount=String.valueOf(parent_absnts.getInt("count"));

									if(acount.equals("0")){
										HOME.setBackgroundResource(R.drawable.attendance_bg);
										absents.setVisibility(View.GONE);
										ndata.setVisibility((View.VISIBLE));
									}else {
										HOME.setBackgroundColor(getResources().getColor(R.color.white));
										absents.setVisibility(View.VISIBLE);
										JSONArray absntarray = parent_absnts.getJSONArray("absents");
										for (int i = 0; i < absntarray.length(); i++) {
											JSONObject event = absntarray.getJSONObject(i);
											String date = event.getString("date").trim();
											absentlist.add(date);
										}
									}
									// Set in both branches; for a zero count the list is empty and
									// hidden.
									absents.setAdapter(new AbsentDateAdapter(getApplicationContext(), absentlist));
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(Student_Attendance.this,"Unable to load absents.Please Try Again",Toast.LENGTH_LONG).show();
							}
						}else {
							Toast.makeText(Student_Attendance.this,"Unable to contact server.Please Try Again",Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of using the default back handling.
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used without a null check, so the theme must supply an action bar.
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.ab_bg)));
		ab.setTitle("STUDENT ABSENTEEISM");
		absentlist.clear();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ab.setDisplayShowTitleEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		ab.setDisplayHomeAsUpEnabled(true);
		prefs = getSharedPreferences("Student_data", Context.MODE_PRIVATE);
		// Missing keys fall back to empty strings, which are still sent in the request.
		student_id = prefs.getString("student_id", "");
		class_id = prefs.getString("class_id", "");
		school_id = prefs.getString("school_id", "");
		module_id = prefs.getString("module_id", "");
		edit_class = prefs.getString("edit_class", "");
		// Must come before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_student_attendance);
		absents = (ListView) findViewById(R.id.evhlist);
		HOME = (LinearLayout) findViewById(R.id.linear_lay_list);
		ndata = (LinearLayout)findViewById(R.id.laynoData);
			backbtn = (Button) findViewById(R.id.homebutton);
			backbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Student_Attendance.this.finish();
				}
			});

		// With no connection, only a toast is shown, and the list and no-data layout keep their
		// layout defaults.
		connection = new NetworkChecker(getApplicationContext());
		isConnected = connection.isConnected();
		if (isConnected) {
			loadAbsents();
		}else {
			Toast.makeText(getApplicationContext(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// The toolbar arrow finishes the screen through onBackPressed; the call still falls
			// through to super.
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * getItem returns the position, not the date string.
	 */
	public static class AbsentDateAdapter extends BaseAdapter {
		Context cxt;
		ArrayList<String> abst;
		/**
		 * Static, so each new adapter replaces the inflater used by all of them.
		 */
		private static LayoutInflater inflater = null;

		public AbsentDateAdapter(Context c, ArrayList<String> list1) {
			cxt = c;
			inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			abst = list1;
		}

		@Override
		public int getCount() {
			return abst.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView, and the holder is
			// never stored as a tag.
			ViewHolder holder = new ViewHolder();
			View vi = inflater.inflate(R.layout.attendance, null);

			holder.date = (TextView) vi.findViewById(R.id.atnd);
			holder.date.setText(abst.get(position));
			return vi;
		}

		public class ViewHolder {
			TextView date;
		}
	}
}
