package websocket.client

import kotlinx.coroutines.withContext
import logging.LogEvent

class FingerprintCollector(
    private val repository: WebsocketClientRepositoryImpl,
) {

    /**
     * The value is logged in full. The action runs on the settings source's IO dispatcher, not the
     * caller's.
     */
    suspend operator fun invoke(value: String) {
        repository.lazyCallback { LogEvent.MessageEvent.DebugMessageEvent("Received fingerprint ${value}") }
        withContext(
            repository.networkSettingsSource.ioCoroutineDispatcher,
            SetHostCertificateFingerprintAction(
                owner = repository.networkSettingsSource,
                fingerprint = value,
            ),
        )
    }
}
