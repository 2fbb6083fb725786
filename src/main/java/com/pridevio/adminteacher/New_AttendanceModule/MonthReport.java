/*
 * Shows one attendance month as a vertical list. onCreate styles the action bar, parses the JSON
 * object string passed in the "monthreport" intent extra, turns each key and value pair into a
 * MonthItem, and gives the list to a MonthAdapter on the RecyclerView. The up arrow in the action
 * bar leaves the screen through onBackPressed.
 */
package com.pridevio.adminteacher.New_AttendanceModule;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.Iterator;

import attendance.MonthItem;
import attendance.MonthAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;

public class MonthReport extends AppCompatActivity {

    RecyclerView recyclerDates;

    ArrayList<MonthItem> monthReports;

    String monthsExtra;
    String monthReportJson;
    MonthAdapter monthAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_report);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("MONTH REPORT");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerDates = findViewById(R.id.recyler_dates);

        monthsExtra=getIntent().getStringExtra("months");
        monthReportJson=getIntent().getStringExtra("monthreport");

        try {
            // The extra must hold a single JSON object. Each key becomes the item key and its
            // value, read with getString, becomes the item date. For example {"k1":"v1","k2":"v2"}
            // yields two items, in the order the object's keys iterate.
            JSONObject jsonObject = new JSONObject(monthReportJson);
            MonthItem item;
            monthReports = new ArrayList<>();
            String date;
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                date = jsonObject.getString(key);
                item = new MonthItem();
                item.setDate(date);
                item.setKey(key);
                monthReports.add(item);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The list is attached once here and nothing refreshes it later, so the screen shows only
        // what the extra held when the activity was created.
        monthAdapter=new MonthAdapter(this,monthReports);
        recyclerDates.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerDates.setAdapter(monthAdapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above, and pressing it behaves like the back
        // button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
