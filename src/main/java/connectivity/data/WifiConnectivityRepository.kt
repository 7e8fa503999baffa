/*
 * Exposes whether a Wi-Fi transport network is present as a StateFlow<Boolean?>. The value is null
 * before any callback, true after onAvailable and false after onLost. The callback is registered
 * only while the flow has collectors.
 */
package connectivity.data

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.state2.StateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

class WifiConnectivityRepository(
        ioCoroutineScope: CoroutineScope,
        private val connectionManager: ConnectivityManager
) : StateProvider {

    /**
     * replayExpirationMillis = 0 resets the cached value to null as soon as the upstream stops. A
     * later collector therefore starts from null rather than an old answer.
     */
    override val state: StateFlow<Boolean?> = callbackFlow {

        val wifiAvailabilityCallback = WifiNetworkCallback(this)

        connectionManager
                .registerNetworkCallback(
                        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                        wifiAvailabilityCallback
                )

        awaitClose { connectionManager.unregisterNetworkCallback(wifiAvailabilityCallback) }
    }
            .stateIn(
                    scope = ioCoroutineScope,
                    started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
                    initialValue = null
            )

    /**
     * Forwards each event as it arrives without tracking individual networks. trySend does not
     * suspend the callback thread.
     */
    private class WifiNetworkCallback(val producerScope: ProducerScope<Boolean>) :
            ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            producerScope.trySend(true)
        }

        override fun onLost(network: Network) {
            producerScope.trySend(false)
        }
    }

}
