/*
 * Shows a school's events as a list. onCreateView reads the school id, logo and uid from the first
 * row of the local SchoolUser table. When NetworkChecker reports a connection, it posts the school
 * id to the all-events endpoint through JsonRequestSilentTask. The response callback adds each
 * event's fields to eight parallel lists held by the fragment, so index i in every list describes
 * the same event, and then hands those lists to EventsAdapter. Tapping a row opens
 * FulldescofEventsHolidays with the event id found at that row's index.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pridevio.adminteacher.FulldescofEventsHolidays;
import com.pridevio.adminteacher.R;

import config.ApiEndpoints;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check on getColumnIndex, which can return -1 for an absent column; the
 * cursor reads below look columns up by name without testing for -1.
 */
@SuppressLint("Range")
public class EventsFragment extends Fragment {
    ListView eventListView;
    Boolean internetAvailable = false;
    String schoolId, userType, logo, eventId;
    /**
     * These lists are filled in step by the response callback: each gains one entry per event, so
     * position i lines up across lists, adapter rows and the click handler.
     */
    ArrayList<String> eventImages = new ArrayList<>();
    ArrayList<String> eventNames = new ArrayList<>();
    ArrayList<String> startDates = new ArrayList<>();
    ArrayList<String> endDates = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> eventIds = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    String databasePath;
    /**
     * Static, so this directory string is shared by every instance of the fragment and is
     * rewritten each time a view is created.
     */
    private static String databasesDir = "";
    private static String dbName = "SchoolUser";
    SQLiteDatabase database;
    TextView noEventsText;
    NetworkChecker connectionChecker;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Lifts StrictMode thread checks for the calling thread, so disk or network work done on
        // it is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        View view = inflater.inflate(R.layout.evholist, container, false);
        try {
            databasesDir = getActivity().getApplicationInfo().dataDir + "/databases/";
            databasePath = databasesDir + dbName;
            // Opens the SQLite file databases/SchoolUser under the app's data directory, creating
            // it if absent; the finally block closes it once the three values are read.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,uid,logo from SchoolUser", null);
            try {
                // Only the first row is read. On an empty table moveToFirst returns false and the
                // getString calls throw; the outer catch logs this, and schoolId, logo and
                // userType keep their earlier values, null on a first creation.
                cursor.moveToFirst();
                schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
                logo = cursor.getString(cursor.getColumnIndex("logo"));
                userType = cursor.getString(cursor.getColumnIndex("uid"));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the database whether or not the read succeeded; the handle is not used again
            // after this point.
            if (database != null) {
                database.close();
            }
        }
        eventListView = (ListView) view.findViewById(R.id.evhlist);
        noEventsText = view.findViewById(R.id.tv_data);
        connectionChecker = new NetworkChecker(getActivity());
        internetAvailable = connectionChecker.isConnected();
        // Connectivity is checked again with a new NetworkChecker rather than the stored result.
        // The lists are cleared only on this path, so a recreated view starts from empty lists
        // before the new response adds to them.
        if (new NetworkChecker(getActivity()).isConnected()) {
            eventImages.clear();
            eventNames.clear();
            startDates.clear();
            endDates.clear();
            descriptions.clear();
            eventIds.clear();
            categories.clear();
            classNames.clear();
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("school_id", schoolId);
                // The URL is the Link string resource followed by ApiEndpoints.allEvents; the
                // request body is {"school_id": schoolId}.
                String url = getString(R.string.Link) + ApiEndpoints.allEvents;
                loadEvents(jsonObject2, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The position indexes eventIds directly because the adapter draws its rows from lists
        // filled in the same order.
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FulldescofEventsHolidays.class);
                intent.putExtra("event_id", eventIds.get(position));
                intent.putExtra("school_id", schoolId);
                intent.putExtra("logo", logo);
                intent.putExtra("userType", userType);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Sends jsonObject to urlString and handles the reply in an anonymous ResponseListener;
     * execute starts the task only after the listener is attached.
     */
    public void loadEvents(final JSONObject jsonObject, String urlString) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(getActivity(), jsonObject, urlString, new ResponseListener() {
            // Working fields for one listener: count starts as "0", and the per-event fields are
            // overwritten on each pass of the loop.
            String count = "0";
            String title;
            String startDate;
            String endDate;
            String description;
            String image;
            String errorStatus = "noerror";
            String errorText = "";

            @Override
            public void onResponse(String response) {
                Log.e("eventsResponse", response);
                // A null or empty response shows a short network toast; any other text is parsed
                // as a JSON object.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Both status and count must be present. A missing key throws
                        // JSONException before status is tested, and the catch only logs it, so no
                        // toast appears in that case.
                        String status = jsonObject1.getString("status");
                        status = jsonObject1.getString("status");
                        count = jsonObject1.getString("count");
                        if (status.equals("success")) {
                            // Count is compared as text, so only the exact string "0" shows the
                            // empty message. Any other value takes the list branch, and an empty
                            // events array then gives an adapter with no rows.
                            if (count.equals("0")) {
                                noEventsText.setVisibility(View.VISIBLE);
                                noEventsText.setText("No Events Found");
                                eventListView.setVisibility(View.GONE);
                            } else {
                                noEventsText.setVisibility(View.GONE);
                                eventListView.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject1.getJSONArray("events");
                                // Each event needs title, start_date, end_date, description,
                                // image, event_id, event_category and class_name. If one key is
                                // missing, getString throws partway through the loop: entries
                                // already added stay in the lists, and no adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonOb = jsonArray.getJSONObject(i);
                                    title = jsonOb.getString("title");
                                    startDate = jsonOb.getString("start_date");
                                    endDate = jsonOb.getString("end_date");
                                    description = jsonOb.getString("description");
                                    image = jsonOb.getString("image");
                                    // eventId is a fragment field, not a local, so after the loop
                                    // it holds the id of the last event.
                                    eventId = jsonOb.getString("event_id");
                                    eventImages.add(image);
                                    eventNames.add(title);
                                    startDates.add(startDate);
                                    endDates.add(endDate);
                                    descriptions.add(description);
                                    eventIds.add(eventId);
                                    categories.add(jsonOb.getString("event_category"));
                                    classNames.add(jsonOb.getString("class_name"));
                                }
                                // The constructor stores the list references it receives, so the
                                // adapter shares the fragment's own lists.
                                eventListView.setAdapter(new EventsAdapter(getActivity(), eventImages, eventNames, startDates, endDates, descriptions, categories, classNames, logo));
                            }
                        } else {
                            // For a reply whose status is not success, the status text itself
                            // becomes the toast message.
                            Toast.makeText(getActivity(), "" + status, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                }
            }

        });
        jsonPostTask.execute();
    }

    /**
     * Builds one row per entry in titles; getCount uses titles only, so every other list must be
     * at least as long.
     */
    public static class EventsAdapter extends BaseAdapter {
        Context context;
        /**
         * Each adapter keeps its own inflater, obtained from its context.
         */
        private LayoutInflater inflater = null;
        ArrayList<String> images;
        ArrayList<String> titles;
        ArrayList<String> startDates;
        ArrayList<String> endDates;
        ArrayList<String> descriptions;
        ArrayList<String> classNames, categories;
        String logo;

        public EventsAdapter(Context c, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> startDates, ArrayList<String> endDate, ArrayList<String> descriptions,
                             ArrayList<String> categories, ArrayList<String> classNames, String logo) {
            context = c;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.images = images;
            this.titles = titles;
            this.startDates = startDates;
            this.endDates = endDate;
            this.descriptions = descriptions;
            this.categories = categories;
            this.classNames = classNames;
            this.logo = logo;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself; no event data comes back
            // through them.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used; the ViewHolder lint
            // suppression above covers this.
            ViewHolder holder = new ViewHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.events, null);
            holder.titleView = (TextView) rowView.findViewById(R.id.title);
            holder.startDateView = (TextView) rowView.findViewById(R.id.startdate);
            holder.imageView = (ImageView) rowView.findViewById(R.id.iv1);
            holder.endDateView = (TextView) rowView.findViewById(R.id.enddate);
            holder.descView = (TextView) rowView.findViewById(R.id.desc);
            //Set title of Events
            holder.titleView.setText(titles.get(position));
            //Set Event StartDate
            String startDate = "<b>Start Date :</b> " + startDates.get(position);
            // When the start and end strings are equal, the end row is hidden and "Start" is
            // removed from the label, so a start value A becomes "<b> Date :</b> A".
            if (startDates.get(position).equals(endDates.get(position))) {
                holder.endDateView.setVisibility(View.GONE);
                startDate = startDate.replace("Start", "");
            } else {
                holder.endDateView.setVisibility(View.VISIBLE);
            }
            // Html.fromHtml renders the <b> tags as bold. The end label below is still set even
            // when its view is hidden.
            holder.startDateView.setText(Html.fromHtml(startDate));
            //Set Event EndDate
            String endDate = "<b>End Date    :</b> " + endDates.get(position);
            holder.endDateView.setText(Html.fromHtml(endDate));

            // The category code picks a first line above the description: "1" and "2" give fixed
            // labels, "3" gives the class name, and any other code shows the description alone.
            if (categories.get(position).equals("1")) {
                holder.descView.setText("All Parents/Classes" + "\n" + descriptions.get(position));
            } else if (categories.get(position).equals("2")) {
                holder.descView.setText("allteachers" + "\n" + descriptions.get(position));
            } else if (categories.get(position).equals("3")) {
                // replace removes every occurrence of the text null, so a class name "null" leaves
                // an empty first line and "null5" becomes "5".
                holder.descView.setText(classNames.get(position).replace("null", "") + "\n" + descriptions.get(position));
            } else {
                holder.descView.setText(descriptions.get(position));
            }
            return rowView;
        }

        /**
         * Holds the views looked up for the row being built; a new holder is made on each call and
         * is not stored on the row.
         */
        public class ViewHolder {
            TextView titleView;
            TextView startDateView;
            TextView endDateView;
            TextView descView;
            ImageView imageView;
        }
    }
}
