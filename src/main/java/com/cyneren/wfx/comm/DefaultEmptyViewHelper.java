package com.cyneren.wfx.comm;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * The view a list shows while it has no rows.
 */
public class DefaultEmptyViewHelper {

    /**
     * @param imageRes an image shown above the text, or 0 for none
     */
    public static View getEmptyView(Context context, String text, int imageRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.team_empty_text));
        view.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        return view;
    }
}
