/*
 * Shows a school user's maintenance tickets filtered by status and opens the ticket-creation
 * screen on request. onCreate reads the first SchoolUser row from the local SQLite database for
 * the user, school, type and teacher ids. With those ids it either asks the server for the user's
 * module features (types 10 and 2, with a module_id extra) or requests tickets straight away. The
 * feature response and each spinner choice both end in fetchOpenTickets, which refills the shared
 * tickets list and builds a fresh SupportTicketAdapter. featureIds, filled by the feature
 * response, later decides the user_type the spinner sends, and the search box filters through
 * whichever adapter the last non-empty response created.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.SupportTicketAdapter;
import app.net.json.JsonRequestDialogTask;
import app.net.json.ResponseListener;
import config.ApiEndpoints;
import model.SerialStringRecord;
import util.NetworkChecker;

@SuppressLint("Range")
public class MSupport_ViewOpenTickets_Assign extends AppCompatActivity {


	/**
	 * Filled from the SchoolUser table in onCreate. userType starts as "" so the equals checks
	 * that follow still run when that read fails, and teacherId replaces userId as user_id for
	 * types 10 and 2.
	 */
	String userId, schoolId, userType = "", teacherId, dbPath;
	/**
	 * dbDir is static, so every onCreate rewrites it and all instances share it. dbName is both
	 * the database file name and the table queried.
	 */
	private static String dbDir = "", dbName = "SchoolUser";

	SQLiteDatabase database;

	EditText searchBox;
	RecyclerView ticketsList;
	TextView noDataView;
	LinearLayoutManager layoutManager;

	/**
	 * Scratch reference reassigned for each parsed row; after a load it points at the last ticket
	 * added.
	 */
	SerialStringRecord currentTicket;
	SupportTicketAdapter ticketAdapter;

	LinearLayout composeLayout;

	/**
	 * Feature ids from the most recent successful module-features response. The list is cleared
	 * before each refill and read by the status spinner to pick user_type.
	 */
	ArrayList<String> featureIds = new ArrayList<>();

	/**
	 * selectedStatus holds the spinner label. Every load that does not come from the spinner
	 * resets it to Pending.
	 */
	String enabledFlag = "true", selectedStatus;

	Spinner statusSpinner;
	/**
	 * The label order fixes spinner positions 0 to 3, but the status code sent is matched by
	 * label, not by position.
	 */
	ArrayList<String> statusOptions = new ArrayList<>();

	/**
	 * One list instance is kept for the activity's lifetime; each successful non-empty response
	 * clears and refills it before a new adapter wraps it.
	 */
	ArrayList<SerialStringRecord> tickets = new ArrayList<>();

	ActionBar actionBar;

	/**
	 * Sets the font scale and recomputes scaledDensity as fontScale times density. With density
	 * 2.0 and f 1.0, scaled text uses 2.0 pixels per sp whatever the system font setting is;
	 * onCreate calls this with 1.0.
	 */
	public void applyFontScale(Configuration configuration, float f) {
		configuration.fontScale = f;
		android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
		android.view.WindowManager wm = (android.view.WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		getBaseContext().getResources().updateConfiguration(configuration, metrics);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reopens the ticket list screen as the root of a new task, clearing the back stack, and
		// passes the same module_id extra along.
		startActivity(new Intent(getApplicationContext(), MSupport_ViewOpenTickets.class)
				.putExtra("module_id", getIntent().getStringExtra("module_id"))
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
		);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_view_open_tickets_new);

		actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(MSupport_ViewOpenTickets_Assign.this, R.color.ab_bg));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setTitle("MY TICKETS");
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Configuration configuration = getResources().getConfiguration();
		applyFontScale(configuration, 1.0f);

		composeLayout = (LinearLayout) findViewById(R.id.layCompose);

		searchBox = (EditText) findViewById(R.id.search_box);
		ticketsList = (RecyclerView) findViewById(R.id.rv_tickets);
		noDataView = (TextView) findViewById(R.id.no_data);

		statusSpinner = (Spinner) findViewById(R.id.maintenancestatus_select);
		statusOptions.clear();
		statusOptions.add("Pending");
		statusOptions.add("InProgress");
		statusOptions.add("Resolved");
		statusOptions.add("Closed");

		// The collapsed spinner shows white, centred text; dropdown rows keep the platform style
		// set below.
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, statusOptions) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = (TextView) v.findViewById(android.R.id.text1);
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setGravity(Gravity.CENTER);
				return v;
			}
		};
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);

		Cursor c = null;
		try {
			// Only the first row of SchoolUser is read. Any exception is printed, and the ids stay
			// null (userType "").
			dbDir = getApplicationInfo().dataDir + "/databases/";
			dbPath = dbDir + dbName;
			// openOrCreateDatabase creates an empty file if none exists, in which case the query
			// fails and the catch leaves the ids unset.
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

			c = database.rawQuery("select uid,school_id,utype,teacher_id from SchoolUser", null);
			// With no rows, moveToFirst returns false and the getString calls throw into the
			// catch.
			c.moveToFirst();

			userId = c.getString(c.getColumnIndex("uid"));
			schoolId = c.getString(c.getColumnIndex("school_id"));
			userType = c.getString(c.getColumnIndex("utype"));
			teacherId = c.getString(c.getColumnIndex("teacher_id"));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cursor and database are closed here, so all later requests rely only on the strings
			// already copied out.
			if (c != null)
				c.close();
			if (database != null)
				database.close();
		}

		// Types 10 and 2 load their feature list first and get tickets from its response; without
		// a module_id extra, no request is made for them. All other types request Pending tickets
		// at once if online.
		if (userType.equals("10") || userType.equals("2")) {

			Intent getContent = getIntent();
			if (getContent.hasExtra("module_id")) {

				String moduleId = getContent.getStringExtra("module_id");
				if (new NetworkChecker(MSupport_ViewOpenTickets_Assign.this).isConnected()) {
					try {

						JSONObject getModuleFeatureInput = new JSONObject();
						getModuleFeatureInput.put("school_id", schoolId);
						// role_id is the literal 2 for type 2 and the uid for type 10.
						if (userType.equals("2")) {
							getModuleFeatureInput.put("role_id", "2");

						} else {
							getModuleFeatureInput.put("role_id", userId);

						}
						getModuleFeatureInput.put("employee_id", teacherId);
						getModuleFeatureInput.put("module_id", moduleId);

						Log.e("getModuleFeaturesJson", getModuleFeatureInput.toString());

						// The base URL comes from the Link string resource with the endpoint path
						// appended; every request URL here is built the same way.
						fetchModuleFeatures(getModuleFeatureInput, getResources().getString(R.string.Link) + ApiEndpoints.moduleFeaturesByRole);

					} catch (Exception e) {
						Log.e("Exception", e.toString());

					}
				} else {
					Toast.makeText(MSupport_ViewOpenTickets_Assign.this, "Your not connected to internet", Toast.LENGTH_SHORT).show();
				}

			}
		} else if (new NetworkChecker(MSupport_ViewOpenTickets_Assign.this).isConnected()) {
			try {

				JSONObject openTicketsJson = new JSONObject();
				openTicketsJson.put("school_id", schoolId);
				openTicketsJson.put("user_id", userId);
				// user_type mapping: 10 or 5 send 3, 1 or 13 send 1, 2 sends 2, and any other type
				// is sent unchanged. For example, type 13 goes out as 1.
				if (userType.equals("10") || userType.equals("5")) {
					openTicketsJson.put("user_type", "3");

				} else if (userType.equals("1") || userType.equals("13")) {
					openTicketsJson.put("user_type", "1");

				} else if (userType.equals("2")) {
					openTicketsJson.put("user_type", "2");

				} else {
					openTicketsJson.put("user_type", userType);
				}

				// Status code 1 matches the Pending label, which is the spinner's first option.
				openTicketsJson.put("status", "1");
				selectedStatus = "Pending";

				Log.e("openTicketsJson", openTicketsJson.toString());

				if (userType.equals("10") || userType.equals("2")) {

					openTicketsJson.put("user_id", teacherId);
					Log.e("openTicketsJson", openTicketsJson.toString());
					fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
				} else {

					openTicketsJson.put("user_id", userId);
					Log.e("openTicketsJson", openTicketsJson.toString());
					fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
		}


		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Rebuilds the request from scratch on each selection, so user_type and status
				// reflect the current featureIds and label.
				selectedStatus = parent.getItemAtPosition(position).toString();

				try {

					JSONObject openTicketsJson = new JSONObject();
					openTicketsJson.put("school_id", schoolId);
					// feature 616 makes the request go out as user type 1
					if (userType.equals("10") || userType.equals("5")) {
						if (featureIds.contains("616")) {
							openTicketsJson.put("user_type", "1");

						} else {
							openTicketsJson.put("user_type", "3");
						}

					} else if (userType.equals("1") || userType.equals("13")) {
						openTicketsJson.put("user_type", "1");

					} else if (userType.equals("2")) {
						if (featureIds.contains("616")) {
							openTicketsJson.put("user_type", "1");

						} else {
							openTicketsJson.put("user_type", "2");
						}

					} else {
						openTicketsJson.put("user_type", userType);

					}

					// Label-to-code mapping: Pending 1, InProgress 2, Closed 3, Resolved 4.
					// Choosing Resolved, the third option at position 2, sends 4. A label outside
					// these leaves status unset.
					if (selectedStatus.equals("Pending")) {
						openTicketsJson.put("status", "1");

					} else if (selectedStatus.equals("InProgress")) {
						openTicketsJson.put("status", "2");

					} else if (selectedStatus.equals("Closed")) {
						openTicketsJson.put("status", "3");

					} else if (selectedStatus.equals("Resolved")) {
						openTicketsJson.put("status", "4");

					}

					// Types 10 and 2 are queried by teacherId, and all others by uid.
					if (userType.equals("10") || userType.equals("2")) {

						openTicketsJson.put("user_id", teacherId);
						Log.e("openTicketsJson", openTicketsJson.toString());
						fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
					} else {

						openTicketsJson.put("user_id", userId);
						Log.e("openTicketsJson", openTicketsJson.toString());
						fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

				// ticketAdapter is null until the first non-empty ticket response, so typing
				// before then does nothing. After that, the query goes to the current adapter.
				if (ticketAdapter != null)
					ticketAdapter.filterTickets(cs.toString());
			}
		});


		composeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing here refreshes the list when the user returns, since this activity has
				// no onResume; the list changes only on a new load.
				startActivity(new Intent(MSupport_ViewOpenTickets_Assign.this, MaintenanceSupportCreateTicket.class).putExtra("backpg", "assign").putExtra("module_id", getIntent().getStringExtra("module_id")));
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// The Up arrow reuses onBackPressed, so it also restarts the ticket list screen; the
			// super call still runs afterwards.
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts the feature query and picks the ticket request from the response. Success with feature
	 * 616 sends user_type 1; success without it, or a non-success status, uses the normal type
	 * mapping. Each path checks connectivity, resets status to Pending and sets the title and
	 * compose visibility before calling fetchOpenTickets.
	 */
	private void fetchModuleFeatures(JSONObject getModuleFeatureInput, String url) {

		new JsonRequestDialogTask(MSupport_ViewOpenTickets_Assign.this, getModuleFeatureInput, url, new ResponseListener() {
			@Override
			public void onResponse(String result) {
				// A null or empty body only shows a toast. featureIds keeps its previous contents
				// and no tickets are loaded.
				if (result != null && !result.equals("")) {
					Log.e("getModuleFeaturesResult", result);
					try {
						JSONObject mainJson = new JSONObject(result);
						Toast toast;
						if (mainJson.getString("status").equals("success")) {

							// Cleared before the refill so ids from an earlier response never
							// linger. A missing Features array throws JSONException and stops
							// before any ticket load.
							featureIds.clear();
							JSONArray featuresArray = mainJson.getJSONArray("Features");
							for (int i = 0; i < featuresArray.length(); i++) {
								JSONObject mJson = featuresArray.getJSONObject(i);
								featureIds.add(mJson.getString("id"));

							}

							// with feature 616 the tickets are requested as user type 1
							if (featureIds.contains("616")) {

								if (!new NetworkChecker(MSupport_ViewOpenTickets_Assign.this).isConnected()) {
									toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
									toast.show();
									return;
								}

								try {
									JSONObject openTicketsJson = new JSONObject();
									openTicketsJson.put("school_id", schoolId);
									openTicketsJson.put("user_id", userId);
									openTicketsJson.put("user_type", "1");

									openTicketsJson.put("status", "1");
									selectedStatus = "Pending";

									Log.e("openTicketsJson", openTicketsJson.toString());

									// Types 10 and 2 see MY TICKETS and are queried by teacherId;
									// other types see ALL TICKETS and are queried by uid.
									if (userType.equals("10") || userType.equals("2")) {

										openTicketsJson.put("user_id", teacherId);
										Log.e("openTicketsJson", openTicketsJson.toString());
										actionBar.setTitle("MY TICKETS");
										composeLayout.setVisibility(View.VISIBLE);
										fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
									} else {
										composeLayout.setVisibility(View.VISIBLE);
										actionBar.setTitle("ALL TICKETS");
										openTicketsJson.put("user_id", userId);
										Log.e("openTicketsJson", openTicketsJson.toString());
										fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {

								if (!new NetworkChecker(MSupport_ViewOpenTickets_Assign.this).isConnected()) {
									toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
									toast.show();
									return;
								}

								try {
									JSONObject openTicketsJson = new JSONObject();
									openTicketsJson.put("school_id", schoolId);
									openTicketsJson.put("user_id", userId);
									if (userType.equals("10") || userType.equals("5")) {
										openTicketsJson.put("user_type", "3");

									} else if (userType.equals("1") || userType.equals("13")) {
										openTicketsJson.put("user_type", "1");

									} else if (userType.equals("2")) {
										openTicketsJson.put("user_type", "2");

									} else {
										openTicketsJson.put("user_type", userType);
									}

									openTicketsJson.put("status", "1");
									selectedStatus = "Pending";

									Log.e("openTicketsJson", openTicketsJson.toString());

									if (userType.equals("10") || userType.equals("2")) {

										openTicketsJson.put("user_id", teacherId);
										Log.e("openTicketsJson", openTicketsJson.toString());
										actionBar.setTitle("MY TICKETS");
										composeLayout.setVisibility(View.VISIBLE);
										fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
									} else {
										composeLayout.setVisibility(View.VISIBLE);
										actionBar.setTitle("ALL TICKETS");
										openTicketsJson.put("user_id", userId);
										Log.e("openTicketsJson", openTicketsJson.toString());
										fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}


						} else {
							// A non-success status still loads tickets, with featureIds left as it
							// was and the normal type mapping.
							if (!new NetworkChecker(MSupport_ViewOpenTickets_Assign.this).isConnected()) {

								toast = Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG);
								toast.show();
								return;
							}

							try {
								JSONObject openTicketsJson = new JSONObject();
								openTicketsJson.put("school_id", schoolId);
								openTicketsJson.put("user_id", userId);
								if (userType.equals("10") || userType.equals("5")) {
									openTicketsJson.put("user_type", "3");

								} else if (userType.equals("1") || userType.equals("13")) {
									openTicketsJson.put("user_type", "1");

								} else if (userType.equals("2")) {
									openTicketsJson.put("user_type", "2");

								} else {
									openTicketsJson.put("user_type", userType);
								}

								openTicketsJson.put("status", "1");
								selectedStatus = "Pending";

								Log.e("openTicketsJson", openTicketsJson.toString());

								if (userType.equals("10") || userType.equals("2")) {

									openTicketsJson.put("user_id", teacherId);
									Log.e("openTicketsJson", openTicketsJson.toString());
									actionBar.setTitle("MY TICKETS");
									composeLayout.setVisibility(View.VISIBLE);
									fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
								} else {
									composeLayout.setVisibility(View.VISIBLE);
									actionBar.setTitle("ALL TICKETS");
									openTicketsJson.put("user_id", userId);
									Log.e("openTicketsJson", openTicketsJson.toString());
									fetchOpenTickets(openTicketsJson, getString(R.string.Link) + ApiEndpoints.raisedMaintenanceTickets);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}


						}
					} catch (JSONException e) {
						// Malformed JSON, or a missing status or Features key, ends here with no
						// ticket request.
						e.printStackTrace();
					}

				} else {

					Toast.makeText(MSupport_ViewOpenTickets_Assign.this, "Low Network/Internet issue", Toast.LENGTH_SHORT).show();

				}
			}
		}).execute();


	}

	/**
	 * Posts a ticket query and renders the reply. A success with a non-zero count shows the search
	 * box and list; anything else shows the no-data view instead.
	 */
	private void fetchOpenTickets(JSONObject openTicketsJson, String url) {
		new JsonRequestDialogTask(MSupport_ViewOpenTickets_Assign.this, openTicketsJson, url, new ResponseListener() {
			@Override
			public void onResponse(String result) {
				if (result != null && !result.equals("")) {
					try {
						JSONObject mainJson = new JSONObject(result);
						Log.e("openticketsResponse", result);
						if (mainJson.getString("status").equals("success")) {

							// count drives this branch rather than the array length, so a count of
							// 0 hides the list even if maintenance_queries has items.
							if (mainJson.getInt("count") != 0) {

								searchBox.setVisibility(View.VISIBLE);
								ticketsList.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);

								JSONArray dataArray = mainJson.getJSONArray("maintenance_queries");
								// Cleared before parsing. A row missing any key that is read
								// throws mid-loop and leaves tickets partly filled.
								tickets.clear();
								for (int i = 0; i < dataArray.length(); i++) {

									JSONObject mJson = dataArray.getJSONObject(i);

									currentTicket = new SerialStringRecord();

									currentTicket.setId(mJson.getString("id"));
									currentTicket.setDescription(mJson.getString("description"));
									currentTicket.setReferenceId(mJson.getString("reference_id"));
									currentTicket.setStatus(mJson.getString("status"));
									currentTicket.setUserId(mJson.getString("user_id"));
									currentTicket.setCategoryId(mJson.getString("category_id"));
									currentTicket.setFeedback(mJson.getString("feedback"));
									// raisedBy joins name and role: first_name X and role Y give
									// "X (Y)".
									currentTicket.setRaisedBy(mJson.getString("first_name") + " (" + mJson.getString("role") + ")");
									// Only the first comma-separated file is kept: "a.jpg,b.pdf"
									// becomes "a.jpg", and an empty string stays empty.
									currentTicket.setUploadFile(mJson.getString("upload_file").split(",")[0]);
									// A room_name holding the text "null" drops the room, giving
									// "Block A, Floor 1" instead of "Block A, Floor 1, Room 3".
									if (mJson.getString("room_name").equals("null") || mJson.getString("room_name").equals(null)) {
										currentTicket.setLocation(mJson.getString("block_name") + ", " + mJson.getString("floor_name"));
									} else {
										currentTicket.setLocation(mJson.getString("block_name") + ", " + mJson.getString("floor_name") + ", " + mJson.getString("room_name"));
									}
									currentTicket.setCustomDate(mJson.getString("custom_date"));
									currentTicket.setCreatedDate(mJson.getString("created_date"));
									currentTicket.setCategoryName(mJson.getString("category_name"));

									// Built for every row but used only when image is non-empty;
									// otherwise the path is set to "" rather than a bare folder
									// ending in "/".
									String iPath = mainJson.getString("images_path") + "/" + mJson.getString("image");

									if (!mJson.getString("image").equals("")) {
										currentTicket.setImagePath(iPath);
									} else {
										currentTicket.setImagePath("");
									}

									tickets.add(currentTicket);

								}

								// A new layout manager and adapter are made on every load, so the
								// search box filters only the latest result.
								layoutManager = new LinearLayoutManager(MSupport_ViewOpenTickets_Assign.this, LinearLayoutManager.VERTICAL, false);

								ticketsList.setLayoutManager(layoutManager);
								ticketsList.setHasFixedSize(true);

								ticketAdapter = new SupportTicketAdapter(MSupport_ViewOpenTickets_Assign.this, tickets, "assign", getIntent().getStringExtra("module_id"));
								ticketsList.setAdapter(ticketAdapter);
								ticketAdapter.setTickets(tickets);

							} else {

								// Earlier tickets are hidden rather than cleared; tickets and
								// ticketAdapter keep the previous data.
								searchBox.setVisibility(View.GONE);
								ticketsList.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}

						} else {

							searchBox.setVisibility(View.GONE);
							ticketsList.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {
						// On a parse error the current adapter is refreshed, so it shows whatever
						// tickets holds, possibly a partly refilled list.
						e.printStackTrace();
						if (ticketAdapter != null)
							ticketAdapter.notifyDataSetChanged();
					}

				} else {
					// A null or empty body keeps the current views and only shows a toast.
					Toast.makeText(getApplicationContext(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
				}
			}
		}).execute();

	}
}
