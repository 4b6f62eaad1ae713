/*
 * An EditText that shows or hides the soft keyboard on request, remembers which it last asked for,
 * and reports back-key releases to a listener. The back release is caught in onKeyPreIme, before
 * the input method sees it, and hides the cursor; the next touch release shows the cursor again.
 * keyboardState changes only through setKeyboardVisible or setKeyBoardState, so isKeyboardShown
 * reflects the last request rather than what the input method did.
 */
package com.yahoo.arrow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ArrowEditText extends EditText {

    private InputMethodManager inputMethodManager;

    private Listener backPressedListener;


    /**
     * Null until first set, so isKeyboardShown is false until then.
     */
    private com.yahoo.arrow.Visibility keyboardState = null;


    public ArrowEditText(Context context) {
        super(context);
        initInputMethodManager(context);
    }

    public ArrowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInputMethodManager(context);
    }

    public ArrowEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInputMethodManager(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArrowEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInputMethodManager(context);
    }

    /**
     * Every constructor calls this, so inputMethodManager is set before setKeyboardVisible can
     * run.
     */
    private void initInputMethodManager(Context context) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            // Focus comes first so the input method attaches to this view before it is asked to
            // show.
            requestFocus();
            inputMethodManager.showSoftInput(ArrowEditText.this, InputMethodManager.SHOW_IMPLICIT);
            setKeyBoardState(com.yahoo.arrow.Visibility.SHOWN);
        } else {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            setKeyBoardState(com.yahoo.arrow.Visibility.HIDDEN);
        }
    }

    public boolean isKeyboardShown() {
        return keyboardState == com.yahoo.arrow.Visibility.SHOWN;
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // Only the release of back is consumed here, returning true without calling super; the
        // press and all other keys get default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            setCursorVisible(false);
            if (backPressedListener != null) {
                backPressedListener.onFinished();
            }
        } else {
            consumed = super.onKeyPreIme(keyCode, event);
        }

        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            setCursorVisible(true);
        }
        return super.onTouchEvent(event);
    }

    public void setKeyBoardState(com.yahoo.arrow.Visibility visibility) {
        this.keyboardState = visibility;
    }


    public void setOnBackPressedListener(Listener listener) {
        this.backPressedListener = listener;
    }
}
