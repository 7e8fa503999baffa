/*
 * Exposes the stored host certificate fingerprint and, from construction onward, compares the
 * remote user name with the host ip stored in local settings. When a stored ip differs from the
 * remote value, both local keys are removed, which clears the fingerprint that
 * SetHostCertificateFingerprintAction saved.
 */
package websocket.client

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import logging.LogEvent
import logging.LogEventHandler
import preferences.PreferenceStorage
import app.settings4.SettingsStore

class WebsocketClientNetworkSettingsDataSource(
    val ioCoroutineDispatcher: CoroutineDispatcher,
    val localSettings: PreferenceStorage,
    val remoteSettingsRepository: SettingsStore,
) {
    private val logger by lazy { LogEventHandler("WebsocketClientNetworkSettingsDataSource") }

    val hostCertificateFingerprintFlow =
        localSettings.getString("websocket_client_host_certificate_fingerprint")

    init {
        val remoteIp = remoteSettingsRepository.observeUserName()
        val localIp = localSettings.getString("websocket_client_host_ip")

        // combine runs only after each flow has emitted at least once, and a null local ip means
        // nothing is stored yet, so nothing is reset. Example: stored "a" and remote "b" removes
        // both keys, while stored "a" and remote "a" changes nothing.
        combine(remoteIp, localIp) { r, l ->
            if (l != null && r != l) {
                logger {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        "IP is changed, resetting fingerprint remoteIp=$r localIp=$l"
                    )
                }

                localSettings.putOrRemoveString("websocket_client_host_ip", null)
                localSettings.putOrRemoveString("websocket_client_host_certificate_fingerprint", null)
            }
        }.launchIn(CoroutineScope(ioCoroutineDispatcher))
    }
}
