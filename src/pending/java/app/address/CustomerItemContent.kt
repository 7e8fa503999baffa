package app.address

import S.T4_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.dimens.LocalExtendedColors
import app.textfield.stringTextField
import kotlin.jvm.internal.Lambda
import ui.modifier.fieldModifier

class CustomerItemContent constructor(
    private val state: FillCustomerDataInputData,
    private val onSelect: (FillCustomerDataAction) -> Unit,
    private val focusManager: FocusManager
) : Lambda<Unit>(3), Function3<LazyGridItemScope, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // When the flags match this pattern and the composer allows skipping, the whole field is
        // skipped.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = fieldModifier(i_2.e(Modifier, 1.0f), composer)
            val value = state.taxNumber
            val colors = T4_2.d(composer.consume(LocalExtendedColors).outline, composer, 2097087)
            val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
            // Done on the keyboard only clears focus through kind 0 of ClickActionLambda.
            val keyboardActions = KeyboardActions(onDone = ClickActionLambda(0, focusManager))
            val label = FillCustomerDataSingletons.taxNumberLabel
            // The callback is remembered so the field keeps one instance across recompositions; it
            // is rebuilt only when onSelect changes or nothing is stored yet.
            composer.startReplaceableGroup(1455287561)
            val invalid = composer.changed(onSelect)
            var onValueChange = composer.rememberedValue()
            if (invalid || onValueChange == Composer.Empty) {
                onValueChange = TaxNumberCallback(onSelect)
                composer.updateRememberedValue(onValueChange)
            }
            composer.endReplaceableGroup()
            // The field shows state.taxNumber; edits leave only as UpdateTaxNumber actions through
            // onSelect.
            stringTextField(
                value,
                modifier,
                label,
                null,
                onValueChange as (String) -> Unit,
                null,
                false,
                keyboardOptions,
                keyboardActions,
                null,
                null,
                colors,
                null,
                null,
                composer,
                12583296,
                0,
                13928
            )
        }
    }
}
