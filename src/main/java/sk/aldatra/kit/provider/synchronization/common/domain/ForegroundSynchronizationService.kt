/*
 * A foreground service that holds the process while synchronization is configured. onCreate
 * injects config and observer. Each onStartCommand then builds a low-importance notification from
 * config.notification and promotes the service to foreground with it. Android calls onCreate
 * before onStartCommand, so config is always set by the time it is read.
 */
package sk.aldatra.kit.provider.synchronization.common.domain

import android.app.PendingIntent
import android.content.Intent
import dagger.hilt.android.EntryPointAccessors
import logging.LogEvent
import logging.LogEventHandler
import notification2.NotificationConfig
import notification2.UiText
import notificationdi.NotificationEntryPoint
import service.BaseService
import service.ServiceObserver
import sk.aldatra.kit.provider.synchronization.common.R
import sync.config.SynchronizationProviderConfig

class ForegroundSynchronizationService : BaseService() {

    private val logger by lazy {
        LogEventHandler("ForegroundSynchronizationService")
    }

    lateinit var config: SynchronizationProviderConfig

    lateinit var observer: ServiceObserver

    /**
     * Binding is not supported, so clients can only start this service.
     */
    override fun onBind(intent: Intent) = null

    override fun onCreate() {
        super.onCreate()
        // Fills the lateinit fields. Reading config before this would throw
        // UninitializedPropertyAccessException.
        app.di.ServiceInjector((application as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.di.AppComponent)
            .b(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger { LogEvent.MessageEvent.WarningMessageEvent("OnStartCommand with: flags = $flags, startId = $startId") }

        val notificationSpec = config.notification
        val notificationFactory = EntryPointAccessors
            .fromApplication(this, NotificationEntryPoint::class.java)
            .notificationFactory()
        val channelId = notificationSpec.channelId
        // Falls back to the launcher monochrome icon when the spec gives none.
        val smallIcon = notificationSpec.smallIcon ?: R.drawable.ic_launcher_monochrome
        // An activity PendingIntent is built only when the spec names a class. Otherwise it is
        // null and the notification gets no content intent. FLAG_IMMUTABLE keeps the intent from
        // being altered by whoever fires it.
        val notificationActionIntent =
            notificationSpec.pendingIntentClass?.run {
                PendingIntent.getActivity(
                    this@ForegroundSynchronizationService,
                    requestCode,
                    Intent(
                        this@ForegroundSynchronizationService,
                        this.java
                    ),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        val notificationConfig = NotificationConfig(
            channel = NotificationConfig.Channel(
                id = UiText.Text(channelId),
                name = UiText.Resource(notificationSpec.channelName),
                importance = NotificationConfig.Channel.Importance.LOW
            ),
            contentTitle = UiText.Resource(notificationSpec.title),
            contentText = UiText.Resource(notificationSpec.text),
            smallIconDrawableResId = smallIcon,
            contentIntent = notificationActionIntent,
            category = "service",
            autoCancel = false,
        )
        val notification = notificationFactory.createNotification(notificationConfig)
        // Uses the spec's id as the notification id, which meets the startForegroundService
        // promise made by the initializer.
        startForeground(notificationSpec.id, notification)
        // If the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Request code 0 is passed to PendingIntent.getActivity when the content intent is built.
         */
        const val requestCode = 0
    }
}
