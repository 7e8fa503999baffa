/*
 * Passes each collected value to onValue and then clears routeKey from the current back stack
 * entry's saved state.
 */
package app.compose

import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector

internal class BackStackEntryCollector<T>(
    private val onValue: (T) -> Unit,
    private val navController: NavController,
    private val routeKey: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        onValue(value)
        // This runs after the callback. If there is no current entry or no handle, the clearing is
        // skipped.
        navController.currentBackStackEntry?.savedStateHandle?.set(routeKey, null)
    }
}
