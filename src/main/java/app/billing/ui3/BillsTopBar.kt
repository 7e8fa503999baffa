package app.billing.ui3

import app.R as Res

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.cashier3.TopAppBarButton
import app.cashier3.showTitledScreen
import app.ui.topbar.TopAppBar
import app.common.presentation.isTablet
import app.imageloader.ImageSource
import app.ui.components2.iconButton
import lorrerel.status.statusIcon

/**
 * Top bar for the bills screen. Uses the expanded titled bar on tablets
 * and a regular top app bar otherwise.
 *
 * The [showIcon] parameter controls whether the trailing action button
 * is visible. The [onIconClick] callback is invoked when that button is tapped.
 */
@Composable
fun BillsTopBar(
    showIcon: Boolean,
    onNavigateBack: () -> Unit,
    onLorreRelClick: () -> Unit,
    onIconClick: () -> Unit = {},
) {
    // Both branches show the same title and the same trailing buttons; keep them in step when
    // changing either.
    if (isTablet()) {
        showTitledScreen(
            title = stringResource(R.string.browse_sales_heading),
            navOptions = onNavigateBack,
            content = {
                if (showIcon) {
                    // Emitted before statusIcon, so the edit button comes first only while
                    // showIcon is true.
                    TopAppBarButton(
                        onClick = onIconClick,
                        icon = ImageSource.Factory.fromResId(R.drawable.ic_edit),
                    )
                }

                statusIcon(onClick = onLorreRelClick)
            },
        )
    } else {
        // On phones the back action is a navigation icon here rather than the titled screen's
        // onBack.
        TopAppBar(
            title = stringResource(R.string.browse_sales_heading),
            actions = {
                if (showIcon) {
                    TopAppBarButton(
                        onClick = onIconClick,
                        icon = ImageSource.Factory.fromResId(R.drawable.ic_edit),
                    )
                }
                statusIcon(onClick = onLorreRelClick)
            },
            navigationIcon = {
                iconButton(onNavigateBack)
            },
        )
    }
}
