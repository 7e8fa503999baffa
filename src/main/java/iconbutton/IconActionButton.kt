/*
 * Draws a settings-icon button, fixed at 400 dp wide, labelled with the configure-button string
 * resource, by delegating to TextButton.
 */
package iconbutton

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun IconActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The qualified name selects this package's TextButton rather than a Material one.
    iconbutton.TextButton(
        modifier = modifier.width(400.dp),
        text = stringResource(R.string.component_help_tool_configure_button),
        onClick = onClick,
        iconResId = R.drawable.settings
    )
}
