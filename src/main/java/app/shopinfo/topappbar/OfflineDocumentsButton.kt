/*
 * Shows a top bar button with a cloud-off icon, an error-colored container and a badge with the
 * unsynced document count, and calls the given callback on click.
 */
package app.shopinfo.topappbar

import androidx.compose.runtime.Composable
import app.R
import app.cashier3.BadgeKind
import app.cashier3.TopAppBarButton
import app.dimens.LocalExtendedColors
import app.imageloader.ImageSource

@Composable
fun showOfflineDocumentsButton(unsyncedDocumentsCount: Int, onOfflineFiscalDocumentsClick: () -> Unit) {
    // The count goes into the badge unchecked; the callers in this package call this only when the
    // count is above zero.
    TopAppBarButton(
        onClick = onOfflineFiscalDocumentsClick,
        icon = ImageSource.Factory.fromResId(R.drawable.ic_cloud_off),
        badge = BadgeKind.Count(unsyncedDocumentsCount),
        containerColor = LocalExtendedColors.current.material.error,
    )
}
