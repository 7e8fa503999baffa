/*
 * Suspending block that emits a Settings route, built with null and true, through the view model's
 * navigation sink, which it reads anew on each run.
 */
package app.ui.deviceinfo

import app.sync.settings2.SettingsRoute
import kotlinx.coroutines.CoroutineScope

internal class NavigateToSettingsContinuation(
    private val viewModel: DeviceInfoViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sink = viewModel.navigationManager
        val route = SettingsRoute.Settings(null, true)
        sink.emitBlock(route, null)
    }
}
