/*
 * Shows the name text field as one lazy grid item. It displays state.name and turns each edit into
 * an UpdateName action through NameChangeHandler. The keyboard capitalizes words and offers a Next
 * action. The field scrolls into view when it takes focus.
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

class NameFieldItem(
    val state: FillCustomerDataInputData,
    val onChange: (FillCustomerDataAction) -> Unit,
    val onDismiss: FocusManager,
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyGridItemScope) {
        val onChange = this.onChange
        // The handler is remembered with onChange as its key, so recompositions with the same
        // callback reuse one instance. A different callback builds a new handler, so edits always
        // reach the current onChange.
        val cb = remember(onChange) { NameChangeHandler(onChange) }
        // The grid scope p1 is not used. The indicator color shown while the field is unfocused
        // comes from the outline color in LocalExtendedColors.
        stringTextField(
            value = state.name,
            modifier = Modifier.fillMaxWidth().bringIntoViewOnFocus(),
            label = TitleTextContent.instance,
            onValueChange = cb,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
            // The keyboard's Next moves the focus on to the next field.
            keyboardActions = KeyboardActions(onNext = { DismissHandler(onDismiss)(this) }),
            colors = TextFieldDefaults.textFieldColors(unfocusedIndicatorColor = LocalExtendedColors.current.outline),
        )
    }
}
