/*
 * Runnable that has the application show an in-app notification for the held push and message text
 * when run.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.gcm.PushNotification;

class NotificationTask implements Runnable {
    final MainApplication application;
    final PushNotification notification;
    final String message;

    NotificationTask(MainApplication application, PushNotification notification, String message) {
        this.application = application;
        this.notification = notification;
        this.message = message;
    }

    @Override
    public void run() {
        application.showInAppNotification(notification, message);
    }
}
