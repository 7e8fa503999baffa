package gallatro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.ui.components2.outlinedTextButton
import ke.GallaTroHeader

/** Height of the keyboard card shown at the bottom of the screen. */
val cardHeight = 292.dp

/**
 * Renders the content of the Coin Report screen based on the provided UI state.
 *
 * This composable function displays a list of coin columns and manages the keyboard interaction
 * for selecting a column and inputting values. It also handles the visibility of the keyboard
 * and the print button.
 *
 * @param state The [GallaTroScreenUiState] containing the data and flags for the screen.
 */
@Composable
fun BoxScope.GallaTroContent(
    state: GallaTroScreenUiState,
    onEvent: (GallaTroScreenAction) -> Unit,
) {
    // Makes the state's flags and selection readable without a state prefix.
    with(state) {
        // Background comes after padding, so the padded margin is not filled with the surface
        // colour.
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = LocalSpacing.current.medium, vertical = LocalSpacing.current.mediumSmall)
                .background(LocalExtendedColors.current.material.surface),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
            horizontalAlignment = Alignment.Start,
        ) {
            // Fixed order from top to bottom: sheet, header, column titles, then the columns.
            TransferSheetContent(state)

            ScreenTitleContent()

            GallaTroHeader()

            // Bottom padding leaves room for the keyboard card or the print button
            // that are drawn over the bottom of the columns.
            val bottomPadding =
                if (keyboardAvailable) {
                    // The keyboard card is cardHeight (292dp) tall, so the columns reserve 32 +
                    // 292 = 324dp. This branch wins whenever the keyboard is shown, even if the
                    // print button is visible too.
                    32.dp + cardHeight
                } else if (printButtonVisible) {
                    64.dp
                } else {
                    32.dp
                }
            // cardHeight is passed in as well as bottomPadding.
            renderGallaTroColumns(
                state,
                cardHeight,
                bottomPadding,
                { coinValue -> onEvent(GallaTroScreenAction.CoinValueClick(coinValue)) },
            )
        }

        // Drawn after the column in the box, so the card sits on top of the columns' lower part.
        if (keyboardAvailable) {
            CoinCountKeyboard(
                stringResource(
                    R.string.enter_the_number_of_value,
                    currentlySelectedCoinValueWithCurrency,
                ),
                currentlySelectedItem?.count ?: 0,
                true,
                { number -> onEvent(GallaTroScreenAction.KeyboardInput(number)) },
                Modifier
                    .fillMaxWidth()
                    .height(cardHeight)
                    .align(Alignment.BottomCenter),
            )
        }

        // Also bottom-aligned; if the keyboard is shown too, both occupy the bottom area.
        if (printButtonVisible) {
            Box(
                Modifier
                    .background(LocalExtendedColors.current.material.surface)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                outlinedTextButton(
                    text = stringResource(R.string.btn_print),
                    onClick = { onEvent(GallaTroScreenAction.Print) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = LocalSpacing.current.medium,
                            end = LocalSpacing.current.medium,
                            bottom = LocalSpacing.current.medium,
                        ),
                )
            }
        }
    }
}
