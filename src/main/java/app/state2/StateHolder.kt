/*
 * Exposes the current connection state as an observable StateFlow.
 */
package app.state2

import app.connectivity.ConnectionState
import kotlinx.coroutines.flow.StateFlow

interface StateHolder {
    val state: StateFlow<ConnectionState>
}
