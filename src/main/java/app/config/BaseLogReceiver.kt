package app.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import sk.aldatra.kit.provider.files.data.ExportLogsReceiver

/**
 * The base of the receiver that asks for a log export. Its onReceive is where the injected field of
 * the subclass is set, before the subclass reads it.
 */
abstract class BaseLogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        (this as ExportLogsReceiver).exportLogsScheduler = ExportLogScheduler(context.applicationContext)
    }
}
