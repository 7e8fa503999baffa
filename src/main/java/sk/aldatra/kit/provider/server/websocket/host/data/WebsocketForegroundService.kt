/*
 * Hosts the websocket server inside a foreground service. onCreate injects the three lateinit
 * dependencies, onStartCommand posts an ongoing notification showing ip:port and starts the server
 * on the server's ioDispatcher, and onDestroy stops the server. Injection has to finish before
 * onStartCommand, because that method reads all three fields.
 */
package sk.aldatra.kit.provider.server.websocket.host.data

import android.content.Intent
import android.os.IBinder
import app.notification.NotificationFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import net.elvilio.server.WebsocketServer
import notification2.NotificationConfig
import notification2.UiText
import service.BaseService
import websocket.host.WebsocketSession

/**
 * Foreground service running the websocket host server.
 */
internal class WebsocketForegroundService : BaseService() {

    private val logger by lazy { LogEventHandler(WebsocketForegroundService::class.java.simpleName) }

    /**
     * These are filled by ServiceInjector in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationRepository: NotificationFactory
    lateinit var websocketServer: WebsocketServer
    lateinit var websocketHostDataSource: WebsocketSession

    /**
     * Returning null makes the service unbindable, so it is driven only by start and stop
     * requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The application is cast to Hilt's generated component manager to reach AppComponent, and
        // the injector's a(this) call sets the fields.
        app.di.ServiceInjector((application as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.di.AppComponent)
            .a(this)
        logger { LogEvent.MessageEvent.DebugMessageEvent("onCreate()") }
    }

    override fun onDestroy() {
        super.onDestroy()
        logger { LogEvent.MessageEvent.DebugMessageEvent("onDestroy()") }
        websocketServer.stopServer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger { LogEvent.MessageEvent.DebugMessageEvent("onStartCommand()") }
        val ipAddress = intent?.getStringExtra("ip_address") ?: "-"
        val port = intent?.getIntExtra("port", 8080) ?: 8080
        val nodeDescription = "$ipAddress:$port"
        // startForeground has to be called soon after a foreground start request, so the
        // notification (id 3) is posted before the server starts.
        startForeground(
            3,
            notificationRepository.createNotification(
                NotificationConfig(
                    channel = NotificationConfig.Channel(
                        UiText.Resource(R.string.notification_channel_websocket_host_server_name),
                        UiText.Resource(R.string.notification_channel_websocket_host_server_description),
                        NotificationConfig.Channel.Importance.HIGH,
                    ),
                    contentTitle = UiText.Resource(R.string.websocket_host_server_running_title),
                    contentText = UiText.Text(nodeDescription),
                    tickerText = UiText.Resource(R.string.websocket_host_server_running_title),
                    smallIconDrawableResId = android.R.drawable.ic_dialog_info,
                    onGoing = true,
                ),
            ),
        )
        // The configuration is read on the calling thread, before the coroutine is launched.
        val server = websocketServer
        val configure = websocketHostDataSource.getWebsocketHostConfiguration()
        // The scope is not kept anywhere, so shutdown depends on stopServer in onDestroy.
        CoroutineScope(server.ioDispatcher).launch {
            server.startServer(
                WebsocketServer.StartServerParams(
                    ip = ipAddress,
                    port = port,
                    configure = configure,
                )
            )
        }
        // START_STICKY lets the system restart the service with a null intent, in which case the
        // "-" and 8080 defaults apply.
        return START_STICKY
    }
}
