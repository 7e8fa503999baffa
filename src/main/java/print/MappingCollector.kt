/*
 * Forwards the isRemoteServer result of each MobileWaiterOption it receives to a Boolean
 * collector.
 */
package print

import kotlinx.coroutines.flow.FlowCollector
import app.settings3.isRemoteServer
import config.Setting.MobileWaiter.MobileWaiterOption

/**
 * Mapping collector
 */
class MappingCollector<T>(val upstream: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type makes this cast throw a ClassCastException.
        upstream.emit((value as MobileWaiterOption).isRemoteServer())
    }
}
