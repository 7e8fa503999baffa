package websocket.client

import kotlinx.coroutines.withContext
import logging.LogEvent

class FingerprintCollector(
    private val repository: WebsocketClientRepositoryImpl,
) {

    /**
     * The value is logged in full. The action is created on the settings source's IO dispatcher,
     * not the caller's.
     */
    suspend operator fun invoke(value: String) {
        repository.lazyCallback.log { LogEvent.MessageEvent.DebugMessageEvent("Received fingerprint ${value}") }
        withContext(repository.networkSettingsSource.ioDispatcher) {
            SetHostCertificateFingerprintAction(
                source = repository.networkSettingsSource,
                certificateFingerprint = value,
            )
        }
    }
}
