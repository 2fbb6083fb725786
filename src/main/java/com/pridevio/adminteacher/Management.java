/*
 * Shows a management dashboard of four tappable tiles, each of which opens another screen. The
 * teacher and staff tiles both open TeacherStaffLisPage and are told apart only by the "type"
 * extra, "1" for teachers and "2" for staff.
 */
package com.pridevio.adminteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Management extends AppCompatActivity {
    RelativeLayout feeLayout, studentsLayout, teachersLayout, staffLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_layoutmanagement);
        feeLayout = (RelativeLayout) findViewById(R.id.fee);
        studentsLayout = (RelativeLayout) findViewById(R.id.students);
        teachersLayout = (RelativeLayout) findViewById(R.id.Teachers);
        staffLayout = (RelativeLayout) findViewById(R.id.staff);

        feeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Management.this, Collections.class));

            }
        });
        studentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Management.this, StudentAbsentsimPage.class));
            }
        });
        teachersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "type" "1" selects the teacher list; the staff tile below passes "2" to the same
                // screen.
                startActivity(new Intent(Management.this, TeacherStaffLisPage.class).putExtra("type", "1"));
            }
        });
        staffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Management.this, TeacherStaffLisPage.class).putExtra("type", "2"));
            }
        });
    }
}
