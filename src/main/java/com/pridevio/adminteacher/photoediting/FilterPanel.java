/*
 * Extends the brush-properties sheet with a row of shape buttons. bindProperties wires the
 * inherited colour, opacity and size controls found in panel_shape. Then one equal-width button
 * per ShapeType constant is added to shapeRow, labelled with the constant's name, in enum order.
 * Unlike the emoji and sticker sheets, a shape tap does not dismiss the sheet.
 */
package com.pridevio.adminteacher.photoediting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridevio.adminteacher.R;

import ja.burhanrashid52.photoeditor.shape.ShapeType;

/**
 * The shape sheet: a button per shape type, with the brush colour, opacity and size of
 * ToolsPanel. Picks go to the ShapeSelectListener.
 */
public class FilterPanel extends ToolsPanel {

    private ShapeSelectListener shapeSelectListener;

    /**
     * ShapeSelectListener extends ColorSelectListener, so this one object also receives the
     * colour, opacity and size callbacks once registered with the parent below.
     */
    public void setShapeSelectListener(ShapeSelectListener listener) {
        shapeSelectListener = listener;
        setColorSelectListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_shape, container, false);
        bindProperties(view);
        LinearLayout shapeRow = view.findViewById(R.id.shapeRow);
        for (final ShapeType shapeType : ShapeType.values()) {
            Button button = new Button(getContext());
            button.setText(shapeType.name());
            button.setOnClickListener(v -> {
                if (shapeSelectListener != null) {
                    shapeSelectListener.onShapePicked(shapeType);
                }
            });
            // A width of 0 with weight 1 shares the row equally among however many shape buttons
            // there are.
            shapeRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return view;
    }

    public interface ShapeSelectListener extends ColorSelectListener {
        void onShapePicked(ShapeType shapeType);
    }
}
