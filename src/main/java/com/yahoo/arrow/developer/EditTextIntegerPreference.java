/*
 * Stores the preference as an int while the edit dialog keeps working with strings: reads turn the
 * stored int into text, and writes parse the text first.
 */
package com.yahoo.arrow.developer;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.yahoo.arrow.Logger;

/**
 * EditTextPreference that stores integer values instead of the default string.
 */
public class EditTextIntegerPreference extends EditTextPreference {
	
	private static final String TAG = EditTextIntegerPreference.class.getSimpleName();

	public EditTextIntegerPreference(Context context) {
        super(context);
    }

    public EditTextIntegerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextIntegerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // A null default becomes -1; a non-null default must parse as an int. For example, default
        // "5" with nothing stored yields "5".
        return String.valueOf(getPersistedInt(
                defaultReturnValue == null ? -1 : Integer.parseInt(defaultReturnValue)));
    }

    @Override
    protected boolean persistString(String value) {
    	boolean ret;
    	try {
    		// Text that is null or not a number, such as "abc", is logged and reported as not
    		// persisted, so nothing is written.
    		ret = persistInt(Integer.valueOf(value));
    	} catch (NumberFormatException e) {
    		Logger.error(TAG, "Can't persist invalid number.", e);
    		ret = false;
    	}
    	return ret;
    }
}
