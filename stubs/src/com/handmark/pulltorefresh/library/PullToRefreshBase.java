/*
 * Stand-in for com.handmark.pulltorefresh.library's PullToRefreshBase (the library is served by no
 * registry). It wraps a scrolling view; a vertical drag that starts with the view at its top (pull
 * down) or at its bottom (pull up) calls the refresh listener, as the mode allows, and so does
 * setRefreshing(). Further pulls wait until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean atTop;
    private boolean atBottom;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Starts a refresh from the start, as a pull down would. */
    public void setRefreshing() {
        pull(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                atTop = !refreshableView.canScrollVertically(-1);
                atBottom = !refreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                float needed = 48 * getResources().getDisplayMetrics().density;
                if (distance >= needed && atTop) {
                    pull(true);
                } else if (-distance >= needed && atBottom) {
                    pull(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void pull(boolean fromStart) {
        boolean allowed = fromStart ? mode != Mode.DISABLED : mode == Mode.BOTH;
        if (!allowed || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
