package com.yahoo.arrow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages are stacked vertically: each page is moved into place by a transformer,
 * and touch events reach the pager with their axes swapped, so a vertical drag pages. Paging can be
 * switched off, and while a top anchor view is set, a drag only pages when that view is not
 * scrolled above the top of the pager.
 */
public class VerticalViewPager extends ViewPager {
    private boolean scrollingEnabled = true;
    private View topAnchorView;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public void setTopAnchorView(View topAnchorView) {
        this.topAnchorView = topAnchorView;
    }

    private boolean anchorAtTop() {
        if (topAnchorView == null) {
            return true;
        }
        int[] anchor = new int[2];
        int[] pager = new int[2];
        topAnchorView.getLocationOnScreen(anchor);
        getLocationOnScreen(pager);
        return anchor[1] >= pager[1];
    }

    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollingEnabled || !anchorAtTop()) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        swapAxes(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(swapAxes(event));
    }
}
