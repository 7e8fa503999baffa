/*
 * Immutable description of a notification: its channel, its texts as UiText to be resolved later,
 * its icon, tap intent and action buttons. Nullable flags and lists default to null, so a caller
 * sets only what it needs.
 */
package notification2

import android.app.PendingIntent

data class NotificationConfig(
    val channel: Channel,
    val contentTitle: UiText.Resource,
    val contentText: UiText? = null,
    val tickerText: UiText.Resource? = null,
    val smallIconDrawableResId: Int,
    val onGoing: Boolean? = null,
    val contentIntent: PendingIntent? = null,
    val category: String? = null,
    val autoCancel: Boolean? = null,
    val actions: List<NotificationAction>? = null,
) {

    data class Channel(
        val id: UiText,
        val name: UiText.Resource,
        val importance: Importance,
    ) {
        /**
         * Six levels, ordered from NONE to MAX.
         */
        enum class Importance {
            NONE,
            MIN,
            LOW,
            DEFAULT,
            HIGH,
            MAX
        }
    }

    data class NotificationAction(
        val iconDrawableResId: Int,
        val title: UiText.Resource,
        val action: PendingIntent,
    )
}
