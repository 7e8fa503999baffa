package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The base of the receiver that answers the trusted-device notification's actions. Its onReceive
 * is where the injected fields of the subclass are to be set, before the subclass reads them.
 */
abstract class TrustedDeviceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
