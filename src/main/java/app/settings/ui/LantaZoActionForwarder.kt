package app.settings.ui

import app.lantazo.SalesEvents
import app.settings.presentation.SettingsScreenViewModel

/**
 * Hands the customer-system settings' events on to the settings screen's view model.
 */
class LantaZoActionForwarder internal constructor(private val viewModel: SettingsScreenViewModel) : (SalesEvents) -> Unit {
    override fun invoke(event: SalesEvents) = viewModel.onDeviceInfoAction(event)
}
