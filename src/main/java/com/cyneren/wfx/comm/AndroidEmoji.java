package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji table for chat text: the emoticons block (U+1F600 to U+1F64F), keeping those that this
 * device's font can draw, as phones differ.
 */
public class AndroidEmoji {
    private static final List<String> emojis = new ArrayList<>();

    public static void init(Context context) {
        emojis.clear();
        Paint paint = new Paint();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            String emoji = new String(Character.toChars(codePoint));
            if (paint.hasGlyph(emoji)) {
                emojis.add(emoji);
            }
        }
    }
}
