/*
 * The static show methods pack the starting text and colour into the fragment's arguments and show
 * it under TAG. onCreateView reads them back when building the view. The colour row comes from
 * ToolsPanel.addColorChoices, and each pick updates colorCode and the field's text colour
 * together. The listener can be set on the fragment returned by show, since it is read only when
 * Done is tapped.
 */
package com.pridevio.adminteacher.photoediting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.pridevio.adminteacher.R;

/**
 * Dialog for typing a text to place on the photo and picking its colour. Done hands a non-empty
 * text and the colour to the listener; the dialog closes either way.
 */
public class TextEditorDialogFragment extends DialogFragment {

    private static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    private TextEditorListener textEditorListener;
    /**
     * Starts as the colour from the arguments and is replaced by each swatch pick; this value is
     * sent with the text on Done.
     */
    private int colorCode;

    /** Shows the dialog empty, with black text. */
    public static TextEditorDialogFragment show(AppCompatActivity activity) {
        // Delegates with an empty string, so the field opens blank with black text.
        return showWithText(activity, "", Color.BLACK);
    }

    /** Shows the dialog holding the text in its colour, for editing. */
    public static TextEditorDialogFragment showWithText(AppCompatActivity activity, String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditorListener listener) {
        textEditorListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_editor, container, false);
        final EditText textField = view.findViewById(R.id.etAddText);
        // Relies on the arguments bundle that showWithText sets before showing.
        textField.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        colorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        textField.setTextColor(colorCode);
        ToolsPanel.addColorChoices(view.findViewById(R.id.textColorRow), v -> {
            // addColorChoices stores each swatch's colour as an Integer tag, so the cast unboxes
            // it back to an int.
            colorCode = (int) v.getTag();
            textField.setTextColor(colorCode);
        });
        view.findViewById(R.id.btnTextDone).setOnClickListener(v -> {
            String inputText = textField.getText().toString();
            // Empty text reaches no listener, but the dialog still closes below.
            if (!TextUtils.isEmpty(inputText) && textEditorListener != null) {
                textEditorListener.onDone(inputText, colorCode);
            }
            dismiss();
        });
        return view;
    }

    public interface TextEditorListener {
        void onDone(String inputText, int colorCode);
    }
}
