/*
 * Contract for building an Android Notification from a NotificationConfig.
 */
package app.notification

import android.app.Notification
import notification2.NotificationConfig

interface NotificationFactory {

    fun createNotification(notificationConfig: NotificationConfig): Notification
}
