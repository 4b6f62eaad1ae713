/*
 * An EditText that shows and hides the soft keyboard through the input method service. It records
 * the last state it asked for in keyBoardState and tells an optional listener: onStart after
 * showing, onEnd after hiding. A back-key release is caught before the input method handles it and
 * hides the keyboard.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ChatEditText extends EditText {

    private Context context;
    private InputMethodManager inputMethodManager;

    /**
     * Stays null until the first showKeyboard, hideKeyboard or setKeyBoardState call.
     */
    private VisibilityState keyBoardState = null;
    private VisibilityState previousKeyBoardState = null;
    private ChatVisibilityListener keyboardListener;

    public ChatEditText(Context context) {
        super(context);
        init(context);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Keeps the application context rather than the caller's, while the input method manager
        // below is still fetched from the context passed in.
        this.context = context.getApplicationContext();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard() {
        // showSoftInput expects the focused view, so focus is requested before asking for the
        // keyboard.
        requestFocus();
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        // The state is set to SHOWN whatever showSoftInput returns, so it records the request, not
        // the keyboard's real visibility.
        setKeyBoardState(VisibilityState.SHOWN);
        if(keyboardListener != null) {
            keyboardListener.onStart();
        }
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        setKeyBoardState(VisibilityState.HIDDEN);
        if(keyboardListener != null) {
            keyboardListener.onEnd();
        }
    }

    public void removeTouchListener() {
        setOnTouchListener(null);
    }

    public void setTouchListener() {
        setOnTouchListener(new ChatEditTextTouchListener(this));
    }

    public VisibilityState getKeyBoardState() {
        return keyBoardState;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the release of the back key is acted on; the press goes to the superclass.
            // Returning false leaves the event unconsumed, so normal back handling still follows
            // after the keyboard is hidden.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                return false;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyBoardState(VisibilityState keyBoardState) {
        this.keyBoardState = keyBoardState;
    }

    public void setKeyboardListener(ChatVisibilityListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
