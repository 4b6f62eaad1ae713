/*
 * Lets the keyboard's Done action trigger the search fragment's add-friend button, so it runs the
 * same click path as a tap.
 */
package com.yahoo.arrow;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Done is consumed only when the button is enabled and the input has text; otherwise false
        // is returned and the editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.mAddFriendButton.isEnabled()
            && fragment.mInput.getText() != null && fragment.mInput.getText().length() > 0) {
            fragment.mAddFriendButton.performClick();
            handled = true;
        }

        return handled;
    }
}
