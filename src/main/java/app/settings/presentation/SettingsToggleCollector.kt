package app.settings.presentation

/** Passes each collected value on to the controller's settings source. */
internal class SettingsToggleCollector(
    private val viewModel: SettingsScreenViewModel,
) {
    /**
     * Each value is forwarded unchanged, with no filtering or deduplication here.
     */
    suspend operator fun invoke(enabled: Boolean) {
        viewModel.orderController.settingsSource.setSearchActive(enabled)
    }
}
