/*
 * inject stores the two TextViews in the activity and attaches a separate listener object to each
 * of the other two views; reset clears only the stored fields.
 */
package com.yahoo.arrow.authorization;

import android.widget.TextView;

import com.yahoo.arrow.R;

/**
 * Binds the account's name and email and hooks the two buttons.
 */
public class ZeroTapActivity$$ViewInjector
{

    public ZeroTapActivity$$ViewInjector()
    {
    }

    public static void inject(butterknife.ButterKnife.Finder finder, ZeroTapActivity zerotapactivity, Object obj)
    {
        // Each lookup fails if the id is absent from obj, and the cast throws ClassCastException
        // if the view is not a TextView.
        zerotapactivity.mName = (TextView)finder.findRequiredView(obj, R.id.zeroTapName, "field 'mName'");
        zerotapactivity.mEmail = (TextView)finder.findRequiredView(obj, R.id.zeroTapEmail, "field 'mEmail'");
        // Each listener holds the activity, and the click lands on onContinue or
        // onOtherAccountClick.
        finder.findRequiredView(obj, R.id.zeroTapContinue, "method 'onContinue'").setOnClickListener(new ContinueClickListener(zerotapactivity));
        finder.findRequiredView(obj, R.id.zeroTapOtherAccount, "method 'onOtherAccountClick'").setOnClickListener(new OtherAccountClickListener(zerotapactivity));
    }

    /**
     * The click listeners set by inject are left attached.
     */
    public static void reset(ZeroTapActivity zerotapactivity)
    {
        zerotapactivity.mName = null;
        zerotapactivity.mEmail = null;
    }
}
