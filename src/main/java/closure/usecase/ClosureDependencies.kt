/*
 * Groups the dispatcher and settings store used to read the layout mode.
 */
package closure.usecase

import kotlinx.coroutines.CoroutineDispatcher
import app.settings4.SettingsStore

class ClosureDependencies(
    val repository: CoroutineDispatcher,
    val settings: SettingsStore,
)
