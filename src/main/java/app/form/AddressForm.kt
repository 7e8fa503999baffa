/*
 * Renders a vertical postal address form with five text fields: street, house number, building
 * number, city and zip. Each field's text is read from AddressInputUiState, and each edit is sent
 * to its matching callback, so the value shown always comes from state. All fields share one set
 * of keyboard actions. The IME action key moves focus down the column and the last field releases
 * focus.
 */
package app.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.textfield.stringTextField
import location.sender.ui.AddressInputUiState

/**
 * Holds no state of its own. State supplies each field's text, plus the field UI state for street,
 * city and zip. The modifier applies only to the outer Column.
 */
@Composable
fun AddressForm(
    state: AddressInputUiState,
    onStreetValueChange: (String) -> Unit,
    onHouseNumberValueChange: (String) -> Unit,
    onBuildingNumberValueChange: (String) -> Unit,
    onCityValueChange: (String) -> Unit,
    onZipNumberValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val localFocusManager = LocalFocusManager.current

    // One shared KeyboardActions instance serves every field. Which callback fires depends on each
    // field's imeAction: Next moves focus to the field below, and Done (set only on zip) clears
    // focus.
    val keyboardActions = KeyboardActions(
        onDone = { localFocusManager.clearFocus() },
        onNext = { localFocusManager.moveFocus(FocusDirection.Down) },
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        stringTextField(
            value = state.streetInputFieldValue,
            label = FormLambdas.streetLabel,
            onValueChange = onStreetValueChange,
            uiState = state.streetInputTextFieldUiState,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
        )

        // House and building number pass no uiState, so they use stringTextField's default. House
        // number opens a numeric keyboard, while building number keeps a text keyboard.
        stringTextField(
            value = state.houseNumberInputFieldValue,
            label = FormLambdas.houseNumberLabel,
            onValueChange = onHouseNumberValueChange,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
        )

        stringTextField(
            value = state.buildingNumberInputFieldValue,
            label = FormLambdas.buildingNumberLabel,
            onValueChange = onBuildingNumberValueChange,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
        )

        stringTextField(
            value = state.cityInputFieldValue,
            label = FormLambdas.cityLabel,
            onValueChange = onCityValueChange,
            uiState = state.cityInputTextFieldUiState,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
        )

        // This is the last field, so ImeAction.Done makes the action key call onDone and clear
        // focus instead of moving past the end of the column.
        stringTextField(
            value = state.zipNumberInputFieldValue,
            label = FormLambdas.zipLabel,
            onValueChange = onZipNumberValueChange,
            uiState = state.zipNumberInputTextFieldUiState,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = keyboardActions,
        )
    }
}
