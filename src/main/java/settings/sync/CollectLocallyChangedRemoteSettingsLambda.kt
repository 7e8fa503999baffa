/*
 * Opens a remote-settings session for changes since the last upload. Once changes stop arriving
 * for five seconds, it logs them, marks the service state as pending and sends a processing
 * request. Without a stored upload time, the session starts from the Unix epoch.
 */
package settings.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant
import logging.LogEvent
import kotlin.time.Duration.Companion.seconds

/**
 * Watches remote settings changed locally since the last upload and requests processing.
 */
internal class CollectLocallyChangedRemoteSettingsLambda(
    private val service: SettingsSynchronizationServiceImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(service) {
            val remoteSettingsSession = remoteSettingsManager.createSession(
                getLastUploadedAtUtc(settingsStore, Instant.fromEpochMilliseconds(0))
            )

            remoteSettingsSession
                .debounce(5.seconds.inWholeMilliseconds)
                .onEach { changes ->
                    logger {
                        LogEvent.MessageEvent.WarningMessageEvent("Detected locally changed remote settings: $changes")
                    }
                }
                .collectLatest {
                    // Set before the send, so whatever reads processingEventChannel already sees
                    // pending changes; a successful upload resets it to null.
                    state = EmptyState

                    processingEventChannel.send(Unit)
                }
        }
    }
}
