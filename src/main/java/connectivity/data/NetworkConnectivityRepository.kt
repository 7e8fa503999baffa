/*
 * Turns system network callbacks into a shared StateFlow of ConnectionState. The callback is
 * registered when the flow gains a collector. The inner callback keeps each network's
 * LinkProperties in a concurrent map, and after every change it rebuilds one aggregate state from
 * all entries and sends it into the callback flow. IPv4 address, MAC, gateway and subnet mask come
 * from the stored LinkProperties, while connectivity and transport type come from the active
 * network. When the last collector leaves, the callback is unregistered and the map cleared, so
 * the next collection starts from fresh callbacks.
 */
package connectivity.data

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.connectivity.ConnectionState
import app.connectivity.NetworkInterfaceType
import app.flow.DeviceInfo
import app.state2.StateHolder
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import netinfo.HexByteFormatter
import netinfo.MacAddressFailure
import netinfo.networkLogger
import netinfo.toAddressString

class NetworkConnectivityRepository(
        ioCoroutineScope: CoroutineScope,
        private val connectionManager: ConnectivityManager
) : StateHolder {

    /**
     * Written by the callback handlers and iterated in publishState. A ConcurrentHashMap lets
     * writes and that iteration overlap without a ConcurrentModificationException.
     */
    private val linkPropertiesByNetwork = ConcurrentHashMap<Network, LinkProperties>()

    /**
     * Starts at Unavailable until the first publish. WhileSubscribed with no arguments stops the
     * upstream as soon as the last subscriber leaves, which runs the awaitClose block below.
     */
    override val state: StateFlow<ConnectionState> = callbackFlow {

        val networkCallback = NetworkCallbackImpl(this)

        // The request only matches networks that declare the internet capability, so the callbacks
        // concern only those networks.
        connectionManager
                .registerNetworkCallback(
                        NetworkRequest.Builder()
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build(),
                        networkCallback
                )

        // Keeps the producer open until collection stops. Unregistering here pairs with the
        // registration above, and clearing the map drops every network recorded during this
        // collection.
        awaitClose {
            connectionManager.unregisterNetworkCallback(networkCallback)
            linkPropertiesByNetwork.clear()
        }
    }
            .stateIn(
                    ioCoroutineScope,
                    SharingStarted.WhileSubscribed(),
                    ConnectionState.Unavailable
            )

    /**
     * This is an inner class so it can update the outer map and use connectionManager. Each
     * handler updates the map before publishing, so the sent state includes the change just made.
     */
    private inner class NetworkCallbackImpl(private val producerScope: ProducerScope<ConnectionState>) :
            ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            // getLinkProperties can return null. In that case nothing is stored or published until
            // onLinkPropertiesChanged supplies the properties.
            val networkLinkProperties = connectionManager.getLinkProperties(network)
            networkLinkProperties?.let {
                linkPropertiesByNetwork[network] = it
                publishState()
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            // Overwrites any earlier entry. It also adds networks for which onAvailable found no
            // link properties.
            linkPropertiesByNetwork[network] = linkProperties
            publishState()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Removing before publishing means that losing the last network publishes
            // Disconnected.
            linkPropertiesByNetwork.remove(network)
            publishState()
        }

        // Maps every stored entry to Available or Disconnected, then sends the first Available. It
        // falls back to Disconnected when no entry is Available or the map is empty.
        private fun publishState() {
            val entries = linkPropertiesByNetwork.entries
            val connectionStatePerInterface =
                    entries.map { (_, networkLinkProperties) ->
                        networkLinkProperties?.let { linkProperties ->
                            val connectionState = ConnectionState.Disconnected

                            // On API 23 and above, the active network's capabilities decide. A
                            // null active network or null capabilities count as not connected.
                            val isConnected = if (DeviceInfo.atLeastApi23) {
                                connectionManager.getNetworkCapabilities(
                                        connectionManager.activeNetwork
                                )
                                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                            } else {
                                // Below API 23 the deprecated NetworkInfo is used, and it must be
                                // both connected-or-connecting and available.
                                @Suppress("DEPRECATION")
                                connectionManager.activeNetworkInfo?.let { activeNetworkInfo ->
                                    activeNetworkInfo.isConnectedOrConnecting &&
                                            activeNetworkInfo.isAvailable
                                } == true
                            }

                            if (isConnected) {
                                // Ethernet is checked before Wi-Fi and cellular, so a network
                                // reporting several transports takes the first match. Null
                                // capabilities or a null NetworkInfo end in NONE through the elvis
                                // below.
                                val type: NetworkInterfaceType =
                                        if (DeviceInfo.atLeastApi23) {
                                            connectionManager.getNetworkCapabilities(
                                                    connectionManager.activeNetwork
                                            )?.let { capabilities ->
                                                when {
                                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkInterfaceType.ETHERNET
                                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkInterfaceType.WIFI
                                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkInterfaceType.MOBILE
                                                    else -> NetworkInterfaceType.NONE
                                                }
                                            }
                                        } else {
                                            @Suppress("DEPRECATION")
                                            connectionManager.activeNetworkInfo?.let {
                                                when (it.type) {
                                                    ConnectivityManager.TYPE_ETHERNET -> NetworkInterfaceType.ETHERNET
                                                    ConnectivityManager.TYPE_WIFI -> NetworkInterfaceType.WIFI
                                                    ConnectivityManager.TYPE_MOBILE -> NetworkInterfaceType.MOBILE
                                                    else -> NetworkInterfaceType.NONE
                                                }
                                            }
                                        }
                                                ?: NetworkInterfaceType.NONE

                                // First IPv4 link address that is not loopback. It is null when
                                // the network has only IPv6 or loopback addresses.
                                val ipv4Address = linkProperties.linkAddresses
                                        .map { it.address }
                                        .firstOrNull { inetAddress ->
                                            inetAddress is Inet4Address && !inetAddress.isLoopbackAddress
                                        }
                                        ?.toAddressString()

                                // The hardware address is looked up only for Wi-Fi and Ethernet,
                                // and its bytes are joined with colons through HexByteFormatter. A
                                // null interface name or a missing hardware address gives null.
                                val macAddress =
                                        if (type == NetworkInterfaceType.WIFI
                                                || type == NetworkInterfaceType.ETHERNET
                                        ) {
                                            // A SocketException from the interface lookup is
                                            // logged and the MAC left null, so the rest of the
                                            // state is still published.
                                            try {
                                                linkProperties.interfaceName
                                                        ?.let { NetworkInterface.getByName(it) }
                                                        ?.hardwareAddress
                                                        ?.joinToString(":", transform = HexByteFormatter)
                                            } catch (e: SocketException) {
                                                networkLogger(
                                                        MacAddressFailure(e)
                                                )
                                                null
                                            }
                                        } else null

                                val gatewayIPAddress = if (type == NetworkInterfaceType.WIFI
                                        || type == NetworkInterfaceType.ETHERNET
                                ) {
                                    linkProperties.routes
                                            .map { it.gateway }
                                            .firstOrNull { inetAddress ->
                                                inetAddress is Inet4Address && !inetAddress.isLoopbackAddress && inetAddress.toString() != "/0.0.0.0"
                                            }?.toAddressString()
                                } else null

                                val subnetMask = if (type == NetworkInterfaceType.WIFI
                                        || type == NetworkInterfaceType.ETHERNET
                                ) {
                                    linkProperties.linkAddresses
                                            .firstOrNull { it.address is Inet4Address }
                                            ?.let {
                                                // Dotted IPv4 mask built from the prefix length
                                                val mask: Long = 0xFFFFFFFFL shl (32 - (it.prefixLength))
                                                arrayOf(
                                                        (mask and 0xff000000L) ushr 24,
                                                        (mask and 0x00ff0000L) ushr 16,
                                                        (mask and 0x0000ff00L) ushr 8,
                                                        (mask and 0x000000ffL)
                                                )
                                                        .joinToString(".")
                                            }
                                } else null

                                // Built only when connected; otherwise the entry becomes
                                // Disconnected.
                                ConnectionState.Available(
                                        networkType = type,
                                        ipAddress = ipv4Address,
                                        macAddress = macAddress,
                                        gatewayIpAddress = gatewayIPAddress,
                                        subnetMask = subnetMask
                                )
                            } else connectionState
                        }
                    }

            // Any available network wins, otherwise the state is disconnected
            val aggregateConnectionState =
                    connectionStatePerInterface
                            .asSequence()
                            .filterNotNull()
                            .firstOrNull { it is ConnectionState.Available }
                            ?: ConnectionState.Disconnected

            // trySend never suspends the callback thread. Its result is ignored, so a value the
            // channel cannot accept is dropped.
            producerScope.trySend(aggregateConnectionState)
        }
    }
}
