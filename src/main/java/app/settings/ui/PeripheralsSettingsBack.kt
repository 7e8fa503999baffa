package app.settings.ui

import app.settings.presentation.SettingsScreenViewModel

/**
 * The peripherals settings' back click: it closes the category, back to the settings list.
 */
class PeripheralsSettingsBack internal constructor(private val viewModel: SettingsScreenViewModel) : () -> Unit {
    override fun invoke() = viewModel.clearSelection()
}
