/*
 * Lays out a reference-number field above a row holding a keyboard-toggle card and a scan card.
 * The field's value and edits pass straight through to the caller, which owns the state. The
 * composable only reports changes, focus changes, toggle taps and scan taps through its callbacks,
 * so a scanned number reaches the field only if the caller updates referenceNumber.
 */
package app.reason.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.ui.components.PreviewDefaultSpacing
import app.ui.components2.Card
import app.ui.components2.LabeledCard
import c1.J_2
import editor.keys.KeyboardSwitch
import invoice.AmountInputType
import app.textfield.LoadingState
import t0.A_2

@Composable
fun ReferenceNumberInput(
    keyboardType: AmountInputType,
    referenceNumber: J_2,
    onReferenceNumberChanged: (J_2) -> Unit,
    onToggleKeyboard: () -> Unit,
    onScanClick: () -> Unit,
    onKeyboardToggled: ((Boolean) -> Unit)?,
    style: LoadingState = LoadingState.instance,
    state: A_2?,
) {
    Row {
        // Numeric mode is chosen only when keyboardType is NUMERIC; every other AmountInputType
        // gets the non-numeric switch.
        KeyboardSwitch(isNumeric = keyboardType == AmountInputType.NUMERIC) { isKeyboard ->
            KeyboardFocusContent(
                onFocusChanged = onKeyboardToggled,
                value = referenceNumber,
                onValueChange = onReferenceNumberChanged,
                style = style,
                state = state,
            )
        }
        PreviewDefaultSpacing()
        Row(
            modifier = Modifier.padding(top = LocalSpacing.current.small),
        ) {
            // Both cards share a 56.dp height so the row lines up, and keyboardType goes to
            // ActionContent so the toggle card's content follows the current input type.
            Card(
                onClick = onToggleKeyboard,
                height = 56.dp,
            ) {
                ActionContent(
                    modifier = Modifier.fillMaxWidth(),
                    keyboardType = keyboardType,
                )
            }
            PreviewDefaultSpacing()
            LabeledCard(
                icon = ImageSource(drawableRes = R.drawable.reg_ref_number_input_barcode),
                onClick = onScanClick,
                label = stringResource(R.string.payment_cat__Scan),
                height = 56.dp,
                iconSize = 32.dp,
            )
        }
    }
}
