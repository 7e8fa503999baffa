package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import sk.aldatra.kit.provider.server.websocket.host.data.trusteddevice.DeviceConnectionNotificationActionReceiver

/**
 * The base of the receiver that answers the trusted-device notification's actions. Its onReceive
 * is where the injected fields of the subclass are to be set, before the subclass reads them.
 */
abstract class TrustedDeviceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val graph = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        graph.injectReceiver(this as DeviceConnectionNotificationActionReceiver)
    }
}
