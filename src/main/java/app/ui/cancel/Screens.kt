/*
 * Draws the cancel-payment screen entirely from a CashTransactionScreenUiState and holds no state
 * of its own. User input goes out only as CashTransactionScreenAction values passed to
 * cancelEvents.onEvent, so any visible change must arrive as a new state. Screen stacks a content
 * column, the Scrim overlay and a snackbar host. CancelCrossfade switches between cancel and back
 * buttons depending on whether an amount has been paid. Scrim shows loading, cancel-confirmation
 * and error overlays whenever any of them applies.
 */
package app.ui.cancel

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.coin.ui.CoinSection
import app.coin.ui.CoinStateCard
import app.coin.ui.ConfirmationDialog
import app.datepicker.MessageDialog.showMessageDialog
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components3.Toolbar
import app.ui.cashtransaction.CashTransactionScreenUiState
import bill.hasAmount
import iconbutton.IconActionButton
import iconbutton.TextButton
import sale.snackbar.SnackbarHost

@Composable
fun Screen(
    state: CashTransactionScreenUiState,
    cancelEvents: CancelEvents
) {
    // The gradient runs from the secondary colour at the top to primary at 12% alpha at the
    // bottom, and it is built again on each recomposition.
    Scaffold { innerPadding ->
        val backgroundBrush = Brush.verticalGradient(listOf(
                LocalExtendedColors.current.material.secondary,
                LocalExtendedColors.current.material.primary.copy(alpha = 0.12f)
            ))
        // Box draws its children in order, so Scrim covers the column and the snackbar host, added
        // last, stays visible above the scrim.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(backgroundBrush),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                horizontalAlignment = Alignment.Start
            ) {
                // A fixed 250dp gap pushes the message and coin area down, whatever the screen
                // height.
                Spacer(modifier = Modifier.height(250.dp))
                EmptyState()
                CoinSection(null, 0f)
                Spacer(modifier = Modifier.height(LocalSpacing.current.large))
                // With weight 1f and fill true, the card takes all the height the fixed-size
                // siblings leave, which keeps CancelCrossfade pinned to the bottom of the column.
                CoinStateCard(
                    cashTransactionStateVO = state,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, true)
                )
                CancelCrossfade(state, cancelEvents)
            }
            Scrim(state, cancelEvents)
            // Dismissing or acting on the snackbar sends no event back to cancelEvents.
            SnackbarHost(
                message = state.snackbarUiState,
                modifier = Modifier.align(Alignment.BottomCenter),
                onResult = NoOpAction // Provide a no-op lambda
            )
        }
    }
}

@Composable
fun CancelCrossfade(
    state: CashTransactionScreenUiState,
    cancelEvents: CancelEvents
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(263.dp)
            .padding(
                vertical = LocalSpacing.current.mediumLarge,
                horizontal = LocalSpacing.current.large
            ),
        verticalAlignment = Alignment.Top
    ) {
        // The fade runs each time the hasAmount result flips. Once amountPaid counts as an amount,
        // the cancel button fades into the back button, so cancelling stays possible only before
        // any payment.
        Crossfade(
            // True shows the cancel button, false the back button.
            targetState = !hasAmount(state.amountPaid),
            label = "CancelButtonCrossfade"
        ) { showCancelButton ->
            if (showCancelButton) {
                TextButton(
                    text = stringResource(R.string.text_cancel),
                    iconResId = R.drawable.ic_close,
                    onClick = {
                        cancelEvents.onEvent(CashTransactionScreenAction.CancelPaymentAction)
                    }
                )
            } else {
                IconActionButton(
                    onClick = {
                        cancelEvents.onEvent(CashTransactionScreenAction.BackAction)
                    },
                    modifier = Modifier
                )
            }
        }
    }
}

@Composable
fun Scrim(
    state: CashTransactionScreenUiState,
    cancelEvents: CancelEvents
) {
    // One flag covers all three overlays, so the dimmed Surface appears whenever at least one of
    // them applies.
    val isSystemDialogOpen =
        state.isLoading || state.isCancelDialogShown || state.errorMessage != null
    // Returning early keeps the full-size scrim out of the layout, so it cannot block touches on
    // the screen beneath.
    if (!isSystemDialogOpen) return
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black.copy(alpha = 0.4f)
    ) {
        // The three checks are independent, so loading, the confirmation dialog and the error
        // dialog can all render at once inside the same scrim.
        if (state.isLoading) {
            Toolbar()
        }
        if (state.isCancelDialogShown) {
            ConfirmationDialog(
                onCancel = {
                    cancelEvents.
                        onEvent(CashTransactionScreenAction.CloseCancelDialogAction)
                },
                onConfirm = {
                    cancelEvents.onEvent(CashTransactionScreenAction.ConfirmCancelDialogAction)
                },
                modifier = Modifier.padding(horizontal = 50.dp)
            )
        }
        // Copying to a local val lets Kotlin smart-cast it to non-null for the render call.
        val error = state.errorMessage
        if (error != null) {
            val resolvedErrorText = error.render()
            showMessageDialog(
                text = resolvedErrorText,
                onClose = {
                    cancelEvents.onEvent(CashTransactionScreenAction.CloseErrorDialogAction)
                }
            )
        }
    }
}

/**
 * Stacks a centred h1 cancel message over a body1 prompt to insert coins, spaced by the medium
 * spacing.
 */
@Composable
fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.text_cancel_message),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.h1
        )
        Text(
            text = stringResource(R.string.text_insert_coins),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.body1
        )
    }
}
