/*
 * Handles the allow and deny buttons of a pending-device notification. It reads the device id from
 * the intent, then starts the matching use case on a new coroutine scope built from that use
 * case's own dispatcher.
 */
package sk.aldatra.kit.provider.server.websocket.host.data.trusteddevice

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import receiver.TrustedDeviceBroadcastReceiver
import usecase.AllowPendingDeviceUseCase
import usecase.DenyPendingDeviceUseCase

class DeviceConnectionNotificationActionReceiver : TrustedDeviceBroadcastReceiver() {

    private val logger by lazy {
        LogEventHandler("DeviceConnectionNotificationActionReceiver")
    }

    lateinit var allowPendingDeviceUseCase: AllowPendingDeviceUseCase

    lateinit var denyPendingDeviceUseCase: DenyPendingDeviceUseCase

    override fun onReceive(context: Context, intent: Intent) {
        // Runs before the use cases below are read: the base class has the app's graph fill them.
        super.onReceive(context, intent)
        val clientId = intent.getStringExtra("DEVICE_ID")
        // A missing DEVICE_ID is logged and ends the call before the action is checked, so neither
        // use case runs.
        if (clientId == null) {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("No client id provided.") }
            return
        }
        // Any action other than these two strings is ignored without a log.
        when (intent.action) {
            "ALLOW_AUTH_REQUEST" -> CoroutineScope(allowPendingDeviceUseCase.dispatcher).launch {
                allowPendingDeviceUseCase(clientId)
            }
            "DENY_AUTH_REQUEST" -> CoroutineScope(denyPendingDeviceUseCase.dispatcher).launch {
                denyPendingDeviceUseCase(clientId)
            }
        }
    }

}
