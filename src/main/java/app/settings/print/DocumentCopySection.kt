/*
 * Shows the document copy setting as a titled panel. It holds a choice group over all
 * DocumentCopyOption values, labelled by PrintModeLabelResolver, and then a delay input that is
 * composed only while AUTOMATIC_PRINTING is selected. Both the selection and the text edits go
 * straight to the callbacks, and no state is held here. The caller must therefore feed back the
 * new option and TextFieldValue before the screen changes.
 */
package app.settings.print

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.settings.compose.InputField
import app.settings.compose.SettingsPanel
import app.ui.components2.ChoiceGroup
import app.settings.presentation.subCategoryTitle
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import config.Setting.DocumentCopy.DocumentCopyOption

@Composable
fun DocumentCopySection(
    selectedOption: DocumentCopyOption,
    automaticPrintingDelay: TextFieldValue,
    onSelect: (DocumentCopyOption) -> Unit,
    onSetAutomaticPrintingDelay: (TextFieldValue) -> Unit
) {
    SettingsPanel(
        title =  subCategoryTitle(SettingsSubCategory.DOCUMENT_COPY),
        content = {
            ChoiceGroup(
                items = DocumentCopyOption.entries,
                selected = selectedOption,
                getItemLabel = { PrintModeLabelResolver.resolveLabel(it) },
                onSelect = onSelect
            )

            if (selectedOption == DocumentCopyOption.AUTOMATIC_PRINTING) {
                // Picking any other option removes this field but does not touch the caller's
                // delay value. The text arrives as a raw TextFieldValue and is not parsed or
                // validated here.
                InputField(
                    value = automaticPrintingDelay,
                    label = stringResource(R.string.hint_sale_printing_delay),
                    onValueChange = onSetAutomaticPrintingDelay,
                    colors = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }
        }
    )
}
