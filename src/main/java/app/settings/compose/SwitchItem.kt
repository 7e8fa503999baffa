/*
 * Draws a full-width row with a checkbox and a label, where the whole row toggles the value. The
 * row keeps no state of its own. A click calls onCheckedChange with the opposite of checked, so
 * true gives false. The box only changes once the caller passes the new value back.
 */
package app.settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
fun SwitchItem(
    checked: Boolean,
    label: String,
    onCheckedChange: (Boolean) -> Unit
) {
    // The gap between box and label comes from LocalSpacing, so it follows the theme, and the
    // checked tint uses the extended primary colour.
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onCheckedChange(!checked) })
    ) {
        // The whole row handles the click, so the checkbox itself has no callback
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(checkedColor = LocalExtendedColors.current.material.primary)
        )
        Text(
            text = label
        )
    }
}
