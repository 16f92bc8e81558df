/*
 * Runs as a notification listener. On connecting it refreshes the ignored apps. For each
 * notification posted by another app not in that list, it stores the package, title, text and post
 * time as a Box and then removes the notification.
 */
package com.peltatec.keepclean.bestnew.model

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import unnamed.Box
import unnamed.DatabaseHolder
import unnamed.NotificationPrompter

/** Takes the notifications of the apps left checked out of the bar and into the inbox. */
class NotifyListenerService : NotificationListenerService() {

    override fun onListenerConnected() {
        NotificationPrompter.updateIgnoredApps()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // The app's own notifications are never stored or removed.
        if (sbn.packageName == packageName || sbn.packageName in NotificationPrompter.ignoredApps) return
        val extras = sbn.notification.extras
        // A missing title or text is stored as an empty string.
        DatabaseHolder.getInstance().boxDao().insert(
            Box(
                packageName = sbn.packageName,
                title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: "",
                content = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: "",
                time = sbn.postTime,
            )
        )
        cancelNotification(sbn.key)
    }
}
