/*
 * Lays out the park-bill form: a heading, a text field for the bill name and a back/confirm button
 * row, stacked in a padded full-width column. The field and both submit paths share one
 * MutableState, so what the user types is exactly what pressing Done or the confirm button passes
 * to the park callback. Focus is driven from outside through the supplied FocusRequester.
 */
package parking.parkbill

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import app.R
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.buttons.ActionButton
import app.ui.components.VerticalSpacer

@Composable
fun ParkBillContent(focusRequester: FocusRequester, onParkBill: ParkBillFunctionReference, billState: MutableState<TextFieldValue>, backAction: NavigateBackFunctionReference) {
    Column(modifier = Modifier.fillMaxWidth().padding(LocalSpacing.current.medium)) {
        Text(
            text = stringResource(R.string.parked_bill_with_name),
            modifier = Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.body1
        )

        VerticalSpacer(LocalSpacing.current.medium)

        // The field shows billState and each edit is written back to it through StateUpdateLambda,
        // so the field only ever shows what that state holds.
        TextField(
            value = billState.value,
            onValueChange = StateUpdateLambda(billState),
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = ParkBillKeyboardActionLambda(onParkBill, billState))
        )

        VerticalSpacer(LocalSpacing.current.medium)

        ActionButton(
            onBackClick = backAction,
            onConfirmClick = ParkBillClickLambda(onParkBill, billState),
            confirmText = stringResource(R.string.park_button_text)
        )
    }
}
