/*
 * Registers two nested navigation graphs: one for the settings destinations keyed by SettingsRoute
 * types, and one for synchronization keyed by SynchronizationRoute. Each destination is matched by
 * its serializable route class, and is shown either as a full screen or as a dialog.
 */
package app.sync.settings2

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import app.download.ui.ViewModelContent
import app.settings.presentation.SettingsScreen
import app.ui.feed.TablesMapSetupScreen
import feature.settings.search.SearchSettingScreen
import settings.pin.dialog.SettingsPinDialog
import syncapi.SyncTriggerEvent
import app.common.presentation.AppColors

fun NavGraphBuilder.registerSettingsNavigation() {
    // Entering the settings graph without a specific destination opens Settings with no
    // subcategory and admin settings not authorized.
    navigation<SettingsRoute>(startDestination = SettingsRoute.Settings(null, false)) {
        composable<SettingsRoute.Settings> {
            SettingsScreen(backStackEntry = it)
        }
        composable<SettingsRoute.TablesMapSetup> {
            TablesMapSetupScreen()
        }

        // PIN entry appears as a dialog over the current screen, using the app's shared dialog
        // properties.
        dialog<SettingsRoute.SettingsPin>(dialogProperties = AppColors.dialogProperties) {
            SettingsPinDialog()
        }

        composable<SettingsRoute.SettingsSearch> {
            SearchSettingScreen(backStackEntry = it, null)
        }
    }

    // The sync graph's start destination is built from the default trigger events, so opening it
    // without arguments uses those events.
    navigation<SynchronizationRoute>(
        startDestination = SynchronizationRoute.SynchronizationDialog.fromSyncTypes(SyncTriggerEvent.defaultEvents())
    ) {
        // Turning off the platform default width lets the dialog content set its own width.
        dialog<SynchronizationRoute.SynchronizationDialog>(dialogProperties = DialogProperties(usePlatformDefaultWidth = false)) {
            ViewModelContent()
        }
    }
}
