/*
 * Relays a broadcast that wraps another Intent in EXTRA_INTENT by unpacking that inner intent and
 * starting it as an activity, using the typed getParcelableExtra on API 33 and later and the
 * deprecated form before that.
 */
package sk.aldatra.kit.provider.platform.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.flow.DeviceInfo
import logging.LogEvent
import logging.LogEventHandler

/**
 * Broadcast receiver that starts the confirmation activity carried in [Intent.EXTRA_INTENT].
 */
class UserConfirmationIntentReceiver : BroadcastReceiver() {

    private val logger by lazy { LogEventHandler("UserConfirmationIntentReceiver") }

    override fun onReceive(context: Context, intent: Intent) {
        logger { LogEvent.MessageEvent.DebugMessageEvent("onReceive: $intent") }
        if (intent.hasExtra(Intent.EXTRA_INTENT)) {
            val confirmIntent = if (DeviceInfo.atLeastApi33) {
                intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            }
            logger { LogEvent.MessageEvent.DebugMessageEvent("confirmIntent=$confirmIntent") }
            // An extra that is missing or cannot be read as an Intent gives null, so nothing is
            // started.
            confirmIntent?.also {
                // The receiver's context is not an Activity, so startActivity needs
                // FLAG_ACTIVITY_NEW_TASK here or it throws.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        }
    }
}
