/*
 * Shows a confirmation dialog for resetting the coin stack: a shaped Surface inside ContentBox
 * holds a column with the body text, then the title text, then a row with a cancel and a confirm
 * button. The composable keeps no state of its own. The caller's onCancel and onConfirm go
 * straight to the two buttons, so closing the dialog or doing the reset happens only in those
 * callbacks. The caller's modifier goes on the Surface, while spacing and shape come from the
 * LocalSpacing and LocalShapes composition locals.
 */
package app.coin.ui

import app.ui.components.ContentBox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.ui.dialog.DialogButton as DialogButton

@Composable
fun ConfirmationDialog(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier,
) {

    // Setting usePlatformDefaultWidth to false asks for no platform default dialog width, which
    // leaves the width to the modifier given to the Surface.
    ContentBox(DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = modifier,
            shape = LocalShapes.current.small,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(LocalSpacing.current.large),
                verticalArrangement = Arrangement.spacedBy(
                    LocalSpacing.current.large
                ),
                horizontalAlignment = Alignment.Start,
            ) {
                DialogBody()
                DialogTitle()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    ButtonRow(false) {
                        // Both buttons get weight 1f, so they share the width equally, each taking
                        // half of what ButtonRow gives them.
                        CancelButton(
                            onClick = onCancel,
                            modifier = Modifier.weight(1f)
                        )
                        ConfirmButton(
                            onClick = onConfirm,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CancelButton(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    DialogButton(
        text = stringResource(R.string.dont_reset),
        onClick = onClick,
        modifier = modifier,
        color = LocalExtendedColors.current.material.error,
    )
}

@Composable
private fun ConfirmButton(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    DialogButton(
        text = stringResource(R.string.reset_to_0_czk),
        onClick = onClick,
        modifier = modifier,
    )
}

@Composable
private fun DialogTitle() {
    Text(
        text = stringResource(R.string.are_you_sure_you_want_to_reset_coin_stack),
        modifier = Modifier.fillMaxWidth(),
        style = LocalExtendedTypography.current.material.body1,
    )
}

@Composable
private fun DialogBody() {
    Text(
        text = stringResource(R.string.once_youll_reset_your_coin_stack_value_the_data_about_released_coin_stack_wont_be_displayed_in_cash_statistics),
        modifier = Modifier.fillMaxWidth(),
        style = LocalExtendedTypography.current.material.h6,
    )
}
