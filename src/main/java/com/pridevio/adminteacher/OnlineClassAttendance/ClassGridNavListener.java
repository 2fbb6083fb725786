/*
 * Click handler for the success popup's grid button. At click time it reads the owning activity's
 * userType and opens GridActivity_employee when that is "10" or "2", otherwise GridActivity.
 */
package com.pridevio.adminteacher.OnlineClassAttendance;

import android.content.Intent;
import android.view.View;

import com.pridevio.adminteacher.GridActivity;
import com.pridevio.adminteacher.GridActivity_employee;

class ClassGridNavListener implements View.OnClickListener {

    final OnlineClassAttendance activity;
    ClassGridNavListener(OnlineClassAttendance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userType.equals("10") || activity.userType.equals("2")) {
            activity.startActivity(new Intent(activity, GridActivity_employee.class));
        } else {
            activity.startActivity(new Intent(activity, GridActivity.class));
        }
    }
}
