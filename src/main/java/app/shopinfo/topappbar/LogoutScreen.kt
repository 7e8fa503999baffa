/*
 * Draws the logout screen's top bar in one of two layouts, chosen by isTablet(). On tablets it is
 * a full row with a leading action button, the logout title, shop and cashier info, an optional
 * offline-documents button and a trailing icon. On other devices LogoutScreen gets the action
 * button as its start icon, and the offline button, network status icon and shop info as its end
 * icons. Both layouts show the offline-documents button only when the unsynced count is not null
 * and is above zero.
 */
package app.shopinfo.topappbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.cashier3.CashierInfoContainer
import app.shopinfo.topappbar.LogoutScreen
import app.cashier3.appBar
import app.cashier3.topBarTitle
import app.cashier3.showIcon
import app.common.presentation.isTablet
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.home.OpenDrawerAction
import app.ui.components.PreviewRowSpacer
import app.ui.components.TopBarTitle
import connectivity.viewmodel.NetworkStatusIconFromViewModel
import dialogs.preview.ActionButton

@Composable
fun showLogoutScreen(
    modifier: Modifier,
    unsyncedDocumentsCount: Int?,
    contentPadding: OpenDrawerAction,
    onLogoutClick: () -> Unit,
    onOfflineFiscalDocumentsClick: () -> Unit,
) {
    // The check runs on every recomposition, so the layout follows the value isTablet() returns at
    // that time.
    if (isTablet()) {
        appBar(
            modifier = modifier,
            height = app.cashier3.contentPadding(),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The contentPadding parameter is passed to this button, while the bar (app.cashier3.appBar) takes
                // its height from app.cashier3.contentPadding().
                ActionButton.render(contentPadding, null)
                // Items in the row are laid out in source order, spaced by the medium spacing, so
                // moving a call here changes its place in the bar.
                TopBarTitle(
                    text = stringResource(R.string.action_logout),
                    color = LocalExtendedColors.current.topBarTitle,
                )

                ShopInfoTopAppBarContainer()
                // onLogoutClick is passed only here, in the tablet branch; the other branch does
                // not use it.
                CashierInfoContainer(onAction = onLogoutClick)
                PreviewRowSpacer()
                // A null count and a count of zero both hide the button, so it never shows a zero
                // badge.
                if (unsyncedDocumentsCount != null && unsyncedDocumentsCount > 0) {
                    showOfflineDocumentsButton(unsyncedDocumentsCount, onOfflineFiscalDocumentsClick)
                }
                showIcon()
            }
        }
    } else {
        // This branch shows the network status icon through its view model; the tablet branch
        // calls showIcon() instead.
        LogoutScreen(
            startIcon = {
                ActionButton.render(contentPadding, null)
            },
            endIcon = {
                if (unsyncedDocumentsCount != null && unsyncedDocumentsCount > 0) {
                    showOfflineDocumentsButton(unsyncedDocumentsCount, onOfflineFiscalDocumentsClick)
                }
                NetworkStatusIconFromViewModel()
                ShopInfoTopAppBarContainer()
            },
        )
    }
}
