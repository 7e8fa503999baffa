package app.settings.presentation

import app.sync.settings2.SettingsRoute

/** Navigation boundary that opens settings search with the current authorization state. */
internal class SettingSearchNavigator(private val viewModel: SettingsScreenViewModel) {
    suspend operator fun invoke() {
        // Admin settings count as authorized only while no authorization is pending. This is read
        // once, when the route is emitted.
        viewModel.navigationManager.emitBlock(
            route = SettingsRoute.SettingsSearch(
                authorizeAdminSettings = !viewModel.isAuthorizationPending.value
            ),
            builder = null
        )
    }
}
