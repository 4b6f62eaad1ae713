/*
 * Each public method hands off to setup, which replaces the dialog's content with a layout built
 * in code. That layout is a vertical LinearLayout holding the title, the message and a horizontal
 * row of equal-width buttons. The window's own title bar is removed first, so only this layout
 * shows.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.account.R;

/**
 * Fills the account screens' dialogs: an optional title, the message (view id
 * account_custom_dialog_message, which a caller may swap for its own view) and one or two
 * buttons.
 */
public class DialogUtils {

    public static void setupSingleButtonDialog(Dialog dialog, String message, String buttonText,
            View.OnClickListener listener) {
        // The right text is null, so setup adds only the left button.
        setup(dialog, null, message, buttonText, listener, null, null);
    }

    public static void setupTwoButtonDialog(Dialog dialog, String message, String leftText,
            View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
        setup(dialog, null, message, leftText, leftListener, rightText, rightListener);
    }

    public static void setupTwoButtonDialogWithTitle(Dialog dialog, String title, String message,
            String leftText, View.OnClickListener leftListener, String rightText,
            View.OnClickListener rightListener) {
        setup(dialog, title, message, leftText, leftListener, rightText, rightListener);
    }

    private static void setup(Dialog dialog, String title, String message, String leftText,
            View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
        Context context = dialog.getContext();
        // This is 16 dp in whole pixels, truncated by the cast: at density 1.5 it gives 24 px, at
        // 2.0 it gives 32 px. It pads the layout's edges and the space above and below the
        // message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        // A window feature must be requested before setContentView, which is why this runs before
        // the content is set at the end of setup.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // A null title, as the first two public methods pass, adds no title view, so the message
        // sits at the top.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            content.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setId(R.id.account_custom_dialog_message);
        messageView.setText(message);
        messageView.setPadding(0, padding, 0, padding);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, leftText, leftListener);
        // The left button is always added, even with null text; the right one only when its text
        // is non-null.
        if (rightText != null) {
            addButton(buttons, rightText, rightListener);
        }
        content.addView(buttons);
        dialog.setContentView(content);
    }

    private static void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 shares the row equally: a lone button fills it, and two buttons
        // get half each.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
