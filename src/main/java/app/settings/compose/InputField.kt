/*
 * Renders a single-line outlined text field fixed at 240 dp wide that reports edits through
 * onValueChange and shows a label only when one is given. Despite their names, colors is passed as
 * the keyboard options and textStyle as the keyboard actions.
 */
package app.settings.compose

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@Composable
fun InputField(
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    label: String? = null,
    colors: KeyboardOptions,
    textStyle: KeyboardActions = KeyboardActions(),
    onValueChange: (TextFieldValue) -> Unit
) {
    // The 240 dp width is chained after whatever the caller's modifier already holds.
    val modifierWidth = modifier.width(240.dp)

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifierWidth,
        label = label?.let { labelText ->
            {
                // A null label gives the field a null label slot, so no label is drawn at all.
                Text(text = labelText)
            }
        },
        keyboardOptions = colors,
        keyboardActions = textStyle,
        singleLine = true,
    )
}
