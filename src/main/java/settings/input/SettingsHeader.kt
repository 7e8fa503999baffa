/*
 * Fixes SettingsCard to the check end icon and the hidden-settings title and message, so callers
 * supply only the top icon and modifier.
 */
package settings.input

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SettingsIconTitle(@DrawableRes iconRes: Int, modifier: Modifier) {
    SettingsCard(
        iconRes = iconRes,
        endIconRes = R.drawable.ic_check_o,
        titleRes = R.string.settings_hidden_title,
        messageRes = R.string.settings_hidden_message,
        modifier = modifier
    )
}
