/*
 * Turns incoming GCM messages into either in-app notices or system notifications, one per sender.
 * onHandleIntent checks the message, looks up or creates the sender's PushNotification in a static
 * map keyed by user id, and raises its unread count for new messages. dispatchNotification then
 * either hands the entry to the application for in-app display or posts a NotificationRunnable to
 * the main thread, which calls showNotification. The static cancel methods and the map updates
 * share the class lock, so cancelling and handling do not interleave on the map. Injection in
 * onCreate must finish before any intent is handled.
 */
package com.yahoo.arrow.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.AnnouncementActivity;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ImageSize;

import java.util.HashMap;

import javax.inject.Inject;

public class GcmIntentService extends IntentService {

  static final String TAG = GcmIntentService.class.getSimpleName();

  /**
   * Pending entries by sender user id; being static they outlive a single service instance, and
   * every access runs under the GcmIntentService class lock.
   */
  private static HashMap<String, PushNotification> pendingNotifications =
          new HashMap<String, PushNotification>();

  @Inject
  DbCache dataStore;

  @Inject
  AvatarLoader avatarLoader;

  public GcmIntentService() {
    super("GcmIntentService");
  }

  /**
   * Being static synchronized, this holds the same class lock as the map updates in
   * onHandleIntent, so it cannot clear the map in the middle of a lookup and store.
   */
  public static synchronized void cancelAllNotifications(Context context) {
    GcmIntentService.getPendingNotifications().clear();
    NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
  }

  public static synchronized void cancelNotification(Context context, String userId) {
    // Blank ids return early and nothing is cancelled.
    if (StringUtils.isNullOrBlank(userId) || GcmIntentService.getPendingNotifications() == null) {
      return;
    }
    PushNotification notification = GcmIntentService.getPendingNotifications().get(userId);
    // -1 means the sender has no tracked entry.
    int notificationId = notification != null ? notification.notificationId : -1;
    // Only a tracked sender is cancelled and removed, so the next push for that user creates a new
    // entry whose count starts at 0.
    if (notificationId != -1) {
      NotificationManager notificationManager = (NotificationManager) context
              .getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(notificationId);
      GcmIntentService.getPendingNotifications().remove(userId);
    }
  }

  /**
   * Sets the count that buildText pluralises on: an entry at 0 takes the number of unread stored
   * messages for the user, and any other entry adds one. Example: a first push with 3 stored
   * unread gives 3, and the next push gives 4.
   */
  private void assignNotificationId(PushNotification notification) {
    int count = notification.getCount();
    if (count == 0) {
      // initial count based on messages history
      String userId = notification.getUserId();
      String normalizedId = DbCache.identity(userId);
      count = dataStore.countUnread(normalizedId, userId);
      // A zero or negative store count becomes 1, so the text never reports zero messages.
      count = count <= 0 ? 1 : count;
    } else {
      count++;
    }
    notification.setCount(count);
  }

  /**
   * Builds and posts the system notification and picks the tap target by type: new-message and
   * typing open the home grid for the sender, announcements open AnnouncementActivity with both
   * texts, and other types open MainActivity.
   */
  final void showNotification(PushNotification notification, String textFirst,
                                     String textSecond, MainApplication application) {
    boolean isAlert = notification.type == PushType.ANNOUNCEMENT;

    Intent intent;
    switch (notification.type) {
      case MESSAGE_NEW:
      case TYPING:
        intent = HomeGridActivity.createIntent(this, notification.userId, true);
        break;
      default:
        if (isAlert) {
          intent = AnnouncementActivity.createIntent(getApplicationContext(), textFirst,
                  textSecond);
        } else {
          intent = new Intent(this, MainActivity.class);
        }
        break;
    }

    // Added after the switch, so all three kinds of target intent carry the flag.
    intent.putExtra("from_notification", true);

    // The notification id doubles as the request code, so each sender gets its own PendingIntent,
    // and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same code.
    PendingIntent notifyIntent = PendingIntent.getActivity(this, notification.notificationId,
        intent, PendingIntent.FLAG_UPDATE_CURRENT);

    Logger.debugLines(TAG, "#sendNotification Showing notification: " + textFirst + " with extras " + notification.name +
            " " + notification.userId);

    Resources resources = getResources();
    Friend contact = dataStore.getContact(notification.userId);
    // Uses the sender's large picture when the contact is stored, otherwise passes null as the
    // picture; the bitmap becomes the large icon.
    Bitmap bitmap = avatarLoader.loadBitmap(getApplicationContext(),
        contact == null ? null : contact.getLargePic(), ImageSize.MEDIUM);
    NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(this)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(textFirst).setColor(resources.getColor(R.color.notif_icon_color)).setContentText(isAlert ? resources.getString(R.string.notification_announcement) :
                    resources.getString(R.string.notification_content_text)).setAutoCancel(true)
                    .setContentIntent(notifyIntent);

    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context
        .NOTIFICATION_SERVICE);
    // Posting again under the same id replaces the earlier notification, so repeated pushes from
    // one sender update a single entry.
    mNotificationManager.notify(notification.notificationId, mBuilder.build());
  }

  /**
   * Reads the entry that onHandleIntent just stored and shows it either inside the app or as a
   * system notification. Entries with a blank user id or name are dropped without showing
   * anything.
   */
  private void dispatchNotification(final String userId, final String nickname,
                                    final String message) {
    final MainApplication application = (MainApplication) getApplication();
    PushNotification notification;
    synchronized (GcmIntentService.class) {
      notification = getPendingNotifications().get(userId);
    }
    if (StringUtils.isNullOrBlank(notification.userId) || StringUtils
        .isNullOrBlank(notification.name)) {
      return;
    }

    // This flag chooses the path and also picks the in-app or system wording inside buildText.
    boolean hasActivities = application.hasActiveActivities();

    final String notificationText = notification.buildText(this, nickname, hasActivities);

    if (hasActivities) {
      String currentUserId =
              AppComponentHolder.getComponent(this).getServerConfig().getUserId();

      // No in-app notice is shown when the sender's id equals the user id held by the server
      // config.
      if (notification.userId.equals(currentUserId)) {
        Logger.debugLines(TAG, "Ignoring in-app notification since a chat is in process");
        return;
      }

      Logger.debugLines(TAG, "Showing in-app notification: " + notificationText);
      application.showNotification(notification, notificationText);

      NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context
              .NOTIFICATION_SERVICE);
      // Removes any system notification already posted for this sender, since the in-app notice
      // now stands in for it.
      mNotificationManager.cancel(notification.notificationId);
    } else {
      // the system notification is shown from the main thread
      new Handler(getMainLooper()).post(
              new NotificationRunnable(this, notification, nickname, notificationText, message,
                      application));
    }
  }

  /**
   * Creates the map again if it is null; every caller in this class holds the class lock while
   * calling it.
   */
  private static HashMap<String, PushNotification> getPendingNotifications() {
    if (pendingNotifications == null) {
      pendingNotifications = new HashMap<String, PushNotification>();
    }
    return pendingNotifications;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Injection must finish before onHandleIntent, which uses dataStore and avatarLoader.
    MainApplication.getAppComponent(getApplicationContext()).inject(this);
  }

  /**
   * Runs on the IntentService worker thread, one intent at a time. Only data messages with a
   * non-empty bundle are processed, and only while logged in; send errors and deletions are just
   * logged. The wake lock is released at the end whichever branch was taken.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);
    Logger.debugLines(TAG, "Received push notification: " + extras);

    if (messageType != null && !extras.isEmpty()
            && AppComponentHolder.getComponent(this).getServerConfig().isLoggedIn()) {
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        Logger.debugLines(TAG, "Message type send error: " + extras.toString());
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        Logger.debugLines(TAG, "Message type deleted: " + extras.toString());
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        // gcm message
        PushType type = PushType.fromBundle(extras);
        if (type != null) {
          String userId = extras.getString("user_id");

          // New-message, typing and accepted-request pushes need a stored contact, so an unknown
          // user id is logged and the push dropped; contact-add and announcement pushes go on
          // without one.
          if (!dataStore.hasContact(userId) && (PushType.MESSAGE_NEW.equals(type) || PushType.TYPING
                  .equals(type) || PushType.ACCEPTED_FRIEND_REQUEST.equals(type))) {
            Logger.error(TAG, "User id not found: " + userId);
          } else {
            // Uses the nickname when present, otherwise the username.
            String name = extras.containsKey("nickname") ? extras.getString("nickname") : extras
                    .getString("username");
            String text1 = extras.getString("text1");
            String text2 = extras.getString("text2");

            // Each type code is a digit string from "0" to "4", so parseInt yields 0 to 4 for the
            // analytics event.
            Analytics.newEventBuilder().put("type", Integer.parseInt(type.code)).log
                    (AnalyticsEvent.NOTIFICATION_RECEIVED, false);

            PushNotification notification;

            // The lookup, update and store run under the class lock, so a cancel on another thread
            // cannot remove the entry between them.
            synchronized (GcmIntentService.class) {
            if (getPendingNotifications().get(userId) != null) {
              notification = getPendingNotifications().get(userId);
              // A reused entry keeps its name, notification id and count, and only its type
              // changes.
              notification.type = type;
            } else {
              notification = new PushNotification(getApplicationContext(), type, name, userId);
            }

            // Only new-message pushes change the count; other types reuse whatever count the entry
            // already holds.
            if (type == PushType.MESSAGE_NEW) {
              assignNotificationId(notification);
            }

            getPendingNotifications().put(userId, notification);
            }

            // text1 and text2 from the payload become the nickname and message arguments, and an
            // announcement's text comes from text1 through buildText.
            dispatchNotification(userId, text1, text2);
          }
        } else {
          Logger.debugLines(TAG, "Couldn't read type from the extras: " + extras);
        }
      }
    }

    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }

}
