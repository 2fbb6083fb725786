/*
 * Keeps the item labels and a boolean selection array of the same length. setItems replaces both
 * and blanks the shown text. performClick opens a multi-choice AlertDialog over them with this
 * spinner as its listener. Each tick then updates selection and replaces the adapter's single
 * entry with the joined text.
 */
package com.pridevio.adminteacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A spinner that picks several items: a tap opens a multi-choice dialog of the items given to
 * setItems, and the spinner shows the ticked ones joined by ", ", as getSelectedItemsAsString
 * returns them.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    String[] items = new String[0];
    boolean[] selection = new boolean[0];
    ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the tapped row's index in both items and selection.
        selection[which] = isChecked;
        adapter.clear();
        adapter.add(getSelectedItemsAsString());
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(items, selection, this);
        builder.setPositiveButton("OK", null);
        builder.show();
        return true;
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        // Every setItems starts with nothing ticked, because the selection array is rebuilt at the
        // new length.
        selection = new boolean[items.length];
        adapter.clear();
        // A single empty entry makes the spinner show blank until something is ticked.
        adapter.add("");
    }

    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                // A separator goes only between ticked items. For example, items A, B and C with A
                // and C ticked give "A, C", and no ticks give "".
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }
}
