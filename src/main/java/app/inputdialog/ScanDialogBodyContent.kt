/*
 * Lays out the scan dialog's input row: a text field followed, when requested, by a reset button.
 * The field writes every edit back into viewText, runs submitAction on the keyboard's Done action,
 * takes focus through viewState and shows whatever UiState viewStartState holds. Callers change
 * the field's error or loading look by updating that state.
 */
package app.inputdialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.R
import app.common.presentation.padding
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.textfield.UiState
import app.textfield.valueTextField
import app.ui.components2.labeledCard

@Composable
internal fun ScanDialogBodyContent(
    submitAction: ScanDialogSubmitAction,
    viewText: MutableState<TextFieldValue>,
    viewState: FocusRequester,
    shouldShowResetButton: Boolean,
    resetButtonAction: () -> Unit,
    viewStartState: MutableState<UiState>,
) =
    Row {
        // weight(1f) gives the field all the width the fixed 56 dp button leaves, or the whole row
        // when the button is hidden.
        valueTextField(
            value = viewText.value,
            modifier = Modifier.weight(1f)
                .padding(top = LocalSpacing.current.small),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            onAction = submitAction,
            onValueChange = { viewText.value = it },
            focusRequester = viewState,
            uiState = viewStartState.value
        )
        if (shouldShowResetButton) {
            // A 32 dp corner radius on a 56 dp square is more than half the side, so the button is
            // drawn round.
            labeledCard(
                image = ImageSource.Factory.fromResId(R.drawable.ic_drawable_reset),
                contentColor = LocalExtendedColors.current.onSurfaceMediumEmphasis,
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(32.dp)),
                contentDescription = stringResource(R.string.str_skip_input_value),
                onClick = { resetButtonAction() }
            )
        }
    }
