/*
 * Click handler for the failure popup's online button. It opens OnlineActivity with NEW_TASK and
 * CLEAR_TASK, so the current task is cleared and back no longer returns to the attendance screen.
 */
package com.pridevio.adminteacher.OnlineClassAttendance;

import android.content.Intent;
import android.view.View;

import com.pridevio.adminteacher.OnlineActivity;

class FailedOnlineActivityNavListener implements View.OnClickListener {

    final OnlineClassAttendance activity;
    FailedOnlineActivityNavListener(OnlineClassAttendance activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, OnlineActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
