/*
 * Shows a message dialog built from the two text extras that createIntent puts in its intent, and
 * hands cancellation of that dialog to AnnouncementCancelListener.
 */
package com.yahoo.arrow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

public class AnnouncementActivity extends ArrowBaseActivity {

    @Inject
    FriendDialogs dialogFactory;

    public static Intent createIntent(Context context, String text1, String text2) {
        Intent intent = new Intent(context, AnnouncementActivity.class);
        intent.putExtra("text1", text1);
        intent.putExtra("text2", text2);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // Injection comes before dialogFactory is used below; a missing extra reaches the dialog
        // builder as null.
        MainApplication.getAppComponent(this).inject(this);
        String text1 = getIntent().getStringExtra("text1");
        String text2 = getIntent().getStringExtra("text2");
        AlertDialog dialog = dialogFactory
                .createMessageDialogBuilder(this, text1, text2).create();

        dialog.setOnCancelListener(new AnnouncementCancelListener(AnnouncementActivity.this));
        // Being cancelable lets the back key cancel the dialog, which triggers the listener set
        // above.
        dialog.setCancelable(true);
        dialog.show();

    }
}
