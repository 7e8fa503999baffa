/*
 * Produces lazy-list item content: a full-width outlined button, labelled from a string resource,
 * that forwards taps to the given callback.
 */
package app.settings.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components2.outlinedTextButton as OutlinedTextButton

fun AdminSettingsButton(
    onClick: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    run {
        // The label is looked up from resources when the item is composed, so it follows the
        // current locale and configuration.
        OutlinedTextButton(
            text = stringResource(R.string.label_open_administrator_settings),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
