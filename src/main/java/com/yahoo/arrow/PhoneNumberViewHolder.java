package com.yahoo.arrow;

import android.widget.TextView;

/**
 * Caches the two text views of one phone row for reuse.
 */
class PhoneNumberViewHolder {
    TextView numberText;
    TextView typeText;
}
