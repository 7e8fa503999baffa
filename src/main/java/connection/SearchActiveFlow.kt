/*
 * Maps each mobile waiter option to whether it counts as a local or remote server mode.
 */
package connection

import app.settings3.isLocalOrRemoteServer
import config.Setting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchActiveFlow(private val upstream: Flow<Setting.MobileWaiter.MobileWaiterOption>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream value, repeats included, and collects the upstream again for
        // every collector.
        upstream.collect { searchState ->
            collector.emit(searchState.isLocalOrRemoteServer())
        }
    }
}
