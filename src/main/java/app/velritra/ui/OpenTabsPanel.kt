/*
 * Puts a dialog holding JoinScreen above a staggered grid of tab cards, with a full-width new-bill
 * button at the bottom. Each card is drawn by OpenTabsScreen and holds a join button. Dismissing
 * the dialog calls onCloseClick, and every state and callback comes from the caller.
 */
package app.velritra.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.bill.Bill.BillId
import app.billing.aggregate.OpenTabUiState
import app.billing.aggregate.OpenTabsScreen
import androidx.compose.foundation.layout.PaddingValues
import app.common.presentation.isTablet
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.ui.components2.StyledTextButton
import app.ui.components2.outlinedTextButton
import app.ui.dialog.showDialog

/**
 * Panel listing the other open tabs, each with a join button, followed by a button
 * that starts a new bill.
 */
@Composable
fun OpenTabsPanel(
    otherOpenTabsUiStates: List<OpenTabUiState>,
    onTabClick: (BillId) -> Unit,
    onNewBillClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier) {
        Column(
            modifier = Modifier
                .padding(vertical = LocalSpacing.current.small),
        ) {
            // The caller's modifier is used twice: once on the Surface and again, with horizontal
            // padding added, on the dialog.
            showDialog(
                onDismiss = onCloseClick,
                modifier = modifier.padding(
                    horizontal = LocalSpacing.current.small,
                ),
            ) {
                JoinScreen()
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                // The grid has two columns on tablets and one elsewhere. weight(1f) gives it only
                // the height left after the new-bill button's column is measured, so the button
                // stays on screen below a long list.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(
                        if (isTablet()) 2
                        else 1
                    ),
                    modifier = Modifier
                        .weight(
                            1f,
                            fill = true,
                        ),
                    contentPadding = PaddingValues(LocalSpacing.current.small),
                    verticalItemSpacing = LocalSpacing.current.small,
                    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
                ) {
                    // Items are keyed by orderId through OpenTabSelector, so a card keeps its
                    // state when tabs are added or removed. Lazy layouts need unique keys, so two
                    // tabs with the same orderId would fail. A null content type puts every item
                    // in one reuse pool.
                    items(
                        items = otherOpenTabsUiStates,
                        key = OpenTabSelector,
                        contentType = { _: OpenTabUiState -> null },
                    ) { tab ->
                        OpenTabsScreen(
                            openTabUiState = tab,
                        ) {
                            // A click wraps the tab's orderId string in a BillId before passing it
                            // to onTabClick.
                            outlinedTextButton(
                                text = stringResource(R.string.cab_join_tab),
                                onClick = { onTabClick(BillId(tab.orderId)) },
                            )
                        }
                    }
                }
                Column(modifier = Modifier.padding(horizontal = LocalSpacing.current.small)) {
                    // The button spans the full width and uses the primary color from the extended
                    // theme colors.
                    StyledTextButton(
                        text = stringResource(R.string.cab_new_bill),
                        onClick = onNewBillClick,
                        modifier = Modifier.fillMaxWidth(),
                        backgroundColor = LocalExtendedColors.current.material.primary,
                    )
                }
            }
        }
    }
}
