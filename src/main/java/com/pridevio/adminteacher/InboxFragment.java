/*
 * Fetches the school's notification inbox and lists it. onCreateView inflates the inbox layout,
 * hides its compose row, admin inbox control and search box, reads the school id from the first
 * row of SchoolUser, and wires the search box to the adapter's filter. Each onResume posts that id
 * as both school_id and receiver_id to notifications-inbox.php. showInbox maps the reply into
 * OrderRecords held in notifications, rebuilds the InboxAdapter, and switches between the list and
 * the no-data view.
 */
package com.pridevio.adminteacher;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.InboxAdapter;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import model.OrderRecord;
import util.NetworkChecker;

/**
 * The INBOX tab of Notifications and NotifTabsActivity: the school's inbox from
 * notifications-inbox, listed and searched as AdminInboxActivity does, refetched on every resume.
 * A row opens NotificationView_latest through InboxAdapter.
 */
@SuppressLint("Range")
public class InboxFragment extends Fragment {

    EditText searchBox;
    TextView noDataView;
    RecyclerView recyclerView;
    InboxAdapter adapter;
    ArrayList<OrderRecord> notifications = new ArrayList<>();
    /**
     * Stays null if the local read fails, and is then left out of the request, because put with
     * null drops the key.
     */
    String schoolId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_inbox_latest, container, false);
        recyclerView = view.findViewById(R.id.rv_notf);
        searchBox = view.findViewById(R.id.search_box);
        noDataView = view.findViewById(R.id.no_data);
        view.findViewById(R.id.layCompose).setVisibility(View.GONE);
        view.findViewById(R.id.admininbx).setVisibility(View.GONE);
        // The search box starts hidden. showInbox shows it only when the reply has rows.
        searchBox.setVisibility(View.GONE);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(getActivity().getApplicationInfo().dataDir + "/databases/SchoolUser", null);
            cursor = database.rawQuery("select school_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter only applies once a reply has created the adapter.
                if (adapter != null) adapter.filterItems(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. When offline, a toast is shown and whatever list is already on
        // screen stays.
        if (!new NetworkChecker(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", schoolId);
            // The school id is also used as the receiver, so the inbox fetched is the school's
            // own.
            jsonObject.put("receiver_id", schoolId);
            new JsonRequestSilentTask(getActivity(), jsonObject, getString(R.string.Link) + "notifications-inbox.php", new ResponseListener() {
                @Override
                public void onResponse(String result) {
                    // An empty reply is taken as a network failure, and the current list is kept.
                    if (result.equals("")) {
                        Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        showInbox(new JSONObject(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the current adapter is redrawn. Any rows that
                        // notifications had cleared or added before the failure stay in that list.
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The keys and row texts are AdminInboxActivity's. */
    void showInbox(JSONObject jo) throws Exception {
        // count is read before status, so a reply without count throws to the catch in onResume
        // even when its status is not success.
        int count = jo.getInt("count");
        if (!jo.getString("status").equals("success")) {
            return;
        }
        // A count of 0 shows only the no-data view. Any other count shows the list and search box,
        // and the rows are built from the array whatever its length.
        boolean empty = count == 0;
        searchBox.setVisibility(empty ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        JSONArray rows = jo.getJSONArray("notifications");
        String imagesPath = jo.getString("images_path");
        notifications.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject c = rows.getJSONObject(i);
            OrderRecord item = new OrderRecord();
            // time must split on whitespace into a date, a clock and a third token. For example,
            // parts d, 14:05:30 and PM give formatDate(d) + " 14:05 PM", with the seconds dropped.
            // Fewer parts throw and end the whole mapping.
            String[] time = c.getString("time").split("\\s+");
            String[] clock = time[1].split(":");
            item.setItemName(BaseActivity2.formatDate(time[0]) + " " + clock[0] + ":" + clock[1] + " " + time[2]);
            item.setSku(c.getString("subject"));
            item.setBrand(c.getString("message_body"));
            // The record's fields carry inbox values under other names: category holds the status,
            // price the row id, tax rate the notification id, order id the sender label, total the
            // raw file list and currency the first file's URL.
            item.setCategory(String.valueOf(c.getInt("status")));
            item.setPrice(c.getString("id"));
            item.setTaxRate(c.getString("notification_id"));
            // For user type "3" the sender label gets the registration id and class in brackets,
            // as in Name  (R1)  (C1). Any other type shows the first name alone.
            if (c.getString("user_type").equals("3")) {
                item.setOrderId(c.getString("first_name") + "  (" + c.getString("student_reg_id") + ")  (" + c.getString("class_name") + ")");
            } else {
                item.setOrderId(c.getString("first_name"));
            }
            item.setTotal(c.getString("upload_file"));
            // upload_file is a comma-separated list. Only its first entry is joined to
            // images_path, and an empty value gives an empty URL.
            item.setCurrency(c.getString("upload_file").equals("") ? "" : imagesPath + c.getString("upload_file").split(",")[0]);
            notifications.add(item);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // A new adapter is made on every successful fetch, so a filter typed earlier is not
        // carried over.
        adapter = new InboxAdapter(getActivity(), notifications);
        recyclerView.setAdapter(adapter);
        adapter.setNotifications(notifications);
    }
}
