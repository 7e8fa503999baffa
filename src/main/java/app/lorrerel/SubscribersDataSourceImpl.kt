/*
 * Keeps three maps from device to request id in state flows and exposes them through the
 * activation API. Add calls register a device once, and remove calls drop it. A background
 * collector of the server's online-device status removes a device from all three maps when it goes
 * offline. Each map is replaced rather than mutated, using compare-and-set loops, so concurrent
 * callers do not lose each other's updates.
 */
package app.lorrerel

import activation.api.ActivationApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import mobile.waiter.SubscriptionResult
import server.ServerController

internal class SubscribersDataSourceImpl(
    private val webSocketClient: ServerController,
    dispatchers: CoroutineDispatcher
) : ActivationApi {

    /**
     * Each map is keyed by device identifier and holds the request id as its value. A new map is
     * published on every change.
     */
    private val subscriptions = MutableStateFlow<Map<String, String>>(LinkedHashMap())
    private val pendingRequests = MutableStateFlow<Map<String, String>>(LinkedHashMap())
    private val confirmedRequests = MutableStateFlow<Map<String, String>>(LinkedHashMap())

    companion object {
        // Retries until the key is absent or a copy without it is swapped in. The compare fails if
        // another caller changed the map in between, so that caller's change is kept and the
        // removal is reapplied on top of it.
        fun <T> removeEntry(flow: MutableStateFlow<Map<String, T>>, key: String) {
            while (true) {
                val currentMap = flow.value
                if (!currentMap.containsKey(key)) return
                val updatedMap = currentMap.toMutableMap().apply { remove(key) }
                if (flow.compareAndSet(currentMap, updatedMap)) return
            }
        }

        private fun addEntry(
            flow: MutableStateFlow<Map<String, String>>,
            key: String,
            value: String
        ): SubscriptionResult {
            while (true) {
                val currentMap = flow.value
                // A duplicate key leaves the existing request id in place. For example, adding
                // device A with id 2 while A maps to 1 returns ALREADY_SUBSCRIBED, and A keeps id
                // 1.
                if (currentMap.containsKey(key)) {
                    return SubscriptionResult.ALREADY_SUBSCRIBED
                }
                val updatedMap = currentMap.toMutableMap().apply { this[key] = value }
                if (flow.compareAndSet(currentMap, updatedMap)) return SubscriptionResult.SUCCESS
            }
        }
    }

    init {
        val scope = CoroutineScope(dispatchers)
        // Only the single collector coroutine reads and writes this, and it handles one status at
        // a time.
        var lastOnlineClients: Set<String> = emptySet()

        // Drops every entry of the devices that are no longer online.
        scope.launch {
            webSocketClient.statusFlow().collect { status ->
                @Suppress("UNCHECKED_CAST")
                val currentOnlineClients = status as Set<String>
                if (currentOnlineClients != lastOnlineClients) {
                    // This is a set difference: last {A,B} and now {B,C} gives {A}. Newly online
                    // devices cause no map changes.
                    val disconnected = lastOnlineClients - currentOnlineClients
                    disconnected.forEach { deviceId ->
                        listOf(subscriptions, pendingRequests, confirmedRequests).forEach { flow ->
                            removeEntry(flow, deviceId)
                        }
                    }
                }
                lastOnlineClients = currentOnlineClients
            }
        }
    }

    override fun requestActivation(deviceIdentifier: String, requestId: String) =
        addEntry(pendingRequests, deviceIdentifier, requestId)

    override fun deleteActivation(deviceIdentifier: String) {
        removeEntry(pendingRequests, deviceIdentifier)
    }

    override fun checkActivation(deviceIdentifier: String) {
        removeEntry(subscriptions, deviceIdentifier)
    }

    override fun resendActivation(deviceIdentifier: String) {
        removeEntry(confirmedRequests, deviceIdentifier)
    }

    override fun getActivationStatus() = pendingRequests

    override fun requestInitActivation(deviceIdentifier: String, requestId: String) =
        addEntry(confirmedRequests, deviceIdentifier, requestId)

    override fun getInitStatus() = confirmedRequests

    override fun getActivationState() = subscriptions

    override fun requestDeactivation(deviceIdentifier: String, requestId: String) =
        addEntry(subscriptions, deviceIdentifier, requestId)
}
