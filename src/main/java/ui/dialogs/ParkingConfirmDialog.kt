/*
 * Shows a message panel saying the bill cannot be printed. Below it, two full-width buttons are
 * stacked: an outlined cancel button above a styled parking button. Each button only calls its own
 * callback, and the dialog keeps no state of its own.
 */
package ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.datepicker.MessagePanel
import app.dimens.LocalExtendedColors
import app.ui.components.PreviewTinySpacing
import app.ui.components2.outlinedTextButton as OutlinedTextButton
import app.ui.components2.StyledTextButton

    @Composable
    fun showParkingConfirmDialog(onConfirmParking: () -> Unit, onCancel: () -> Unit) {
        MessagePanel(
            text = stringResource(R.string.unable_to_print_bill),
            supportingContent = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The outlined cancel button comes first, so it sits on top in the column.
                    OutlinedTextButton(
                        modifier = Modifier.fillMaxWidth(1f),
                        text = stringResource(id = R.string.dialog_button_cancel),
                        onClick = onCancel,
                    )

                    // A small spacer keeps the two stacked buttons apart.
                    PreviewTinySpacing()

                    // Its background comes from the current extended colors' material primary.
                    StyledTextButton(
                        modifier = Modifier.fillMaxWidth(1f),
                        text = stringResource(id = R.string.send_to_print_parking),
                        onClick = onConfirmParking,
                        backgroundColor = LocalExtendedColors.current.material.primary
                    )

                }
            }
        )
    }
