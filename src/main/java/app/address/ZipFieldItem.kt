/*
 * Shows the zip text field as one lazy grid item. It displays state.zip and turns each edit into
 * an UpdateZip action through ZipChangeHandler. The keyboard is numeric and offers a Next action.
 * Unlike the other address fields, its Next action runs through ListItemGetter kind 0 rather than
 * DismissHandler.
 */
package app.address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.common.presentation.bringIntoViewOnFocus
import app.dimens.LocalExtendedColors
import app.textfield.stringTextField

class ZipFieldItem(
    val state: FillCustomerDataInputData,
    val onChange: (FillCustomerDataAction) -> Unit,
    val onDismiss: FocusManager,
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyGridItemScope) {
        val onChange = this.onChange
        // Keyed on onChange, so the same callback keeps one handler across recompositions, and a
        // new callback replaces it.
        val cb = remember(onChange) { ZipChangeHandler(onChange) }
        // The numeric keyboard only limits which keys are offered. The handler still passes on
        // whatever String the field reports.
        stringTextField(
            value = state.zip,
            modifier = Modifier.fillMaxWidth().bringIntoViewOnFocus(),
            label = ButtonTextContent.instance,
            onValueChange = cb,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            // The keyboard's Next moves the focus on to the next field.
            keyboardActions = KeyboardActions(onNext = { ListItemGetter(0, onDismiss)(this) }),
            colors = TextFieldDefaults.textFieldColors(unfocusedIndicatorColor = LocalExtendedColors.current.outline),
        )
    }
}
