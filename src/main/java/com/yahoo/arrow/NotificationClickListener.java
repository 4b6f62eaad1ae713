/*
 * Click handler for an in-app notification. It dismisses notifications, then opens the screen that
 * matches the push type, starting activities from the application context.
 */
package com.yahoo.arrow;

import android.content.Intent;
import android.view.View;

import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.gcm.PushType;
import com.yahoo.arrow.homegrid.HomeGridActivity;

class NotificationClickListener implements View.OnClickListener {

    final MainApplication application;
    final PushType type;
    final String chatId;

    NotificationClickListener(MainApplication application, PushType type, String chatId) {
        this.application = application;
        this.type = type;
        this.chatId = chatId;
    }

    @Override
    public void onClick(View view) {
        application.dismissNotifications();

        switch (type) {
            case CONTACT_ADD: {
                // NEW_TASK is required because startActivity is called on the application rather
                // than on an activity.
                application.startActivity(PendingFriendsActivity.createIntent(application).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case ACCEPTED_FRIEND_REQUEST: {
                application.startActivity(new Intent(application, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            // Typing and new-message pushes both open the home grid for the held chat id.
            case TYPING:
            case MESSAGE_NEW: {
                application.startActivity(HomeGridActivity.createIntent(application, chatId, false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            default: {
                // Any other push type throws here, after the notifications have already been
                // dismissed.
                throw new RuntimeException("Unsupported type: " + type);
            }
        }
    }
}
