/*
 * Waits for a back-stack entry's saved-state flag to turn true, then runs the callback and clears
 * the flag.
 */
package settings.pin.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

@Composable
internal fun PinEnteredCorrectlyCallback(
    navBackStackEntry: NavBackStackEntry,
    onCorrect: () -> Unit,
) {
    LaunchedEffect(Unit) {
        navBackStackEntry.savedStateHandle.getStateFlow("settings_pin_result_key", false)
            .filter { it }
            .first()

        onCorrect()
        // Resetting to false keeps a leftover true from firing the callback again when the effect
        // next starts.
        navBackStackEntry.savedStateHandle["settings_pin_result_key"] = false
    }
}
