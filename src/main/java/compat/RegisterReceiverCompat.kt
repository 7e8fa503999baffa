package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers [receiver] for broadcasts of [filter] the way every API level accepts: not exported,
 * so it gets the system's broadcasts and the app's own, and no other app's.
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter) {
    ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
}
