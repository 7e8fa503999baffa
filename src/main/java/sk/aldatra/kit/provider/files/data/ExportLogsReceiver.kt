/*
 * Handles a broadcast by first letting the base log receiver process it, then logging the received
 * action and asking the export scheduler for a single run.
 */
package sk.aldatra.kit.provider.files.data

import android.content.Context
import android.content.Intent
import app.config.BaseLogReceiver
import app.config.ExportLogScheduler
import logging.LogEvent
import logging.LogEventHandler

class ExportLogsReceiver : BaseLogReceiver() {

    /**
     * This must be assigned before onReceive reaches the scheduler call, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exportLogsScheduler: ExportLogScheduler

    private val logger by lazy { LogEventHandler("ExportLogsReceiver") }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        // The action is nullable because the intent itself may be null.
        logger { LogEvent.MessageEvent.WarningMessageEvent("onReceive, action=${intent?.action}") }

        exportLogsScheduler.runOnce()
    }
}
