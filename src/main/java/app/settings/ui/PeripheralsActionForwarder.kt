package app.settings.ui

import app.settings.peripherals.PeripheralsAction
import app.settings.presentation.SettingsScreenViewModel

/**
 * Hands the peripherals settings' events on to the settings screen's view model.
 */
class PeripheralsActionForwarder internal constructor(private val viewModel: SettingsScreenViewModel) : (PeripheralsAction) -> Unit {
    override fun invoke(event: PeripheralsAction) = viewModel.onSerialAction(event)
}
