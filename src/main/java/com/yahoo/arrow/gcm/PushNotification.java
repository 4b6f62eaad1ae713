/*
 * Holds one sender's notification state, which GcmIntentService keeps between pushes: the user id,
 * the display name, the latest push type, a notification id and the unread count. buildText turns
 * that state into the visible line, picking in-app or system wording from applicationOpened and
 * pluralising new-message text by count. The constructor derives the notification id from the
 * name, so later pushes that reuse the entry update the same system notification.
 */
package com.yahoo.arrow.gcm;

import android.content.Context;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.StringUtils;

import javax.inject.Inject;

public class PushNotification {
  String userId;
  int notificationId = 0;
  PushType type;
  String name;
  private int count = 0;

  @Inject DbCache dataStore;

  public PushNotification(Context context, PushType type, String name, String userId) {
    this.type = type;
    this.userId = userId;
    this.name = name;
    // The id comes from the name, not the user id, so two senders with the same name share one
    // notification id.
    this.notificationId = (int) StringUtils.hashString(this.name);
    // Injection runs inside the constructor, so dataStore is set as soon as the object exists.
    MainApplication.getAppComponent(context).inject(this);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Returns null when type is null or matches no case. For new messages it relies on the count
   * that GcmIntentService set before this call.
   */
  public String buildText(Context context, String nickname, boolean applicationOpened) {

    String notificationText = null;

    if (type == null) {
      Logger.error(GcmIntentService.TAG, "Unknown push type");
    } else {

      switch (type) {

        case MESSAGE_NEW:
          // count is passed twice, once to choose the plural form and once as the first format
          // argument, followed by name; with count 3 the text uses the plural form for 3 and shows
          // 3.
          notificationText = context.getResources().getQuantityString
                  (applicationOpened ? R.plurals.notification_in_app_new_message : R.plurals
                          .notification_gcm_new_message, count, count, name);
          if (!applicationOpened) {
            // System text for new messages and typing gets a fixed prefix, while in-app text has
            // none.
            notificationText = "\uD83D\uDD34 " + notificationText;
          }
          break;
        case CONTACT_ADD:
          notificationText = String.format(context.getResources().getString(R.string
                  .notification_contact_added), name);
          break;
        case TYPING:
          notificationText = String.format(context.getResources().getString(applicationOpened ? R
                  .string.notification_in_app_is_typing : R.string.notification_gcm_is_typing), name);
          if (!applicationOpened) {
            notificationText = "\uD83D\uDD34 " + notificationText;
          }
          break;
        case ACCEPTED_FRIEND_REQUEST:
          notificationText = String.format(context.getResources().getString(R.string
                  .notification_contact_accepted), name);
          break;
        case ANNOUNCEMENT:
          // Announcements use the caller's nickname argument unchanged and ignore both name and
          // count.
          notificationText = nickname;
          break;
        default:
          Logger.error(GcmIntentService.TAG, "Unknown push type: " + type);
      }
    }

    return notificationText;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public PushType getType() {
    return type;
  }

  public int getCount() {
    return count;
  }
}
