/*
 * Fetches what this user has sent and lists it. onCreateView inflates the sent-box layout, reads
 * the school id and a sender id from the first row of SchoolUser, and wires the search box to the
 * adapter's filter. Each onResume posts school_id and sender_id to sent-notifications.php.
 * showSent maps the reply into OrderRecords in items and builds a new NotificationSentAdapter, or
 * hides the list with a toast when count is 0.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.NotificationSentAdapter;
import app.net.json.JsonRequestSilentTask;
import app.net.json.ResponseListener;
import model.OrderRecord;
import util.NetworkChecker;

/**
 * The SENT tab of Notifications and NotifTabsActivity: what this user sent (sent-notifications),
 * listed and searched as SentBoxActivity does, refetched on every resume.
 */
@SuppressLint("Range")
public class SentFragment extends Fragment {

    EditText searchBox;
    RecyclerView recyclerView;
    NotificationSentAdapter adapter;
    ArrayList<OrderRecord> items = new ArrayList<>();
    /**
     * Both stay null if the local read fails. put then drops their keys from the request.
     */
    String schoolId, senderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sent_box, container, false);
        recyclerView = view.findViewById(R.id.rv_notf);
        searchBox = view.findViewById(R.id.search_box);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(getActivity().getApplicationInfo().dataDir + "/databases/SchoolUser", null);
            // utype is read only to choose which of uid and teacher_id becomes the sender id.
            cursor = database.rawQuery("select school_id,uid,utype,teacher_id from SchoolUser", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            // As in SentBoxActivity, user type "10" sends as its teacher id, any other as its uid.
            senderId = cursor.getString(cursor.getColumnIndex(cursor.getString(cursor.getColumnIndex("utype")).equals("10") ? "teacher_id" : "uid"));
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
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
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
        // Checked on every resume. When offline, a toast is shown and the list already on screen
        // stays.
        if (!new NetworkChecker(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("school_id", schoolId);
            requestBody.put("sender_id", senderId);
            new JsonRequestSilentTask(getActivity(), requestBody, getString(R.string.Link) + "sent-notifications.php", new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // An empty reply is taken as a network failure, and the current list is kept.
                    if (response.equals("")) {
                        Toast.makeText(getActivity(), "Low Network/Internet issue", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        showSent(new JSONObject(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the current adapter is redrawn over whatever items
                        // held when the mapping stopped.
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The keys and row texts are SentBoxActivity's. */
    void showSent(JSONObject jObject) throws Exception {
        // count is read before status, so a reply without count throws to the catch in onResume.
        int count = jObject.getInt("count");
        if (!jObject.getString("status").equals("success")) {
            return;
        }
        // A zero count hides the list but leaves items and the adapter as they were, so the old
        // rows come back if the list is shown again.
        if (count == 0) {
            Toast.makeText(getActivity(), "No Mails", Toast.LENGTH_LONG).show();
            recyclerView.setVisibility(View.GONE);
            return;
        }
        JSONArray rows = jObject.getJSONArray("notifications");
        String imagesPath = jObject.getString("images_path");
        items.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            OrderRecord item = new OrderRecord();
            item.setToAddress(row.getString("to_address"));
            // time is split into a date, a clock and a third token, as in the inbox. For example,
            // parts d, 09:30:00 and AM give formatDate(d) + " 09:30 AM".
            String[] time = row.getString("time").split("\\s+");
            String[] clock = time[1].split(":");
            item.setTime(BaseActivity2.formatDate(time[0]) + " " + clock[0] + ":" + clock[1] + " " + time[2]);
            item.setSubject(row.getString("subject"));
            item.setMessageBody(row.getString("message_body"));
            item.setUploadFile(row.getString("upload_file"));
            item.setNotificationId(row.getString("notification_id"));
            // Only the first of the comma-separated files is joined to images_path, and an empty
            // upload_file gives an empty URL.
            item.setImageUrl(row.getString("upload_file").equals("") ? "" : imagesPath + row.getString("upload_file").split(",")[0]);
            items.add(item);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new NotificationSentAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        // The list is made visible again because an earlier zero-count reply may have hidden it.
        recyclerView.setVisibility(View.VISIBLE);
    }
}
