package gallatro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import app.ui.components2.iconButton
import app.cashier3.TopAppBarButton
import app.cashier3.cashierIcon
import app.cashier3.containedScreen
import app.common.presentation.isTablet
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import ui.dividers.PaddedBox

/**
 * Top bar of the coin report screen.
 *
 * On tablets a titled top app bar with print and open drawer actions is shown, otherwise a row
 * with the up button, the title and the print button, followed by a divider.
 *
 * @param onNavigateUpClick Callback to be invoked when the navigation icon (up arrow) is clicked.
 * @param onPrintClick Callback to be invoked when the print button in the action bar is clicked.
 * @param onOpenDrawerClick Callback to be invoked when the open drawer button in the action bar is clicked.
 */
@Composable
fun GallaTroTopBar(
    onNavigateUpClick: () -> Unit,
    onPrintClick: () -> Unit,
    onOpenDrawerClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // On phones the open-drawer action is not offered: onOpenDrawerClick is only passed to the
    // tablet bar.
    when (isTablet()) {
        true -> {
            // Tablets get the shared titled bar, with print and open-drawer as trailing actions.
            containedScreen(
                title = stringResource(R.string.paid_deposits_amount),
                actions = gallaTroTopBarActions(onPrintClick, onOpenDrawerClick),
                navigationIcon = cashierIcon.backIcon,
                onNavigateUp = onNavigateUpClick,
            )
        }

        // Phones get a hand-built bar: up button, title, then print pushed to the far end.
        false -> {
            // The background sits behind the row and the element below it.
            Column(
                Modifier
                    .background(
                        LocalExtendedColors.current.material.background,
                        RectangleShape,
                    ),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(LocalSpacing.current.extraSmall),
                    Arrangement.Start,
                    Alignment.CenterVertically,
                ) {
                    iconButton(onClick = onNavigateUpClick)
                    ProvideTextStyle(MaterialTheme.typography.headlineSmall) {
                        ScreenTitleContent()
                    }
                    // Takes all remaining width, so the print button always sits at the trailing
                    // edge.
                    Spacer(Modifier.weight(1f))
                    TopAppBarButton(onClick = onPrintClick, icon = ImageSource.Factory.fromResId(R.drawable.ic24_print))
                }
                // Drawn under the button row and spans the column width.
                PaddedBox()
            }
        }
    }
}
