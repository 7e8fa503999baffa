/*
 * Watches a boolean flow from SettingsStore and, whenever it turns true, resets the store and asks
 * ExportLogScheduler for one log export. Collection starts in the constructor on the given scope
 * and runs as long as that scope stays active.
 */
package app.config

import app.settings4.SettingsStore
import app.sync.settings.UploadSettingsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.LogEvent
import logging.LogEventHandler

class AutoLogsUploader(
    scope: CoroutineScope,
    private val logSender: SettingsStore,
    private val logScheduler: ExportLogScheduler,
    settingsUseCase: UploadSettingsUseCase
) {
    private val logger by lazy { LogEventHandler("AutoLogsUploader") }

    init {
        logSender
            .observeBrightness()
            .onStart { logger { LogEvent.MessageEvent.WarningMessageEvent("AutoLogsUploader started...") } }
            .distinctUntilChanged()
            .onEach { enabled ->
                logger { LogEvent.MessageEvent.WarningMessageEvent("sendLogsEnabled: $enabled") }
                // Equal consecutive values are dropped upstream, so a steady true triggers one
                // export rather than one per emission; false values are only logged.
                if (enabled) {
                    // The store is reset before the export is enqueued, and the enqueued work runs
                    // later on WorkManager's threads.
                    logSender.reset()
                    logScheduler.runOnce()
                }
            }
            .launchIn(scope)
    }
}
