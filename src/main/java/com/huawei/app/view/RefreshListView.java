package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.TEMobile.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * List that refreshes when pulled down from its top: a header with an arrow comes in, and
 * letting go once the header is fully out asks the listener to refresh; the header then shows a
 * spinner until completeRefresh(). Scroll state changes go to an OnScrollStateChangedListener.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_PULL = 0;

    private static final int STATE_RELEASE = 1;

    private static final int STATE_REFRESHING = 2;

    /**
     * the header follows the finger at this fraction of its move
     */
    private static final float PULL_RATIO = 0.5f;

    private View headerView;

    private ImageView arrowView;

    private View progressView;

    private TextView timeView;

    private int headerHeight;

    private int state = STATE_PULL;

    private boolean refreshable = true;

    private int firstVisibleItem;

    private float downY = -1;

    private OnRefreshListener onRefreshListener;

    private OnScrollStateChangedListener onScrollStateChangedListener;

    public RefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerView = View.inflate(context, R.layout.custom_refresh_listview_header_view, null);
        arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
        progressView = headerView.findViewById(R.id.pb_rotate);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        setHeaderTop(-headerHeight);
        // The header takes no clicks, so item positions and adapter items stay in step.
        addHeaderView(headerView, null, false);
        super.setOnScrollListener(this);
        showState();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.onScrollStateChangedListener = listener;
    }

    /**
     * @param refreshable whether pulling down refreshes the list
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * Hides the header after a refresh and notes its time.
     */
    public void completeRefresh() {
        state = STATE_PULL;
        setHeaderTop(-headerHeight);
        if (timeView != null) {
            timeView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
        }
        showState();
    }

    private void setHeaderTop(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
            headerView.getPaddingBottom());
    }

    private void showState() {
        if (arrowView != null) {
            arrowView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
            arrowView.setRotation(state == STATE_RELEASE ? 180f : 0f);
        }
        if (progressView != null) {
            progressView.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshable || state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = firstVisibleItem == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && firstVisibleItem == 0) {
                    downY = ev.getY();
                }
                float pulled = downY < 0 ? 0 : (ev.getY() - downY) * PULL_RATIO;
                if (pulled > 0 && firstVisibleItem == 0) {
                    setHeaderTop((int) (pulled - headerHeight));
                    // The pull owns this gesture: the list drops its press, so no item click or long press follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    int newState = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
                    if (newState != state) {
                        state = newState;
                        showState();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    setHeaderTop(0);
                    showState();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setHeaderTop(-headerHeight);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Told when the user pulls the list to refresh it.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Told when the scroll state of the list changes.
     */
    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
