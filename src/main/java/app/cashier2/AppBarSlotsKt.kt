/*
 * Chooses between two top bars for the cashier screen depending on isTablet(). On tablets it
 * builds a content bar whose single row holds the app-name title, a spacer and the network status
 * indicator. Otherwise it builds a title bar with the app name as its title and a home icon as its
 * only action. Both branches take spacing and colours from composition locals, so no sizes are
 * fixed here.
 */
package app.cashier2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.common.presentation.isTablet
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import androidx.compose.material.TopAppBar as ContentTopAppBar
import connectivity.viewmodel.NetworkStatusIconFromViewModel as StatusIndicator
import app.ui.topbar.TopAppBar as TitleTopAppBar
import app.ui.components.TopBarTitle
import app.ui.components.topBarWindowInsets
import app.ui.layout.TopBarSpacer
import app.cashier3.topBarContent

@Composable
fun CashierTopBar() {
    if (isTablet()) {
        // Window insets are passed in explicitly so this bar gets the same insets as the other top
        // bars that use topBarWindowInsets().
        ContentTopAppBar(windowInsets = topBarWindowInsets()) {
            // The row fills the bar's width so the spacer has room to push the status indicator
            // toward the trailing edge. Items are centred vertically and separated by medium
            // spacing.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TopBarTitle(stringResource(R.string.app_name), LocalExtendedColors.current.topBarContent)
                TopBarSpacer()
                StatusIndicator()
            }
        }
    } else {
        // The phone layout has no status indicator.
        TitleTopAppBar(
            title = stringResource(R.string.app_name),
            actions = {
                Image(
                    painter = ImageSource.Factory.fromResId(R.drawable.ic_home).rememberPainter(),
                    contentDescription = null,
                    modifier = Modifier.padding(LocalSpacing.current.large),
                )
            },
        )
    }
}
