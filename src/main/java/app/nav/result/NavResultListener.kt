/*
 * Passes each non-null result stored under routeKey in the current back stack entry's
 * SavedStateHandle to onResult, then removes the key so the result is handled once.
 */
package app.nav.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.filterNotNull
import app.navigation3.LocalNavController

@Composable
fun <T> NavResultListener(
    routeKey: String,
    onResult: (T) -> Unit,
) {
    val navController = LocalNavController.current
    // Keyed on Unit, the effect launches once, keeping the onResult captured at that point.
    LaunchedEffect(Unit) {
        navController.currentBackStackEntry?.savedStateHandle
            ?.getStateFlow<T?>(
                routeKey, null
            )
            ?.filterNotNull()
            ?.collect {
                onResult(it)
                navController.currentBackStackEntry?.savedStateHandle?.remove<T>(
                    routeKey
                )
            }
    }
}
