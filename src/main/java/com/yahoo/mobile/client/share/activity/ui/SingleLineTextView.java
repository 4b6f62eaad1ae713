package com.yahoo.mobile.client.share.activity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yahoo.mobile.client.android.account.R;

/**
 * A single line TextView which ellipses in the middle if the text is truncated.
 * <p/>
 * It also allows a minimum text size to be fixed. If the minimum size cannot be met then the text
 * is truncated.
 */
public class SingleLineTextView extends TextView {
    private boolean textSizeFixed;
    private float minTextSize;

    public SingleLineTextView(Context context) {
        super(context);
        textSizeFixed = false;
        minTextSize = 0;
        initAttributes(null, 0);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizeFixed = false;
        minTextSize = 0;
        initAttributes(attrs, 0);
    }

    void applyMinTextSize() {
        // A zero minimum leaves the size as it is but still marks it fixed, so the shrink is tried
        // only once.
        if (minTextSize != 0) { setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize); }
        textSizeFixed = true;
    }

    void initAttributes(AttributeSet attrs, int defStyle) {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MIDDLE);

        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SingleLineTextView, defStyle, 0);
        // Index 0 of the styleable. When unset, the minimum stays 0 and the size is unchanged.
        minTextSize = ta.getDimension(0, minTextSize);
        if (getTextSize() < minTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!textSizeFixed) {
            Layout layout = getLayout();
            if (layout != null && layout.getEllipsisCount(0) > 0) {
                applyMinTextSize();
            }
        }
    }
}
