/*
 * Turns a NotificationConfig into a platform Notification. On Android O and later it first
 * registers a channel built from the config's id, name and importance, and then creates the
 * builder on that channel id. Title and small icon are always set. Each other field is applied
 * only when it is non-null, so unset fields keep the builder's defaults.
 */
package notification

import androidx.core.app.NotificationCompat
import android.content.Context
import android.app.Notification
import android.app.NotificationManager
import android.os.Build
import app.notification.NotificationFactory
import notification2.NotificationConfig
import notification2.NotificationConfig.Channel.Importance as VolumeType
import android.app.NotificationChannel

/**
 * An implementation of the NotificationFactory interface that builds
 * notifications based on the provided configuration.
 */
class NotificationBuilder(val context: Context) : NotificationFactory {

    /**
     * Creates a Notification using NotificationCompat.Builder,
     * based on the provided configuration.
     *
     * @param config the configuration used to build the notification.
     * @return the constructed Notification.
     */
    override fun createNotification(config: NotificationConfig): Notification {
        val notificationBuilder: NotificationCompat.Builder
        val channel = config.channel
        val channelId = channel.id.resolve(context)
        val name = channel.name.resolve(context)
        // Notification channels exist only from Android O, so older versions skip registration and
        // pass an empty id.
        val notificationChannelId: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context
                .applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            // If the system service is missing or is not a NotificationManager, no channel is
            // created and id stays null.
            val id = manager?.run {
                // Maps each config importance level one-to-one onto the platform constant, for
                // example HIGH to IMPORTANCE_HIGH.
                val importance = when (channel.importance) {
                    VolumeType.NONE -> NotificationManager.IMPORTANCE_NONE
                    VolumeType.MIN -> NotificationManager.IMPORTANCE_MIN
                    VolumeType.LOW -> NotificationManager.IMPORTANCE_LOW
                    VolumeType.DEFAULT -> NotificationManager.IMPORTANCE_DEFAULT
                    VolumeType.HIGH -> NotificationManager.IMPORTANCE_HIGH
                    VolumeType.MAX -> NotificationManager.IMPORTANCE_MAX
                }

                val builder = NotificationChannel(channelId, name, importance)

                // This runs on every build; registering an id that already exists does not add a
                // second channel.
                createNotificationChannel(builder)
                builder.id
            }

            // An empty id is used when no manager was available.
            id ?: ""
        } else {
            ""
        }
        notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)

        // apply only scopes the value here; the title is resolved against the context before it is
        // set.
        config.contentTitle.apply {
            val resolvedTitle = this.resolve(context)
            notificationBuilder.setContentTitle(resolvedTitle)
        }

        config.smallIconDrawableResId.apply {
            notificationBuilder.setSmallIcon(this)
        }

        // Optional text fields are resolved only when present, so a null contentText or tickerText
        // leaves the field unset.
        config.contentText?.apply {
            val resolvedContentText = this.resolve(context)
            notificationBuilder.setContentText(resolvedContentText)
        }

        config.tickerText?.apply {
            val resolvedContentText = this.resolve(context)
            notificationBuilder.setTicker(resolvedContentText)
        }

        config.onGoing?.apply {
            notificationBuilder.setOngoing(this)
        }

        config.contentIntent?.apply {
            notificationBuilder.setContentIntent(this)
        }

        config.category?.apply {
            notificationBuilder.setCategory(this)
        }

        config.autoCancel?.apply {
            notificationBuilder.setAutoCancel(this)
        }

        // Adds one action button per entry, in list order; a null list adds none.
        config.actions?.forEach { action ->
            val title = action.title.resolve(context)
            notificationBuilder.addAction(action.iconDrawableResId, title, action.action)
        }

        return notificationBuilder.build()
    }
}
