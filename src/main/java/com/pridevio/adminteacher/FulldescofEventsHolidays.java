/*
 * Shows the details of one event and lets the user send an SMS or notification alert for it.
 * onCreate reads the event id, school id, logo and userType from the intent extras, and shows the
 * alert buttons according to the "Eventsmodule" preferences. When online, it posts the school and
 * event ids to view-event.php through fetchEventDetails, whose reply fills the event fields and
 * text views. The alert buttons call sendEventAlert, whose reply opens a success or failure
 * dialog; the dialogs route to a home screen by userType. The edit action passes the fetched
 * fields onward, so it carries null values until the fetch has filled them.
 */
package com.pridevio.adminteacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.NetworkChecker;

public class FulldescofEventsHolidays extends AppCompatActivity {
	
	private ActionBar actionBar;
	TextView titleView, startDateView, endDateView, descView, startTimeView, endTimeView;
	CircularImageView logoView;
	NetworkChecker networkChecker;
	/**
	 * The event text fields are written only by fetchEventDetails and read by the edit action. The
	 * ids and userType come from the intent extras and stay null when the activity starts without
	 * extras.
	 */
	String eventId, schoolId, logo, eventTitle, startDate, endDate, startTime, endTime, description, imageUrl,userType;
	Boolean isConnected = false;
	/**
	 * Static, so every instance of this activity shares one list; onCreate clears it before each
	 * connected fetch.
	 */
	static ArrayList<Bitmap> cachedBitmaps = new ArrayList<>();
	Button notifButton,smsButton;
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shown when the alert request returns a status other than "success", or no readable status.
	 * The dialog cannot be cancelled, so the user must press one of its two buttons.
	 */
	private void showFailedDialog() {
		final Dialog success = new Dialog(this);
		success.setContentView(R.layout.custom_popup_failed);
		success.setCancelable(false);
		TextView tv = (TextView) success.findViewById(R.id.text);
		Button refresh = (Button) success.findViewById(R.id.button1);
		Button no = (Button) success.findViewById(R.id.button2);

		tv.setText("Unable to Sent, Please try again.");
		// The first button opens a screen chosen by userType: "10" or "2" open
		// GridActivity_employee, "1" or "13" open GridActivity, and any other value opens
		// SplashActivity.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context;
				// For userType "13" this test fails and the next one matches, so GridActivity
				// opens.
				if(userType.equals("10")||userType.equals("2")) {
					context = FulldescofEventsHolidays.this;
					Intent intent = new Intent(FulldescofEventsHolidays.this, GridActivity_employee.class);
					context.startActivity(intent);
				}else if(userType.equals("1")||userType.equals("13")) {
					context = FulldescofEventsHolidays.this;
					Intent intent = new Intent(FulldescofEventsHolidays.this.getApplicationContext(), GridActivity.class);
					context.startActivity(intent);
				}else {
					context = FulldescofEventsHolidays.this;
					Intent intent = new Intent(FulldescofEventsHolidays.this, SplashActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// The second button only closes the dialog, so the user stays on this event.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				success.dismiss();
			}
		});
		success.show();
	}
	
	
	/*Sends the event alert as SMS (type "1") or notification (type "2")*/
	private void sendEventAlert(String type) {
		// The endpoint is the base address in R.string.Link followed by the script name.
		String eventAlertLink = getString(R.string.Link) + "sendEventAlerts.php";

		JSONObject eventAlertJson = new JSONObject();
		// A JSONException here is only printed, and the request still goes out with whatever keys
		// were put.
		try {
			eventAlertJson.put("school_id", schoolId);
			eventAlertJson.put("event_id", eventId);
			eventAlertJson.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The listener reads type and eventAlertJson from the enclosing call, so each reply is
		// matched to the request that produced it.
		JsonRequestSilentTask task2 = new JsonRequestSilentTask(FulldescofEventsHolidays.this, eventAlertJson, eventAlertLink, new ResponseListener() {
			@Override
			public void onResponse(String result) {
				Log.e("AlertResponse",eventAlertJson.toString()+"  "+result);
				// A null or empty result is reported as a network problem. A reply that is not
				// JSON, or has no "status", is logged and shows the failure dialog.
				if (result != null && !result.equals("")) {
					try {
						JSONObject mainJsonObject = new JSONObject(result);

						String status = mainJsonObject.getString("status");
						// Only the exact text "success" counts; for example "Success" or "failed"
						// opens the failure dialog.
						if (status.equals("success")) {
							String pushMsg;
							// Type "1" gives the SMS message; any other type, including "2", gives
							// the notification message.
							if(type.equals("1"))
								pushMsg = "SMS Sent Successfully";
							else
								pushMsg = "Notification Sent Successfully";
							showSuccessDialog(pushMsg);
						}
						else {
							showFailedDialog();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						showFailedDialog();
					}
				} else {
					Toast.makeText(FulldescofEventsHolidays.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
				}
			}
		});
		task2.execute();
	}

	/**
	 * Hides the section that holds the first two buttons and shows the third, so OK is the only
	 * action. OK routes by userType in the same way as the failure dialog's first button. The
	 * dialog is not cancellable and is not dismissed before the new screen starts.
	 */
	private void showSuccessDialog(String  msg) {
		final Dialog success = new Dialog(this);
		success.setContentView(R.layout.custom_popup);
		success.setCancelable(false);
		TextView tv = (TextView) success.findViewById(R.id.text);
		Button refresh = (Button) success.findViewById(R.id.button1);
		Button no = (Button) success.findViewById(R.id.button2);
		Button ok = (Button) success.findViewById(R.id.button3);
		LinearLayout ll = (LinearLayout) success.findViewById(R.id.layout);
		ll.setVisibility(View.GONE);
		ok.setVisibility(View.VISIBLE);

		tv.setText(msg);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context;
				if(userType.equals("10")||userType.equals("2")) {
					context = FulldescofEventsHolidays.this;
					Intent intent = new Intent(FulldescofEventsHolidays.this, GridActivity_employee.class);
					context.startActivity(intent);
				}else if(userType.equals("1")||userType.equals("13")) {
					context = FulldescofEventsHolidays.this;
					Intent intent = new Intent(FulldescofEventsHolidays.this.getApplicationContext(), GridActivity.class);
					context.startActivity(intent);
				}else {
					context = FulldescofEventsHolidays.this;
					Intent intent = new Intent(FulldescofEventsHolidays.this, SplashActivity.class);
					context.startActivity(intent);
				}
			}
		});

		success.show();
	}

	// Method To Get The EventDescription
	public void fetchEventDetails(JSONObject eventDescJson, String eventImagelink) {
		JsonRequestSilentTask imgDescTask = new JsonRequestSilentTask(this, eventDescJson, eventImagelink, new ResponseListener() {
			Bitmap schoolImage = null;
			String noError = "noerror";
			@Override
			public void onResponse(String result) {

				if (result != null && !result.equals("")) {
					try {
						// Any exception is logged and shown as a toast, so a missing key can
						// leave the screen partly filled.
						JSONObject mainJsonObject = new JSONObject(result);
						Log.e("eventDescResult", mainJsonObject.toString());
						// Both lines read the same "status" key: the second decides the branch,
						// and the first is shown in the toast when the status is not success.
						String status = mainJsonObject.getString("status");
						String iStatus = mainJsonObject.getString("status");
						if (iStatus.equals("success")) {
							JSONArray eventArrayObj = mainJsonObject.getJSONArray("event");
							// Each element overwrites the same fields, so with several events the
							// last one is displayed. With an empty array the fields keep their
							// earlier values; on a first load startDate is null and the view reads
							// "Start Date : null".
							for (int i = 0; i < eventArrayObj.length(); i++) {
								JSONObject evntJsonObj = eventArrayObj.getJSONObject(i);
								eventTitle = evntJsonObj.getString("title");
								startDate = evntJsonObj.getString("start_date");
								endDate = evntJsonObj.getString("end_date");
								startTime = evntJsonObj.getString("start_time");
								endTime = evntJsonObj.getString("end_time");
								description = evntJsonObj.getString("description");
								imageUrl = evntJsonObj.getString("image");
							}
							titleView.setText(eventTitle);
							// Html.fromHtml renders the label in bold and the value after it as
							// plain text.
							String startDateTemp = "<b>Start Date :</b> " + startDate;
							startDateView.setText(Html.fromHtml(startDateTemp));
							String endDateTemp = "<b>End Date :</b> " + endDate;
							endDateView.setText(Html.fromHtml(endDateTemp));
							String startTimeTemp = "<b>Start Time :</b> " + startTime;
							startTimeView.setText(Html.fromHtml(startTimeTemp));
							String endTimeTemp = "<b>End Time :</b> " + endTime;
							endTimeView.setText(Html.fromHtml(endTimeTemp));
							descView.setText(description);
						} else {
							// The toast shows the server's status text itself, for example
							// "failed".
							Toast.makeText(FulldescofEventsHolidays.this, "" + status, Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(FulldescofEventsHolidays.this, "Unable to load event details", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(FulldescofEventsHolidays.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
				}
			}
		});
		imgDescTask.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is set up first; the extras must be read before the request body is
		// built, because that body uses schoolId and eventId.
		setContentView(R.layout.full_desc_evholidays);
		actionBar = getSupportActionBar();
		actionBar.setTitle("Event Description");
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#27547e"));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		Bundle bundle = getIntent().getExtras();
		// Without extras the ids stay null, and putting a null value into a JSONObject removes
		// that key, so the request is sent without it.
		if (bundle != null) {
			eventId = bundle.getString("event_id");
			schoolId = bundle.getString("school_id");
			logo = bundle.getString("logo");
			userType = bundle.getString("userType");
		}
		titleView = (TextView) findViewById(R.id.title);
		startDateView = (TextView) findViewById(R.id.startdate);
		logoView = (CircularImageView) findViewById(R.id.iv1);
		endDateView = (TextView) findViewById(R.id.enddate);
		startTimeView = (TextView) findViewById(R.id.starttime);
		endTimeView = (TextView) findViewById(R.id.endtime);
		descView = (TextView) findViewById(R.id.desc);
		notifButton = (Button) findViewById(R.id.notif_btn);
		smsButton = (Button) findViewById(R.id.sms_btn);

		// A button shows only when its preference is exactly "yes"; a missing key reads as "" and
		// hides the button.
		SharedPreferences sharedPreferences = getSharedPreferences("Eventsmodule", Context.MODE_PRIVATE);
		String sendSmsEvent = sharedPreferences.getString("sendeventsms", "");
		String sendNotifEvent = sharedPreferences.getString("sendeventnotif", "");
		Log.e("sendeventsms",sendSmsEvent);
		if(sendNotifEvent.equals("yes"))
			notifButton.setVisibility(View.VISIBLE);
		else
			notifButton.setVisibility(View.GONE);
		if(sendSmsEvent.equals("yes"))
			smsButton.setVisibility(View.VISIBLE);
		else
			smsButton.setVisibility(View.GONE);

		networkChecker = new NetworkChecker(getApplicationContext());
		isConnected = networkChecker.isConnected();

		// A fresh connectivity check decides whether to fetch; offline, only a toast is shown and
		// the event views stay unfilled.
		if (new NetworkChecker(getApplicationContext()).isConnected()) {
			cachedBitmaps.clear();
			try {
				JSONObject eventDescJson = new JSONObject();
				eventDescJson.put("school_id", schoolId);
				eventDescJson.put("event_id", eventId);
				String eventDescLink = getString(R.string.Link) + "view-event.php?";

				fetchEventDetails(eventDescJson, eventDescLink);
			} catch (Exception e) {
				e.toString();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
		}

		notifButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEventAlert("2");
			}
		});

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEventAlert("1");
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like Back; returning true marks the tap as handled.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// This method runs each time the menu is prepared, so clearing before inflating keeps the
		// edit item from being added twice.
		menu.clear();
		inflater.inflate(R.menu.edit, menu);

		MenuItem item = menu.findItem(R.id.edit_btn);
		// The item uses a custom action view. Visibility is set on both the view and the item, and
		// the click listener is attached to the view.
		LinearLayout itemView = (LinearLayout)menu.findItem(R.id.edit_btn).getActionView();
		SharedPreferences sharedPreferences = getSharedPreferences("Eventsmodule", Context.MODE_PRIVATE);
		String editEvent = sharedPreferences.getString("editevent", "");
		if(editEvent.equals("yes")) {
			itemView.setVisibility(View.VISIBLE);
			item.setVisible(true);
		}
		else {
			itemView.setVisibility(View.GONE);
			item.setVisible(false);
		}
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The editor receives the values last loaded by fetchEventDetails, with type "1".
				Intent intent = new Intent(FulldescofEventsHolidays.this, EditEvent_HolidaysAct.class);
				intent.putExtra("id",eventId);
				intent.putExtra("school_id",schoolId);
				intent.putExtra("title",eventTitle);
				intent.putExtra("StartDate",startDate);
				intent.putExtra("endDate",endDate);
				intent.putExtra("StartTime",startTime);
				intent.putExtra("endTime",endTime);
				intent.putExtra("Desc",description);
				intent.putExtra("type","1");
				startActivity(intent);
			}
		});
		return true;
	}
}
