/*
 * Turns the outcome of one settings download into signals on the service's trigger channel; states
 * other than Success and Failure do nothing.
 */
package settings.sync

import app.sync.settings.DownloadState
import app.sync.settings.EmptyDispatcher
import app.sync.settings.EmptyListener

/**
 * Reacts to the state of a settings download started for [download].
 */
internal class CheckAndRunDownloadLambda(
    private val download: Download,
    private val service: SettingsSynchronizationServiceImpl
) : suspend (DownloadState) -> Unit {
    override suspend fun invoke(state: DownloadState) {
        when (state) {
            DownloadState.Success -> {
                // Download is a data class, so any pending request with an equal timestamp
                // matches; a different pending request is kept for later.
                if (download == service.pendingEvent) service.pendingEvent = null

                service.triggerChannel.send(EmptyListener)
            }

            DownloadState.Failure -> {
                service.triggerChannel.send(EmptyDispatcher)
                service.sendDelayedProcessingEvent()
            }

            else -> Unit
        }
    }
}
