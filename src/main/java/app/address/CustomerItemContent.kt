/*
 * Draws the tax number text field as one grid item. The text comes from state.taxNumber, and each
 * edit goes out as an UpdateTaxNumber action, so the field shows new text only after an updated
 * state is passed back in. The Done key clears focus through ClickActionLambda kind 0, and
 * focusing the field scrolls it into view.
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
import androidx.compose.ui.text.input.KeyboardType
import app.common.presentation.bringIntoViewOnFocus
import app.dimens.LocalExtendedColors
import app.textfield.stringTextField

class CustomerItemContent constructor(
    private val state: FillCustomerDataInputData,
    private val onSelect: (FillCustomerDataAction) -> Unit,
    private val focusManager: FocusManager
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyGridItemScope) {
        val value = state.taxNumber
        // Only the unfocused indicator color is changed, using the theme's extended outline color,
        // and the other colors keep their defaults.
        val colors = TextFieldDefaults.textFieldColors(unfocusedIndicatorColor = LocalExtendedColors.current.outline)
        // ImeAction.Done gives the keyboard a Done key, and pressing it runs onDone below.
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        // Kind 0 casts its receiver to FocusManager, so the focus manager must be passed here.
        val keyboardActions = KeyboardActions(onDone = { ClickActionLambda(0, focusManager)(this) })
        // The callback is remembered so the field keeps one instance across recompositions; it
        // is rebuilt only when onSelect changes.
        val onValueChange = remember(onSelect) { TaxNumberCallback(onSelect) }
        stringTextField(
            value = value,
            modifier = Modifier.fillMaxWidth().bringIntoViewOnFocus(),
            label = ConfirmButtonContent.instance,
            onValueChange = onValueChange,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors,
        )
    }
}
