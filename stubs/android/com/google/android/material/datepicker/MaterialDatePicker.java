// Stand-in for Material MaterialDatePicker (com.google.android.material.datepicker.MaterialDatePicker): a DialogFragment showing a framework DatePickerDialog under the built title.
package com.google.android.material.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

public final class MaterialDatePicker<S> extends DialogFragment {
    private final CharSequence titleText;

    private MaterialDatePicker(CharSequence titleText) {
        this.titleText = titleText;
    }

    /** Today's midnight, UTC, in milliseconds. */
    public static long todayInUtcMilliseconds() {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike Material's own calendar dialog, this shows the platform date picker, and since no
        // listener is given, the picked date is passed nowhere.
        DatePickerDialog dialog = new DatePickerDialog(requireActivity());
        dialog.setTitle(titleText);
        return dialog;
    }

    public static final class Builder<S> {
        private CharSequence titleText;

        private Builder() {
        }

        public static Builder<Long> datePicker() {
            return new Builder<>();
        }

        public Builder<S> setTitleText(CharSequence text) {
            titleText = text;
            return this;
        }

        public MaterialDatePicker<S> build() {
            return new MaterialDatePicker<>(titleText);
        }
    }
}
