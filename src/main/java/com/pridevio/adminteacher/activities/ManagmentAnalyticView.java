/*
 * Reads the signed-in user's school, user type, user and teacher ids from the first row of a local
 * SQLite file, then turns parallel string-list intent extras into InvoiceRecord rows and shows
 * them in a vertical RecyclerView. The "title" extra decides which extras are read, which
 * InvoiceRecord setters receive each value, and which adapter renders the rows. The adapter also
 * gets the title, so its display has to match the field mapping chosen here. The action bar's home
 * arrow goes back.
 */
package com.pridevio.adminteacher.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.adminteacher.BaseActivity2;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;

import app.adapters.AttendanceAdapter;
import app.adapters.CalvoLixAdapter;
import model.InvoiceRecord;
import android.graphics.Color;

/**
 * Suppresses the lint warning that getColumnIndex can return -1 when its result is passed straight
 * to getString below.
 */
@SuppressLint("Range")
public class ManagmentAnalyticView extends BaseActivity2 {
    /**
     * Overwritten in onCreate with the app's data directory plus "/databases/" before it is used.
     */
    private static String databasePath = "";
    /**
     * Used as the database file name appended to databasePath, while the query names the
     * SchoolUser table directly.
     */
    private static String tableName = "SchoolUser";
    String databaseFile;
    SQLiteDatabase database;
    String schoolId,userType,userId;
    String teacherId;
    RecyclerView recyclerView;
    /**
     * Filled only in onCreate, one record per list index, in the order of the extras, and then
     * handed to the adapter.
     */
    ArrayList<InvoiceRecord>items=new ArrayList<InvoiceRecord>();
    /**
     * Looked up and shown only for the "admissions" title and stays null otherwise.
     */
    TextView reportButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manganyview);
        // Action bar setup
        ActionBar actionBarHandle = getSupportActionBar();
        actionBarHandle.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));

        actionBarHandle.setTitle("Analytics View");
        // Replaces the fixed "Analytics View" title set just above with the caller's "header"
        // extra.
        actionBarHandle.setTitle(getIntent().getStringExtra("header"));
        actionBarHandle.setDisplayHomeAsUpEnabled(true);
        actionBarHandle.setDisplayShowHomeEnabled(true);
        actionBarHandle.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBarHandle.setDisplayShowTitleEnabled(true);
        actionBarHandle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBarHandle.setDisplayHomeAsUpEnabled(true);
        Cursor data = null;
        try {
            // Example path: dataDir + "/databases/" + "SchoolUser" gives the file opened below,
            // which is created if absent.
            databasePath = getApplicationInfo().dataDir + "/databases/";
            databaseFile = databasePath + tableName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            data = database.rawQuery("select school_id,utype,uid,teacher_id from SchoolUser", null);
            // Only the first row is read. If the table is empty, moveToFirst returns false and
            // getString throws, so the catch leaves all four id fields null.
            data.moveToFirst();
            schoolId = data.getString(data.getColumnIndex("school_id"));
            userType = data.getString(data.getColumnIndex("utype"));
            userId = data.getString(data.getColumnIndex("uid"));
            teacherId = data.getString(data.getColumnIndex("teacher_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                data.close();
            }
            if (database != null) {
                database.close();
            }
        }
        recyclerView=findViewById(R.id.rcyanyview);
        // A "title" extra is required, since every branch calls equals on it. A title that matches
        // no branch leaves items empty.
        String title=getIntent().getStringExtra("title");
        if (title.equals("student")){
            ArrayList<String>subject_name=new ArrayList<String>();
            ArrayList<String>from=new ArrayList<String>();
            subject_name=getIntent().getStringArrayListExtra("school_name");
            from=getIntent().getStringArrayListExtra("count");
            // The loop length comes from the "count" list, so "school_name" needs at least as many
            // entries. Index x pairs the x-th name with the x-th count.
            for (int x=0;x<from.size();x++){
                InvoiceRecord invoiceRecord=new InvoiceRecord();
                // For students, the count goes into dueDate and the name into invoiceNo.
                invoiceRecord.setDueDate(from.get(x));
                invoiceRecord.setInvoiceNo(subject_name.get(x));
                items.add(invoiceRecord);
            }

        }else if (title.equals("teacher")||title.equals("staff")||title.equals("stdattendance")){
            ArrayList<String>subject_name=new ArrayList<String>();
            ArrayList<String>from=new ArrayList<String>();
            ArrayList<String>to=new ArrayList<String>();
            ArrayList<String>presented=new ArrayList<String>();
            ArrayList<String>absent=new ArrayList<String>();
            subject_name=getIntent().getStringArrayListExtra("school_name");
            from=getIntent().getStringArrayListExtra("count");
            presented=getIntent().getStringArrayListExtra("total_presented_students");
            absent=getIntent().getStringArrayListExtra("total_absent_students");
            to=getIntent().getStringArrayListExtra("attendance_percentage");
            // All five lists are indexed by the same x, so each must be at least as long as
            // "count".
            for (int x=0;x<from.size();x++){
                InvoiceRecord invoiceRecord=new InvoiceRecord();
                invoiceRecord.setDueDate(from.get(x));
                invoiceRecord.setInvoiceNo(subject_name.get(x));
                invoiceRecord.setSubtotal(presented.get(x));
                invoiceRecord.setTax(absent.get(x));
                invoiceRecord.setIssueDate(to.get(x));
                items.add(invoiceRecord);
            }

        }else if (title.equals("feedue")){
            ArrayList<String>subject_name=new ArrayList<String>();
            ArrayList<String>from=new ArrayList<String>();
            ArrayList<String>presented=new ArrayList<String>();
            ArrayList<String>absent=new ArrayList<String>();
            ArrayList<String>present=new ArrayList<String>();
            ArrayList<String>total=new ArrayList<String>();
            subject_name=getIntent().getStringArrayListExtra("school_name");
            from=getIntent().getStringArrayListExtra("count");
            presented=getIntent().getStringArrayListExtra("total_presented_students");
            absent=getIntent().getStringArrayListExtra("total_absent_students");
            present=getIntent().getStringArrayListExtra("attendance_percentage");
            total=getIntent().getStringArrayListExtra("total");
            for (int x=0;x<from.size();x++){
                InvoiceRecord invoiceRecord=new InvoiceRecord();
                // Mapping: name to invoiceNo, "total_presented_students" to status, count to
                // paidAmount, "total_absent_students" to grandTotal, "attendance_percentage" to
                // shipping, "total" to dueDate.
                invoiceRecord.setInvoiceNo(subject_name.get(x));
                invoiceRecord.setStatus(presented.get(x));
                invoiceRecord.setPaidAmount(from.get(x));
                invoiceRecord.setGrandTotal(absent.get(x));
                invoiceRecord.setShipping(present.get(x));
                invoiceRecord.setDueDate(total.get(x));
                items.add(invoiceRecord);
            }

        }else if (title.equals("admissions")){
            reportButton=findViewById(R.id.clsreportd);
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ManagmentAnalyticView.this, EnquiryClasswise_analytics.class));
                }
            });
            ArrayList<String>subject_name=new ArrayList<String>();
            ArrayList<String>from=new ArrayList<String>();
            ArrayList<String>to=new ArrayList<String>();
            ArrayList<String>presented=new ArrayList<String>();
            ArrayList<String>absent=new ArrayList<String>();
            subject_name=getIntent().getStringArrayListExtra("school_name");
            from=getIntent().getStringArrayListExtra("count");
            presented=getIntent().getStringArrayListExtra("total_presented_students");
            // Only three extras are read here. The name goes to invoiceNo, the
            // "total_presented_students" value to dueDate and the count to subtotal.
            for (int x=0;x<from.size();x++){
                InvoiceRecord invoiceRecord=new InvoiceRecord();
                invoiceRecord.setInvoiceNo(subject_name.get(x));
                invoiceRecord.setDueDate(presented.get(x));
                invoiceRecord.setSubtotal(from.get(x));
                items.add(invoiceRecord);
            }

        }

        RecyclerView.Adapter adapter;
        // Fee and admission rows use CalvoLixAdapter and all other titles use
        // AttendanceAdapter. The title is passed along with the rows.
        if (title.equals("feedue")||title.equals("admissions")){
            LinearLayoutManager layoutManager = new LinearLayoutManager(ManagmentAnalyticView.this,
                    RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
            // The list height follows its content rather than staying fixed.
            recyclerView.setHasFixedSize(false);


             adapter = new CalvoLixAdapter(ManagmentAnalyticView.this,items, title);
            recyclerView.setAdapter(adapter);

        }else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(ManagmentAnalyticView.this,
                    RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);


             adapter = new AttendanceAdapter(ManagmentAnalyticView.this,items, title);
            recyclerView.setAdapter(adapter);

        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow enabled in onCreate reports this id, and it is handled like the system
        // back action.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns the superclass result even after handling the home arrow, so the caller sees the
        // default return value.
        return super.onOptionsItemSelected(item);

    }
}
