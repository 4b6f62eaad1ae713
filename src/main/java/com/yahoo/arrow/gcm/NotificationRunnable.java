/*
 * Carries the arguments for a system notification from the GCM worker thread to the main thread,
 * where dispatchNotification posts it through a Handler; run hands them to
 * GcmIntentService.showNotification.
 */
package com.yahoo.arrow.gcm;

import com.yahoo.arrow.MainApplication;

class NotificationRunnable implements Runnable {
  final GcmIntentService service;
  final PushNotification notification;
  final String nickname;
  final String message;
  final String extraText;
  final MainApplication application;

  NotificationRunnable(GcmIntentService service, PushNotification notification, String nickname,
                       String message, String extraText, MainApplication application) {
    this.service = service;
    this.notification = notification;
    this.nickname = nickname;
    this.message = message;
    this.extraText = extraText;
    this.application = application;
  }

  @Override
  public void run() {
    // The title is nickname, or message when nickname is null, and extraText becomes the second
    // text.
    service.showNotification(notification, nickname != null ? nickname : message, extraText,
            application);
  }
}
