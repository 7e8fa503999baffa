/*
 * Watches the trusted-device state and keeps one system notification per device in step with it.
 * On each successful snapshot, every PENDING device gets a notification with Allow and Deny
 * actions, and every other listed device has its notification cancelled. start launches one
 * collector coroutine on the given dispatcher and keeps its Job, and stop cancels that Job, so the
 * two can alternate. The actions are broadcasts to DeviceConnectionNotificationActionReceiver that
 * carry the device id as an extra.
 */
package app.trusteddevice

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import domain.Notifier
import domain.TrustedDeviceRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import model.PermissionResult
import app.notification.NotificationFactory
import notification2.NotificationConfig
import notification2.UiText
import sk.aldatra.kit.provider.server.websocket.host.R
import sk.aldatra.kit.provider.server.websocket.host.data.trusteddevice.DeviceConnectionNotificationActionReceiver
import app.state.StateFlags
import app.status.LoadState

class DeviceConnectionNotifierImpl(
    private val applicationContext: Context,
    private val permissionChecker: StateFlags,
    private val notificationFactory: NotificationFactory,
    private val repository: TrustedDeviceRepository,
    private val dispatcher: CoroutineDispatcher,
) : Notifier {

    /**
     * Created on the first log call, not when the notifier is constructed.
     */
    private val logger by lazy {
        LogEventHandler("DeviceConnectionNotifierImpl")
    }

    /**
     * Collector from start; it is null before the first start and after stop, which lets start
     * launch a fresh collector again.
     */
    private var job: Job? = null

    override fun start() {
        // While the collector is still active, repeated start calls return here, so snapshots are
        // never handled twice.
        if (job?.isActive == true) {
            return
        }
        logger {
            LogEvent.MessageEvent.DebugMessageEvent("Starting device connection notifier.")
        }
        // The scope is not stored, only the returned Job, so cancelling it through stop is how
        // this collection ends.
        job = CoroutineScope(dispatcher).launch {
            repository.devicesState.collect {
                // Loading and Failure snapshots are ignored, so existing notifications stay as
                // they are until the next Success.
                if (it is LoadState.Success) {
                    it.data.forEach { item ->
                        val id = item.deviceId.hashCode()
                        // The hashCode of the device id is both the notification id and the
                        // PendingIntent request code, so the cancel below removes the notification
                        // posted here for the same device; for example, deviceId "abc" gives 96354
                        // in both places.
                        if (item.status == PermissionResult.PermissionStatus.PENDING) {
                            val allowIntent = Intent(applicationContext, DeviceConnectionNotificationActionReceiver::class.java).apply {
                                action = "ALLOW_AUTH_REQUEST"
                                putExtra("DEVICE_ID", item.deviceId)
                            }
                            // Request code per device, so each notification keeps its own DEVICE_ID extra
                            val allowPendingIntent = PendingIntent.getBroadcast(
                                applicationContext, id, allowIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                            val allowAction = NotificationConfig.NotificationAction(
                                iconDrawableResId = android.R.drawable.ic_menu_add,
                                title = UiText.Resource(R.string.notification_action_allow),
                                action = allowPendingIntent,
                            )
                            val denyIntent = Intent(applicationContext, DeviceConnectionNotificationActionReceiver::class.java).apply {
                                action = "DENY_AUTH_REQUEST"
                                putExtra("DEVICE_ID", item.deviceId)
                            }
                            // This uses the same request code as the Allow PendingIntent but a
                            // different action, so Android keeps two separate PendingIntents and
                            // Deny does not overwrite Allow.
                            val denyPendingIntent = PendingIntent.getBroadcast(
                                applicationContext, id, denyIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )
                            val denyAction = NotificationConfig.NotificationAction(
                                iconDrawableResId = android.R.drawable.ic_menu_close_clear_cancel,
                                title = UiText.Resource(R.string.notification_action_deny),
                                action = denyPendingIntent,
                            )
                            // The notification is built for each pending device on every Success,
                            // even when posting is skipped below.
                            val notification = NotificationConfig(
                                channel = NotificationConfig.Channel(
                                    id = UiText.Resource(R.string.notification_channel_authentication_title),
                                    name = UiText.Resource(R.string.notification_channel_authentication_description),
                                    importance = NotificationConfig.Channel.Importance.DEFAULT,
                                ),
                                contentTitle = UiText.Resource(R.string.notification_authentication_title),
                                contentText = UiText.FormattedResource(args = listOf(item.deviceId)),
                                tickerText = UiText.Resource(R.string.notification_authentication_title),
                                smallIconDrawableResId = android.R.drawable.ic_dialog_info,
                                category = Notification.CATEGORY_CALL,
                                actions = listOf(
                                    allowAction,
                                    denyAction,
                                )
                            ).let(notificationFactory::createNotification)
                            // The flag is checked on every snapshot, so once it turns on, the next
                            // snapshot posts pending notifications without a restart.
                            if (permissionChecker.isEnabled) {
                                logger {
                                    LogEvent.MessageEvent.DebugMessageEvent("Showing device connected notification with deviceId: ${item.deviceId}.")
                                }
                                with(NotificationManagerCompat.from(applicationContext)) {
                                    // Posting under an id that is already in use replaces that
                                    // notification, so a device that stays pending keeps a single
                                    // notification.
                                    notify(null, id, notification)
                                }
                            } else {
                                logger {
                                    LogEvent.MessageEvent.ErrorMessageEvent("No permission to post notifications.")
                                }
                            }
                        } else {
                            logger {
                                LogEvent.MessageEvent.DebugMessageEvent("Dismissing device connected notification with deviceId: ${item.deviceId}.")
                            }
                            with(NotificationManagerCompat.from(applicationContext)) {
                                // This runs for each non-pending device on every snapshot,
                                // including devices that never had a notification, where the
                                // cancel has no effect.
                                cancel(null, id)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun stop() {
        logger {
            LogEvent.MessageEvent.DebugMessageEvent("Stopping device connection notifier.")
        }
        // Cancellation is cooperative, so the collector stops at its next suspension point.
        job?.cancel()
        job = null
    }
}
