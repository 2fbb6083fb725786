/*
 * Fills the horizontal row from panel_sticker with one equal-width ImageView per drawable in
 * STICKERS, in array order. A tap decodes that drawable into a Bitmap, hands it to the listener if
 * one is set, and dismisses the sheet whether or not a listener exists.
 */
package com.pridevio.adminteacher.photoediting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridevio.adminteacher.R;

/**
 * Bottom sheet with a row of stickers; a tap hands the sticker's bitmap to the listener and closes
 * the sheet.
 */
public class StickerPanel extends BottomSheetDialogFragment {

    /**
     * Adding a drawable id here adds a sticker to the row; array order is left-to-right display
     * order.
     */
    private static final int[] STICKERS = {R.drawable.sticker_green, R.drawable.sticker_red, R.drawable.sticker_yellow};

    private StickerSelectListener stickerListener;

    public void setStickerListener(StickerSelectListener listener) {
        stickerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.panel_sticker, container, false);
        for (final int sticker : STICKERS) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(sticker);
            image.setOnClickListener(v -> {
                if (stickerListener != null) {
                    // Decoding happens on each tap, so every pick yields a Bitmap freshly decoded
                    // from the resource rather than the image shown in the ImageView.
                    stickerListener.onStickerClick(BitmapFactory.decodeResource(getResources(), sticker));
                }
                dismiss();
            });
            row.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    public interface StickerSelectListener {
        void onStickerClick(Bitmap bitmap);
    }
}
