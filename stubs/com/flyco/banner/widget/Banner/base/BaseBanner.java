// Stand-in for FlycoBanner's BaseBanner: shows one item view at a time, made by onCreateItemView
// from the list given to setSource. startScroll shows the first item and, while the banner is on
// screen, moves on to the next one every 5 seconds. A tap on the item view reports its position.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private static final long SCROLL_PERIOD = 5000;

    protected List<E> mDatas = new ArrayList<E>();
    private int currentPosition;
    private OnItemClickL onItemClickL;

    private final Runnable scrollToNext = new Runnable() {
        @Override
        public void run() {
            showItem((currentPosition + 1) % mDatas.size());
            postDelayed(this, SCROLL_PERIOD);
        }
    };

    public BaseBanner(Context context) {
        super(context);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Makes the view of the item at position in mDatas. */
    public abstract View onCreateItemView(int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list != null ? list : new ArrayList<E>();
        return (T) this;
    }

    public void startScroll() {
        removeCallbacks(scrollToNext);
        if (mDatas.isEmpty()) {
            removeAllViews();
            return;
        }
        showItem(0);
        if (mDatas.size() > 1) {
            postDelayed(scrollToNext, SCROLL_PERIOD);
        }
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    /**
     * There is no swiping in this stub, unlike FlycoBanner, whose ViewPager lets the user page
     * through items by hand.
     */
    private void showItem(final int position) {
        currentPosition = position;
        removeAllViews();
        View item = onCreateItemView(position);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickL != null) {
                    onItemClickL.onItemClick(position);
                }
            }
        });
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollToNext);
    }
}
