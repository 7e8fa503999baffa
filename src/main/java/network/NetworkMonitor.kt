package network

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import preferences.PreferenceStorage

/**
 * What net.elvilio.server.WebsocketServer reads before it starts: [provider] gives the password of
 * the host's keystore (app.certificate.GetWebsocketCertificateKeyStoreUseCase), made once on this
 * device and kept in its preferences.
 */
class NetworkMonitor(preferences: PreferenceStorage) {
    val provider = PasswordProvider(preferences)

    class PasswordProvider(private val preferences: PreferenceStorage) {
        val flow: Flow<String?> = flow {
            emit(
                preferences.getString(KEY).first()
                    ?: UUID.randomUUID().toString().also { preferences.putOrRemoveString(KEY, it) }
            )
        }
    }

    private companion object {
        const val KEY = "websocket_host_keystore_password"
    }
}
