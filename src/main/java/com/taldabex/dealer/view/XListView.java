/*
 * Adds pull-to-refresh and load-more to a ListView by resizing two extra rows: the height of the
 * header container and the bottom margin of the footer content. onTouchEvent turns finger
 * movement, damped by OFFSET_RADIO, into those sizes and decides on release whether to refresh or
 * load. computeScroll then animates them back with the one shared Scroller, and mScrollBack says
 * which row it drives. mPullRefreshing and mPullLoading keep a refresh or load open until the
 * caller's stopRefresh or stopLoadMore, and the view is its own scroll listener, forwarding every
 * callback to the caller's.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.taldabex.dealer.R;

/**
 * ListView with pull-down-to-refresh and load-more.
 * <p>
 * A refresh header is added in the constructor, so position 0 is always the header and data row n
 * is at position n + 1. Pulling the list down from the top past the header's height and letting
 * go calls {@link OnXListViewListener#onRefresh()}; the header then stays open until
 * {@link #stopRefresh()}.
 * <p>
 * The load-more footer is added by {@link #setFooterReady(boolean)}. Its state is set with
 * {@link #setPullLoadEnable(int)}: {@link #FOOTER_NORMAL} offers more rows, {@link #FOOTER_NO_MORE}
 * says there are none and stops loading. While more rows are offered, tapping the footer, scrolling
 * to the end of the list, or pulling the end of the list up and letting go calls
 * {@link OnXListViewListener#onLoadMore()}; the footer shows it is loading until
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Footer offers more rows: "查看更多". */
    public static final int FOOTER_NORMAL = 1;
    /** Footer is pulled up far enough to load when let go: "松开载入更多". */
    public static final int FOOTER_READY = 2;
    /** Footer is loading: progress and "正在加载...". */
    public static final int FOOTER_LOADING = 3;
    /** No more rows: "没有更多了", load-more is off. */
    public static final int FOOTER_NO_MORE = 4;

    /**
     * Duration in ms of the animation that brings the header or footer back.
     */
    private static final int SCROLL_DURATION = 400;
    /** Pull distance is divided by this, so the header follows the finger with some resistance. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Footer pull-up (px, after the resistance) needed to load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Values of mScrollBack. There is only one Scroller, so a footer animation started during a
     * header animation takes it over and leaves the header where it was.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private Scroller mScroller;
    private int mScrollBack;
    /**
     * -1 means no gesture is being tracked; the value is set on a down or on the first event seen,
     * and cleared on release.
     */
    private float mLastY = -1;
    /**
     * Kept so onScroll can tell a user scroll or fling apart from scrolling caused by data changes
     * or setSelection.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    // header
    private View mHeaderView;
    private View mHeaderContainer;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Full height of the header content, read from its layout params; opening the container beyond
     * it arms a refresh.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // footer
    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mIsFooterReady = false;
    private int mFooterState = FOOTER_NORMAL;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The list is passed only so the inflated view gets layout params; addHeaderView attaches
        // it.
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = mHeaderView.findViewById(R.id.xlistview_header_container);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
        // The header starts closed; from here on, the container height is how far it is open.
        setHeaderVisibleHeight(0);
        // Not selectable: the header never reports an item click.
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // A tap goes through the same checks as the gestures, so tapping while loading, or when
        // there are no more rows, does nothing.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(FOOTER_NORMAL);
    }

    public void setXListViewListener(OnXListViewListener l) {
        mListViewListener = l;
    }

    /** Turns pull-down-to-refresh on or off; when off the header stays closed. */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the content but keeps its space in the layout.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * Sets the footer state: {@link #FOOTER_NORMAL} (1) offers more rows, {@link #FOOTER_NO_MORE}
     * (4) shows that there are no more and turns load-more off.
     */
    public void setPullLoadEnable(int state) {
        // Any state other than FOOTER_LOADING ends the load in progress here, so a later pull or
        // scroll can start another; FOOTER_LOADING leaves the flag as it is.
        if (state != FOOTER_LOADING) {
            mPullLoading = false;
        }
        setFooterState(state);
    }

    /** Adds the load-more footer to the list (true) or takes it away (false). */
    public void setFooterReady(boolean ready) {
        // The flag keeps the footer from being added twice, or removed when it is not in the list.
        if (ready && !mIsFooterReady) {
            addFooterView(mFooterView, null, false);
        } else if (!ready && mIsFooterReady) {
            removeFooterView(mFooterView);
        }
        mIsFooterReady = ready;
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /** Ends a load-more: the footer offers more rows again unless it was set to "no more". */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only a footer that is still loading goes back to normal; one set to FOOTER_NO_MORE
            // during the load keeps that state.
            if (mFooterState == FOOTER_LOADING) {
                setFooterState(FOOTER_NORMAL);
            }
        }
        // Runs even when no load was active, so a footer left lifted by a pull also closes.
        resetFooterHeight();
    }

    /** Shows the time of the last refresh under the header hint. */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Kept only for forwarding; the list stays its own listener, registered through super in
        // initWithContext.
        mScrollListener = l;
    }

    private boolean isLoadEnabled() {
        // Both conditions are needed: a footer that is not in the list, or one showing no more
        // rows, cannot load.
        return mIsFooterReady && mFooterState != FOOTER_NO_MORE;
    }

    private void startLoadMore() {
        // mPullLoading makes the tap, scroll and release triggers call onLoadMore once per load,
        // until stopLoadMore or setPullLoadEnable clears it.
        if (!isLoadEnabled() || mPullLoading) {
            return;
        }
        // Flag and state are set before the callback, so a listener that finishes at once and
        // calls stopLoadMore leaves the footer normal.
        mPullLoading = true;
        setFooterState(FOOTER_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case FOOTER_READY:
                mFooterHint.setText(R.string.xlistview_footer_hint_ready);
                break;
            case FOOTER_LOADING:
                mFooterHint.setText(R.string.xlistview_loading);
                break;
            case FOOTER_NO_MORE:
                mFooterHint.setText(R.string.xlistview_footer_hint_no_more);
                break;
            // FOOTER_NORMAL and any unknown value show the normal hint.
            default:
                mFooterHint.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Clamped at 0, so a strong upward drag or an animation overshoot never gives a negative
        // height, which the layout would read as MATCH_PARENT or WRAP_CONTENT.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    /** Opens the header by delta px and updates its hint while the user pulls. */
    private void updateHeaderHeight(float delta) {
        // The cast truncates the damped move, e.g. a 9 px finger move gives 9 / 1.8 = 5 px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            mHeaderProgress.setVisibility(View.GONE);
            // Past the full height the hint changes to the ready text, e.g. with a 60 px header at
            // 61 px open, after roughly 110 px of finger travel.
            mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderViewHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Holds the list at position 0, the header, while it grows.
        setSelection(0);
    }

    /** Scrolls the header back: closed, or to its full height while refreshing. */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header no taller than its full height stays as it is; only an
        // over-pull is brought back to full height.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Only the Scroller's y is used: it runs from the current height to the target and is read
        // in computeScroll.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        // The cast requires the footer content to sit in a LinearLayout in the footer layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    /** Lifts the footer by delta px while the user pulls the end of the list up. */
    private void updateFooterHeight(float delta) {
        // Example: a margin of 40 plus a move worth 15 makes 55, which is over
        // PULL_LOAD_MORE_DELTA (50), so the hint turns to ready.
        int margin = getFooterBottomMargin() + (int) delta;
        // The hint changes only when a pull could start a load; otherwise the footer still lifts.
        if (isLoadEnabled() && !mPullLoading) {
            setFooterState(margin > PULL_LOAD_MORE_DELTA ? FOOTER_READY : FOOTER_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin from its current value down to 0.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private boolean atTop() {
        // Position 0 is the header, so this is true while any part of the header row shows.
        return getFirstVisiblePosition() == 0;
    }

    private boolean atBottom() {
        // With the footer added, the last position is the footer itself; without it, the end of
        // the list never counts as the bottom.
        return mIsFooterReady && getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Takes the starting Y when a move arrives before any down has been seen.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is measured on the screen, so it does not shift as the header grows under
                // the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls the header at the top when it is already open or the finger moves down;
                // moving up on an open header shrinks it again.
                if (mEnablePullRefresh && !mPullRefreshing && atTop()
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Consumed, so ListView does not also scroll the rows by the same move.
                    return true;
                } else if (isLoadEnabled() && !mPullLoading && atBottom()
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Unlike the header branch, this one does not consume the event; ListView
                    // still gets it.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL: release.
                mLastY = -1;
                // On release at the top, a header past its full height starts a refresh and is
                // then brought back to full height; a shorter one closes.
                if (atTop()) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        // Set before the listener is called, so a listener that calls stopRefresh
                        // at once closes the header.
                        mPullRefreshing = true;
                        mHeaderHint.setText(R.string.xlistview_loading);
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (atBottom()) {
                    // Releasing with the footer lifted more than 50 px loads; startLoadMore checks
                    // whether loading is allowed.
                    if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event reaches ListView unless the header branch has already returned.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the Scroller is active; postInvalidate asks for the next frame
        // until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for onScroll.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A user scroll or fling that brings the footer into view loads the next page.
        if (mScrollState != SCROLL_STATE_IDLE && mFooterState == FOOTER_NORMAL
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && atBottom()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
