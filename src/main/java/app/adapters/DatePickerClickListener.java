/*
 * Opens a date picker for a survey row's date field, starting on today. The adapter, holder and
 * row position it keeps are what its DateSetListener uses to write the picked date back.
 */
package app.adapters;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final SurveyAnswerAdapter adapter;
    final SurveyAnswerAdapter.SurveyItemHolder holder;
    final int position;

    DatePickerClickListener(SurveyAnswerAdapter adapter, SurveyAnswerAdapter.SurveyItemHolder holder,  int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
       public void onClick(View view)
   {
       // A fresh instance on each tap, so the dialog opens on today rather than on an earlier
       // pick.
       adapter.calendar=Calendar.getInstance();
       int currentMonth = adapter.calendar.get(Calendar.MONTH);
       int currentYear = adapter.calendar.get(Calendar.YEAR);
       int currentDay = adapter.calendar.get(Calendar.DAY_OF_MONTH);
       DatePickerDialog datePickerDialog =  new DatePickerDialog(view.getRootView().getContext(), new DateSetListener(this), currentYear, currentMonth, currentDay);
       datePickerDialog.show();
   }
}
