/*
 * Adds a pull-down refresh header and a tap-to-load-more footer to ListView. While the list is at
 * its top, onTouchEvent grows the header by half of the finger's drag. On release, a header at
 * least 60 dp tall starts a refresh; a shorter one collapses. The refreshing and loading flags
 * block repeat callbacks until the owner calls stopRefresh, which resets both. The footer stays
 * hidden until setPullLoadEnable(true).
 */
package com.example.achc.achcywapptest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新表头和点击加载更多表尾的ListView。
 * 表头始终存在（不可选），因此列表项的position从1开始。
 */
public class XListView extends ListView {

    /**
     * Each callback must be answered with stopRefresh, or the list stays in its refreshing or
     * loading state.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private LinearLayout header;
    private TextView headerHint;
    private TextView headerTime;
    private TextView footer;
    private boolean pullRefreshEnable;
    private boolean refreshing;
    private boolean loading;
    private int headerHeight;
    private int refreshHeight;
    /**
     * -1 marks no gesture in progress; a MOVE that arrives without a DOWN takes its own Y as the
     * base.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 60 dp in pixels, e.g. 120 px at density 2.0; a header pulled to this height or more
        // triggers a refresh.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        headerHint = new TextView(context);
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        header.addView(headerHint);
        header.addView(headerTime);
        //ListView measures a header of height 0 by its content, so the height is set on an inner view
        LinearLayout headerFrame = new LinearLayout(context);
        headerFrame.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header already has LayoutParams from the frame, which setHeaderHeight needs; this
        // call also sets the first hint text.
        setHeaderHeight(0);
        // Added as not selectable and with null data.
        addHeaderView(headerFrame, null, false);
        setHeaderDividersEnabled(false);

        LinearLayout footerFrame = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Vertical padding is a quarter of the refresh height, 15 dp.
        footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footer.setText("点击加载更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading blocks a second tap from starting another load before stopRefresh.
                if (listener != null && !loading) {
                    loading = true;
                    footer.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
        footerFrame.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footerFrame, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling also drops the refreshing flag and collapses an open header.
        if (!enable) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        // Only shows or hides the footer; the loading flag is left as it is.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
    }

    //结束下拉刷新和加载更多
    public void stopRefresh() {
        // Resets both flags, since one call ends whichever action is running, and puts back the
        // footer's load-more text.
        refreshing = false;
        loading = false;
        setHeaderHeight(0);
        footer.setText("点击加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // dy is the change since the last event, positive when the finger moves down.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Resizes only at the list top, and only when the header is already open or the
                // finger moves down, so an upward drag can shrink an open header.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || dy > 0)) {
                    // Half the finger travel: at density 2.0, reaching the 120 px threshold takes
                    // 240 px of downward drag.
                    setHeaderHeight(headerHeight + (int) (dy / 2));
                    // Keeps the header in view while it grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    // CANCEL never starts a refresh, and with no listener the header collapses
                    // instead.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerHeight >= refreshHeight && listener != null) {
                        refreshing = true;
                        // Snaps to exactly the refresh height while waiting for stopRefresh.
                        setHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still goes to ListView, so scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so an upward drag cannot give a negative height.
        headerHeight = Math.max(height, 0);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = headerHeight;
        header.setLayoutParams(lp);
        // The hint shows the refreshing text first, then the release-to-refresh text once the
        // header reaches the threshold, and the pull-down text otherwise.
        headerHint.setText(refreshing ? "正在刷新..." : headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
    }
}
