/*
 * Builds a bottom-sheet grid of the 80 characters from U+1F600 to U+1F64F, each made into a String
 * from its code point. The click handler reads the chosen string back by position from the same
 * list the adapter shows, so grid position and list index always match. It passes the string to
 * the listener when one is set, then dismisses the sheet.
 */
package com.pridevio.adminteacher.photoediting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridevio.adminteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a grid of emoji (Unicode's emoticons block); a tap hands the emoji to the
 * listener and closes the sheet.
 */
public class EmojiPanel extends BottomSheetDialogFragment {

    private EmojiSelectListener emojiListener;

    public void setEmojiListener(EmojiSelectListener listener) {
        emojiListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.panel_emoji, container, false);
        final List<String> emojis = new ArrayList<>();
        // Code points above U+FFFF need two chars (a surrogate pair), so Character.toChars is used
        // rather than a cast to char; 0x1F600 becomes a two-char String.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, emojis));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (emojiListener != null) {
                emojiListener.onEmojiClick(emojis.get(position));
            }
            // Runs even with no listener set, so every tap closes the sheet.
            dismiss();
        });
        return grid;
    }

    public interface EmojiSelectListener {
        void onEmojiClick(String emojiUnicode);
    }
}
