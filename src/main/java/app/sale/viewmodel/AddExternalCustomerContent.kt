/*
 * Renders a form for entering an external customer id: a title, a single-line text field, and
 * cancel and save buttons. The caller owns the text. The field shows only the customerId passed
 * in, and each edit goes out through updateCustomerId, so typed text appears only once the caller
 * feeds the new value back. Two things save: the keyboard's Done key and the confirm button both
 * call saveCustomerId, while cancel calls navigateBack.
 */
package app.sale.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.DialogButtons
import app.ui.spacing.VerticalSpacer as VerticalSpacer

@Composable
fun AddExternalCustomerContent(
    customerId: String,
    saveCustomerId: () -> Unit,
    updateCustomerId: (String) -> Unit,
    navigateBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LocalSpacing.current.medium),
    ) {
        Text(
            text = stringResource(id = R.string.external_customer_id),
            modifier = Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.h6,
        )
        VerticalSpacer()
        // The keyboard's Done action saves the entered id.
        val onDone: KeyboardActionScope.() -> Unit = remember(saveCustomerId) { { saveCustomerId() } }
        // Remembered by updateCustomerId, so the field keeps the same wrapper across
        // recompositions until a different callback instance arrives.
        val onValueChange = remember(updateCustomerId) { CustomerIdUpdater(updateCustomerId) }
        OutlinedTextField(
            value = customerId,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = onDone),
            maxLines = 1,
        )
        VerticalSpacer()
        // This is the same save as the Done key, so confirming by button or by keyboard behaves
        // alike.
        val onSave = remember(saveCustomerId) { { saveCustomerId() } }
        DialogButtons(
            onCancel = navigateBack,
            onConfirm = onSave,
            confirmText = stringResource(id = R.string.save_external_customer_id),
        )
    }
}
