package websocket.host

import kotlinx.coroutines.flow.Flow
import preferences.PreferenceStorage

/**
 * The host's own network settings kept on the device: the fingerprint of the certificate that its
 * websocket server presents, which the waiter devices ask for and pin.
 */
class WebsocketHostNetworkSettingsDataSource(
    val preferences: PreferenceStorage,
) {
    val certificateFingerprint: Flow<String?> =
        preferences.getString("websocket_host_certificate_fingerprint")
}
