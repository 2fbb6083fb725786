/*
 * Click handler for the success popup's online button. It starts OnlineActivity in a cleared task,
 * because CLEAR_TASK together with NEW_TASK removes every activity already in the task.
 */
package com.pridevio.adminteacher.OnlineClassAttendance;

import android.content.Intent;
import android.view.View;

import com.pridevio.adminteacher.OnlineActivity;

class OnlineActivityNavListener implements View.OnClickListener{
    final OnlineClassAttendance activity;
    OnlineActivityNavListener(OnlineClassAttendance activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, OnlineActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
