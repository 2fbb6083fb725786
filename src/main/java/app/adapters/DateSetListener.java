/*
 * Receives the date picked in the dialog and writes it into the adapter in two forms: a
 * zero-padded day/month/year string shown in the row's date field, and a year-month-day string
 * stored in dateAnswers at the row's position.
 */
package app.adapters;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener listener;

    DateSetListener(DatePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, so 2 is stored as 3 and later padded to "03".
        listener.adapter.month = month+1;
        listener.adapter.year = year;
        listener.adapter.dayOfMonth = dayOfMonth;
        String dayInString = String.valueOf(listener.adapter.dayOfMonth);
        String monthInString = String.valueOf(listener.adapter.month);
        if (listener.adapter.month<10) {
            monthInString = "0" + listener.adapter.month;
        }
        if (listener.adapter.dayOfMonth<10) {
            dayInString = "0" + listener.adapter.dayOfMonth;
        }
        listener.adapter.displayDate = dayInString+"/"+monthInString+"/"+listener.adapter.year;
        listener.adapter.isoDate = listener.adapter.year +"-"+monthInString+"-"+dayInString;
        listener.holder.dateField.setText(listener.adapter.displayDate);
        listener.adapter.dateAnswers[listener.position] = listener.adapter.isoDate.trim();
    }
}
