/*
 * Exposes an observable Boolean state that may also hold null.
 */
package app.state2

import kotlinx.coroutines.flow.StateFlow

interface StateProvider {
    val state: StateFlow<Boolean?>
}
