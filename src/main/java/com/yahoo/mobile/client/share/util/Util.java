package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.util.Collection;

/**
 * View and value helpers of the account screens.
 */
public class Util {

    public static boolean isEmpty(CharSequence s) {
        return CommonUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return CommonUtils.isEmpty(c);
    }

    public static boolean areEqual(Object a, Object b) {
        return CommonUtils.areEqual(a, b);
    }

    /**
     * Returns a task that widens the touch area of child inside parent by the given dimension
     * resources; post it to the parent, so that it runs after layout has placed the child.
     */
    public static Runnable expandTapArea(final Context context, final View parent, final View child,
            final int leftRes, final int topRes, final int rightRes, final int bottomRes) {
        return new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                child.getHitRect(bounds);
                bounds.left -= context.getResources().getDimensionPixelSize(leftRes);
                bounds.top -= context.getResources().getDimensionPixelSize(topRes);
                bounds.right += context.getResources().getDimensionPixelSize(rightRes);
                bounds.bottom += context.getResources().getDimensionPixelSize(bottomRes);
                parent.setTouchDelegate(new TouchDelegate(bounds, child));
            }
        };
    }
}
