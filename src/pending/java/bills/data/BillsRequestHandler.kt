package bills.data

import app.settings2.SettingsImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import settings.SettingsStore

/**
 * Adds nothing to SettingsImpl; the constructor only forwards its dependencies.
 */
class BillsRequestHandler(
    settings: SettingsStore,
    dispatcher: CoroutineDispatcher,
    scope: CoroutineScope
) : SettingsImpl(
    settings = settings,
    dispatcher = dispatcher,
    scope = scope
)
