/*
 * Lists a school's holidays. onCreateView takes the school id, logo and uid from the first row of
 * the local SchoolUser table. If NetworkChecker reports a connection, it posts the school id to
 * get-all-holidays.php through JsonRequestSilentTask. The callback fills seven parallel string
 * lists with one entry per holiday at the same index and passes them to HolidaysAdapter, which
 * draws each row from that index. A row tap starts Full_desc_holidays with the id and category
 * stored at the tapped position.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pridevio.adminteacher.CircularImageView;
import com.pridevio.adminteacher.Full_desc_holidays;
import com.pridevio.adminteacher.R;

import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint warning that getColumnIndex may return -1; the columns are looked up by name
 * and used without that check.
 */
@SuppressLint("Range")
public class HolidaysFragment extends Fragment {
    ListView holidayListView;
    Boolean connected = false;
    String schoolId, userType, logo, holidayId;
    ArrayList<Bitmap> images = new ArrayList<Bitmap>();
    /**
     * Entry i of titles, categories, dates, descriptions, holidayIds and classNames all describe
     * holiday i; both the adapter and the click handler depend on that alignment.
     */
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> startDates = new ArrayList<String>();
    ArrayList<String> endDates = new ArrayList<String>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> holidayIds = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    String databasePath;
    /**
     * Static, so every fragment instance shares this directory string, and each onCreateView
     * rewrites it.
     */
    private static String databasesDir = "";
    private static String dbName = "SchoolUser";
    SQLiteDatabase database;
    TextView emptyText;
    NetworkChecker connectionChecker;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evholist, container, false);
        try {
            databasesDir = getActivity().getApplicationInfo().dataDir + "/databases/";
            databasePath = databasesDir + dbName;
            // Opens databases/SchoolUser under the app's data directory, or creates it if absent;
            // the finally block below closes it.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,uid,logo from SchoolUser", null);
            try {
                // Reads only the first row. An empty table makes the getString calls throw; the
                // catch logs this, and schoolId, logo and userType stay as they were.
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
            // Runs after success or failure, so the database is never left open past this method.
            if (database != null) {
                database.close();
            }
        }
        holidayListView = (ListView) view.findViewById(R.id.evhlist);
        emptyText = view.findViewById(R.id.tv_data);
        connectionChecker = new NetworkChecker(getActivity());
        connected = connectionChecker.isConnected();
        // The lists are cleared only when a request is about to be sent, so the new response fills
        // them from index 0.
        if (new NetworkChecker(getActivity()).isConnected()) {
            images.clear();
            titles.clear();
            startDates.clear();
            endDates.clear();
            descriptions.clear();
            holidayIds.clear();
            categories.clear();
            classNames.clear();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("school_id", schoolId);
                // Joins the Link string resource with a fixed script path; the body sent is
                // {"school_id": schoolId}.
                String url = getString(R.string.Link) + "get-all-holidays.php?";
                loadHolidays(jsonObject, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Sends holiday_id and holiday_category from the tapped position, both read from lists
        // filled in the same loop as the adapter's rows.
        holidayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Full_desc_holidays.class);
                intent.putExtra("holiday_id", holidayIds.get(position));
                intent.putExtra("holiday_category", categories.get(position));
                intent.putExtra("school_id", schoolId);
                intent.putExtra("logo", logo);
                intent.putExtra("userType", userType);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Builds the request task with an anonymous listener for its reply, then starts it with
     * execute.
     */
    public void loadHolidays(final JSONObject jsonObject, String urlString) {
        JsonRequestSilentTask jsonPostTask = new JsonRequestSilentTask(getActivity(), jsonObject, urlString, new ResponseListener() {
            // Listener state: count starts as "0", and the per-holiday fields are reused on every
            // loop pass.
            String count = "0";
            String title, status, holidayCategory;
            String startDate;
            String endDate;
            String description;
            String errorStatus = "noerror";
            Bitmap bitmap = null;

            @Override
            public void onResponse(String response) {
                Log.e("holidayResponse", response);
                // A null or empty reply gives a short network toast; otherwise the text must parse
                // as JSON, or the catch logs the error.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Status is tested before count is read, so a failure reply that has no
                        // count still reaches the toast showing the status.
                        status = jsonObject1.getString("status");
                        if (status.equals("success")) {
                            count = jsonObject1.getString("count");
                            // Only the exact text "0" shows "No Holidays Found"; other counts show
                            // the list, even if the holidays array turns out empty.
                            if (count.equals("0")) {
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText("No Holidays Found");
                                holidayListView.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                holidayListView.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject1.getJSONArray("holidays");
                                // Each holiday needs title, holiday_category, start_date,
                                // end_date, description, holiday_id and class_name; a missing key
                                // stops the loop in the catch with no adapter set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonOb = jsonArray.getJSONObject(i);
                                    title = jsonOb.getString("title");
                                    holidayCategory = jsonOb.getString("holiday_category");
                                    startDate = jsonOb.getString("start_date");
                                    endDate = jsonOb.getString("end_date");
                                    description = jsonOb.getString("description");
                                    // holidayId is a fragment field, so after the loop it keeps
                                    // the last holiday's id.
                                    holidayId = jsonOb.getString("holiday_id");
                                    titles.add(title);
                                    startDates.add(startDate);
                                    endDates.add(endDate);
                                    descriptions.add(description);
                                    holidayIds.add(holidayId);
                                    categories.add(holidayCategory);
                                    classNames.add(jsonOb.getString("class_name"));
                                }
                                // The adapter keeps these same list objects, so its rows read what
                                // the loop just added.
                                holidayListView.setAdapter(new HolidaysAdapter(getActivity(), titles, startDates, endDates, descriptions, categories, classNames, logo));
                            }
                        } else {
                            // A non-success reply shows its status string as the toast text.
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
     * Renders one row per title, reading every other list at the same position; getCount depends
     * on titles alone.
     */
    public static class HolidaysAdapter extends BaseAdapter {
        Context context;
        /**
         * Each adapter keeps its own inflater, obtained from its context.
         */
        private LayoutInflater inflater = null;
        ArrayList<String> titles, classNames, categories;
        ArrayList<String> startDates, endDates, descriptions;
        String logo;

        public HolidaysAdapter(Context c, ArrayList<String> titles, ArrayList<String> startDates, ArrayList<String> endDate, ArrayList<String> descriptions, ArrayList<String> categories, ArrayList<String> classNames, String logo) {
            context = c;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.titles = titles;
            this.startDates = startDates;
            this.endDates = endDate;
            this.descriptions = descriptions;
            this.classNames = classNames;
            this.categories = categories;
            this.logo = logo;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return the position unchanged.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, as the suppressed
            // ViewHolder lint notes.
            ViewHolder holder = new ViewHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.events, null);
            holder.titleView = (TextView) rowView.findViewById(R.id.title);
            holder.startDateView = (TextView) rowView.findViewById(R.id.startdate);
            holder.endDateView = (TextView) rowView.findViewById(R.id.enddate);
            holder.descView = (TextView) rowView.findViewById(R.id.desc);
            // The iv1 view is cast to CircularImageView; if the layout holds another view type
            // there, this throws ClassCastException.
            holder.imageView = (CircularImageView) rowView.findViewById(R.id.iv1);
            //Set Title
            holder.titleView.setText(titles.get(position));
            //Set Holiday StartDate
            String startDate = "<b>Start Date :</b> " + startDates.get(position);
            // Equal start and end strings hide the end row and strip "Start", so the label reads
            // "<b> Date :</b>" followed by the shared value.
            if (startDates.get(position).equals(endDates.get(position))) {
                holder.endDateView.setVisibility(View.GONE);
                startDate = startDate.replace("Start", "");
            } else {
                holder.endDateView.setVisibility(View.VISIBLE);
            }
            // fromHtml turns the <b> markup into bold text; the end label is filled in below even
            // when hidden.
            holder.startDateView.setText(Html.fromHtml(startDate));
            //Set Holiday EndDate
            String endDate = "<b>End Date   :</b> " + endDates.get(position);
            holder.endDateView.setText(Html.fromHtml(endDate));

            // The category code picks the first line: "1" and "2" give fixed labels, "3" gives the
            // class name, and any other code shows only the description.
            if (categories.get(position).equals("1")) {
                holder.descView.setText("All Parents/Classes" + "\n" + descriptions.get(position));
            } else if (categories.get(position).equals("2")) {
                holder.descView.setText("allteachers" + "\n" + descriptions.get(position));
            } else if (categories.get(position).equals("3")) {
                // Every "null" substring is removed from the class name, so a value of exactly
                // "null" leaves an empty line before the description.
                holder.descView.setText(classNames.get(position).replace("null", "") + "\n" + descriptions.get(position));
            } else {
                holder.descView.setText(descriptions.get(position));
            }
            return rowView;
        }

        /**
         * Keeps the views found for the current row only; it is rebuilt on each getView call.
         */
        public class ViewHolder {
            TextView titleView;
            TextView startDateView;
            TextView endDateView;
            TextView descView;
            CircularImageView imageView;
        }
    }
}
