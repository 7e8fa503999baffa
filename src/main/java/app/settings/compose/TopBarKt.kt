/*
 * Builds the top bar, picking an expanded bar with a logo on large screens and a standard bar with
 * a back button and network status indicator otherwise. In both layouts a settings-icon button
 * appears only when expanded is true, and clicking it runs navigationIcon, which defaults to
 * NoOpAction.
 */
package app.settings.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import app.common.presentation.isLargeScreen
import app.ui.branding.TopBarLogo
import app.ui.navigation.BackButton
import connectivity.viewmodel.NetworkStatusIconFromViewModel as StatusIndicator
import app.ui.topbar.TopAppBar
import app.ui.topbar.TopAppBarExpanded

@Composable
fun TopBarWithNavigation(
    title: String,
    expanded: Boolean = false,
    navigationIcon: () -> Unit = NoOpAction,
    onNavigateUp: () -> Unit
) {
    // On large screens onNavigateUp goes to TopAppBarExpanded instead of a BackButton, and no
    // status indicator is shown.
    if (isLargeScreen()) {
        TopAppBarExpanded(
            title = title,
            logo = TopBarLogo,
            onNavigateUp = onNavigateUp,
            actions = {
                if (expanded) {
                    // The icon's click runs navigationIcon, not onNavigateUp, even though
                    // NavigationIcon names its parameter onNavigateUp.
                    NavigationIcon(navigationIcon)
                }
            }
        )
    } else {
        TopAppBar(
            title = title,
            actions = {
                if (expanded) {
                    NavigationIcon(navigationIcon)
                }
                StatusIndicator()
            },
            navigationIcon = { BackButton(onNavigateUp) }
        )
    }
}

@Composable
fun NavigationIcon(onNavigateUp: () -> Unit) {
    IconButton(
        onClick = onNavigateUp
    ) {
        // A null contentDescription leaves the button without a spoken label for accessibility
        // services.
        Icon(imageVector = Icons.Default.Settings, contentDescription = null)
    }
}
