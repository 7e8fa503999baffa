/*
 * Turns a settings upload outcome into a log entry and a signal on the service's trigger channel;
 * failure also asks the service for delayed processing, and other results are ignored.
 */
package settings.sync

import app.sync.settings.EmptyCallback
import app.sync.settings.EmptyObserver
import app.sync.settings.UploadResult
import logging.LogEvent

/**
 * Reacts to the result of a settings upload.
 */
internal class CheckAndRunUploadLambda(
    private val service: SettingsSynchronizationServiceImpl
) : suspend (UploadResult) -> Unit {
    override suspend fun invoke(result: UploadResult) {
        when (result) {
            UploadResult.Success -> {
                with(service) {
                    logger { LogEvent.MessageEvent.WarningMessageEvent("Settings uploaded successfully.") }
                    // Clearing state drops the pending-upload marker that the
                    // locally-changed-settings collector sets to EmptyState.
                    state = null

                    triggerChannel.send(EmptyObserver)
                }
            }

            UploadResult.Failure -> {
                with(service) {
                    logger { LogEvent.MessageEvent.ErrorMessageEvent("Settings upload failed.") }

                    triggerChannel.send(EmptyCallback)
                    sendDelayedProcessingEvent()
                }
            }

            else -> Unit
        }
    }
}
