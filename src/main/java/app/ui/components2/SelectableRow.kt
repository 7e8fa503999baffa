/*
 * Renders a full-width radio option: the entire row is one selectable element with radio-button
 * semantics, showing a display-only radio button next to a text label.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.ui.components.PreviewTinySpacing
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

/**
 * Selection is not kept here; the caller must change selected in response to onSelectClick for the
 * radio to update.
 */
@Composable
fun SelectableRow(
    label: String,
    selected: Boolean,
    onSelectClick: OnSelectClick<*>,
    modifier: Modifier
) {
    // The caller's modifier is applied first, and onSelectClick is handed unchanged to selectable
    // as the click handler. Because fillMaxWidth comes after selectable, the selectable area spans
    // the full row width.
    Row(
        modifier = modifier
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onSelectClick
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole row handles the click, so the radio button itself has no click handler
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = LocalExtendedColors.current.material.primary
            )
        )
        PreviewTinySpacing()
        Text(
            text = label,
            style = LocalExtendedTypography.current.material.body1
        )
    }
}
