/*
 * Lays out the tablet coin report as two columns. The left one, about three fifths of the width,
 * shows a header and the coin list, where a click selects a coin. The right one stacks the
 * transfer sheet over a counting keypad, whose input sets the selected coin's count. Both
 * callbacks turn UI events into screen actions passed to onAction.
 */
package gallatro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing as LocalSpacingValues
import androidx.compose.material.Divider as HorizontalSectionDivider
import androidx.compose.material.Divider as SectionDivider
import ke.GallaTroHeader
import ke.GallaTroItemsList
import androidx.compose.ui.unit.dp

@Composable
fun renderContent(state: GallaTroScreenUiState, onAction: (GallaTroScreenAction) -> Unit) {

    val spacing = LocalSpacingValues.current
    val colors = LocalExtendedColors.current

    // The weights 0.61 and 0.39 add up to 1, so the two columns share all the width left after the
    // fixed divider and the padding.
    Row(
        modifier = Modifier.padding(all = spacing.extraSmall),
        horizontalArrangement = Arrangement.spacedBy(spacing.extraSmall),
        verticalAlignment = Alignment.Top
    ) {

        //Start

        Column(
            modifier = Modifier
                .weight(0.61f, fill = true)
                .padding(horizontal = spacing.medium, vertical = spacing.mediumSmall)
                .background(color = colors.material.surface, shape = RectangleShape),
            verticalArrangement = Arrangement.spacedBy(spacing.small)
        ) {

            GallaTroHeader()

            GallaTroItemsList(
                state = state,
                contentPaddingHorizontal = 0.dp,
                navAndStatusBarHeights = 64.dp,
                onCoinValueClick = remember(onAction) {
                    {
                        coinValue -> onAction(GallaTroScreenAction.CoinValueClick(coinValue))
                    }
                }
            )
        }

        // This 1 dp wide, full-height divider separates the columns and takes no weight.
        SectionDivider(modifier = Modifier.width(1.dp).fillMaxHeight())

        //End

        Column(
            modifier = Modifier
                .weight(0.39f, fill = true)
                .background(color = colors.material.background, shape = RectangleShape)
        ) {

            // Takes 40% of the right column's height and leaves the other 60% to the keypad. The
            // transfer sheet is pinned to the bottom of its box.
            Box(
                modifier = Modifier
                    .weight(0.4f, fill = true)
                    .padding(all = spacing.medium),
                contentAlignment = Alignment.BottomCenter
            ) {

                Column {

                    TransferSheetContent(state = state)
                }
            }

            HorizontalSectionDivider()

            // The count shows 0 while no coin is selected. Input is accepted only while
            // keyboardAvailable is set: a coin click turns it on, and editing the last coin turns
            // it off.
            CoinCountKeyboard(
                label = stringResource(2131755311, state.currentlySelectedCoinValueWithCurrency),
                count = state.currentlySelectedItem?.count ?: 0,
                enabled = state.keyboardAvailable,
                onInput = remember(onAction) {
                    {
                        value -> onAction(GallaTroScreenAction.KeyboardInput(value))
                    }
                },
                modifier = Modifier.weight(0.6f, fill = true)
            )
        }
    }

    SelectFirstCoinEffect(state, onAction)
}
