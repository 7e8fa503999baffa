/*
 * Renders one open tab as a bordered card: a row with the header (title, total, elapsed time since
 * creation) and optional caller content, then the tab's rows, which TabItemList sends either to
 * TabDetail for items or to drawLabel for order headers. When the lock status is Locked, a
 * darkened overlay covers the whole card, swallows plain taps but still forwards long presses to
 * onItemClick, and shows a lock icon plus a message while a payment is in progress. All data comes
 * from OpenTabUiState, and nothing here holds state of its own.
 */
package app.billing.aggregate

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.bill.OpenTab
import app.components.DefaultSpacer
import app.components.SizedSpacer
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.icons.lockIcon
import app.icons.printedIcon
import app.ui.theme.AppTheme
import ui.datetime.ElapsedTimeFromTimestamp
import ui.label.drawLabel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OpenTabsScreen(
    openTabUiState: OpenTabUiState,
    onBackClick: (() -> Unit)? = null,
    onItemClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // Box stacks its children, so the lock overlay below is drawn over the card instead of after
    // it.
    Box {
        var modifier = Modifier
            .background(AppTheme.colors.material.secondary, AppTheme.shapes.medium)
            .border(2.dp, AppTheme.colors.border, AppTheme.shapes.medium)
        // The card gets a click handler only when onBackClick is given, so with onBackClick null a
        // given onItemClick is not wired to long presses on an unlocked card.
        if (onBackClick != null) {
            modifier = modifier.combinedClickable(onLongClick = onItemClick, onClick = onBackClick)
        }
        // Padding is applied after the clickable, so the touch area includes the padded border
        // region.
        Column(modifier = modifier.padding(AppTheme.spacing.medium)) {
            Row {
                TabHeader(openTabUiState)
                TabContainer(content)
            }
            DefaultSpacer()
            TabItemList(openTabUiState.items)
        }
        // Holding the status in a local val lets the is-check smart-cast it, so
        // isPaymentInProgress can be read further down.
        val lockStatus = openTabUiState.lockStatus
        if (lockStatus is OpenTab.LockStatus.Locked) {
            // Translucent overlay on top of a locked tab; plain clicks are swallowed
            Column(
                modifier = Modifier
                    .matchParentSize()
                    .combinedClickable(onLongClick = onItemClick, onClick = {})
                    .background(Color.Black.copy(alpha = 0.4f), AppTheme.shapes.medium)
                    .zIndex(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Weights 1, 0.5 and 0.5 split the free height 2:1:1, so with 100dp free the icon
                // sits 50dp from the top, with 25dp gaps around the optional message.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    imageVector = lockIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(LocalDimensions.current.iconSize),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.weight(0.5f))
                // The message box appears only for a locked tab whose payment is in progress;
                // otherwise the two half-weight spacers just sit together below the icon.
                if (lockStatus.isPaymentInProgress) {
                    Box(
                        modifier = Modifier
                            .background(Color.Black.copy(alpha = 0.5f), AppTheme.shapes.medium)
                            .padding(horizontal = AppTheme.spacing.large, vertical = AppTheme.spacing.medium)
                    ) {
                        Text(
                            text = stringResource(2131756248),
                            color = Color.White,
                            style = AppTheme.typography.material.body2
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(0.5f))
            }
        }
    }
}


@Composable
fun TabHeader(state: OpenTabUiState) {
    Column {
        // The title may wrap to three lines before it is cut with an ellipsis.
        Text(
            text = state.title,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            style = LocalExtendedTypography.current.material.body2
        )
        Text(text = state.totalSum, style = LocalExtendedTypography.current.material.body1)
        // The elapsed time is worked out from the tab's createdAt timestamp.
        ElapsedTimeFromTimestamp(timestamp = state.createdAt)
    }

}

@Composable
fun TabItemList(list: List<OpenTabUiState.OpenTabRow>) {
    Column(
        modifier = Modifier
            .background(LocalExtendedColors.current.backgroundSecondary, LocalShapes.current.medium)
            .padding(LocalSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
    ) {
        // Rows render in list order; any row type other than items and order headers is skipped
        // without output.
        for (row in list) {
            when (row) {
                is OpenTabUiState.OpenTabRow.OpenTabItem -> {
                    TabDetail(row)
                }
                is OpenTabUiState.OpenTabRow.OpenTabOrderHeader -> {
                    // An order header becomes a label built from its order number and date state.
                    drawLabel(row.orderNumber, row.orderDateUiState)
                }
                else -> {}
            }
        }
    }
}

@Composable
fun TabDetail(item: OpenTabUiState.OpenTabRow.OpenTabItem) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An item title is held to a single line so every item row keeps the same height.
            Text(
                text = item.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LocalExtendedTypography.current.body3,
            )
            // The spacer and printed icon are added only for items whose order has been printed.
            if (item.orderPrinted) {
                DefaultSpacer()
                Icon(
                    imageVector = printedIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = LocalExtendedColors.current.material.primary
                )
            }
            SizedSpacer()
            Text(
                text = item.quantity,
                style = LocalExtendedTypography.current.body3,
            )
        }

        // Each note gets its own indented line in a lower-emphasis colour; an item with no notes
        // shows only its main row.
        for (n in item.notes) {
            Text(
                text = n,
                modifier = Modifier.padding(start = LocalSpacing.current.medium),
                color = LocalExtendedColors.current.onSurfaceMediumEmphasis,
                style = LocalExtendedTypography.current.body6
            )
        }

    }
}

@Composable
fun TabContainer(content: (@Composable () -> Unit)?) {
    // With null content nothing is emitted, not even the spacer, so the header is the only thing
    // in the row.
    if (content != null) {
        DefaultSpacer()
        // Filling the width left after the header and aligning to BottomEnd pins the caller
        // content to the card's lower right.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomEnd
        ) {
            content()
        }
    }

}
