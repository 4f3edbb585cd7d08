/*
 * Stand-in for com.orhanobut:simplelistview (SimpleListView), which no registry this build uses
 * serves: a LinearLayout that holds one child per adapter item, without scrolling or recycling.
 */
package com.orhanobut.simplelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class SimpleListView extends LinearLayout {
    private OnItemClickListener onItemClickListener;

    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Replaces the children with one view per item of the adapter. */
    public void setAdapter(final BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapter.getItem(position), view, position);
                    }
                }
            });
            addView(child);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, View view, int position);
    }
}
