package com.pridevio.adminteacher.photoediting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridevio.adminteacher.R;

/**
 * Bottom sheet of the brush properties: a row of colours, an opacity bar and a size bar. Each
 * change goes to the ColorSelectListener.
 */
public class ToolsPanel extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /** The colours offered for the brush and for text. */
    static final int[] COLORS = {Color.RED, Color.BLACK, Color.WHITE, Color.BLUE, Color.GREEN, Color.YELLOW};

    private ColorSelectListener colorSelectListener;

    public void setColorSelectListener(ColorSelectListener listener) {
        colorSelectListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_brush_properties, container, false);
        bindProperties(view);
        return view;
    }

    /** Fills the colour row and hooks the opacity and size bars of the view. */
    void bindProperties(View view) {
        addColorChoices(view.findViewById(R.id.colorRow), v -> {
            if (colorSelectListener != null) {
                colorSelectListener.onColorChanged((int) v.getTag());
            }
        });
        ((SeekBar) view.findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.sbSize)).setOnSeekBarChangeListener(this);
    }

    /** Adds a swatch per colour to the row; the swatch's tag holds its colour. */
    static void addColorChoices(LinearLayout row, View.OnClickListener onPick) {
        for (int color : COLORS) {
            View swatch = new View(row.getContext());
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(onPick);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (colorSelectListener == null) {
            return;
        }
        if (seekBar.getId() == R.id.sbOpacity) {
            colorSelectListener.onOpacityChanged(progress);
        } else {
            colorSelectListener.onShapeSizeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface ColorSelectListener {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onShapeSizeChanged(int shapeSize);
    }
}
