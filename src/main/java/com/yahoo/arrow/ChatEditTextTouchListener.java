/*
 * Touch listener that shows the held ChatEditText's keyboard on every touch event.
 */
package com.yahoo.arrow;

import android.view.MotionEvent;
import android.view.View;

class ChatEditTextTouchListener implements View.OnTouchListener {
    final ChatEditText editText;

    ChatEditTextTouchListener(ChatEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editText.showKeyboard();
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
