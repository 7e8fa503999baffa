/*
 * Passes the given observable settings, dispatcher and scope straight to SettingsImpl, adding
 * nothing of its own.
 */
package bills.data

import app.settings2.SettingsImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import com.russhwolf.settings.ObservableSettings

class BillsRequestHandler(
    settings: ObservableSettings,
    dispatcher: CoroutineDispatcher,
    scope: CoroutineScope
) : SettingsImpl(
    fileSolver = settings,
    dispatcher = dispatcher,
    scope = scope
)
