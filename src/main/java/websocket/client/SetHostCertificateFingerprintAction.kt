/*
 * Saves a host certificate fingerprint together with the current remote user name value, stored as
 * the host ip, so a later change of that value can clear the fingerprint.
 */
package websocket.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class SetHostCertificateFingerprintAction(
    private val owner: WebsocketClientNetworkSettingsDataSource,
    private val fingerprint: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null user name is stored as an empty string.
        val remoteIp =
            owner.remoteSettingsRepository.observeUserName().first() ?: ""

        owner.localSettings.putOrRemoveString("websocket_client_host_certificate_fingerprint", fingerprint)
        owner.localSettings.putOrRemoveString("websocket_client_host_ip", remoteIp)
    }
}
