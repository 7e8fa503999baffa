/*
 * Draws a Material surface that works as a key button. It adds click and long-click handling only
 * when enabled, and takes the background and content colors from the given ButtonColors for the
 * current enabled state. The content is laid out in a padded, vertically centered row.
 */
package app.keyboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun KeyboardButton(
    onClick: () -> Unit,
    modifier: Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    colors: ButtonColors,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // Resolved once and used twice below: its opaque color becomes the surface content color and
    // its alpha goes into LocalContentAlpha, so a dimmed disabled color still reaches text and
    // icons.
    val contentColor = colors.contentColor(enabled)
    Surface(
        modifier = (
            if (enabled) {
                // onLongClick may be null, and then combinedClickable handles only taps.
                modifier.combinedClickable(
                    onLongClick = onLongClick,
                    onClick = onClick,
                )
            } else {
                // When disabled, no clickable modifier is added, so taps do nothing, but the
                // semantics below still mark the surface as a button.
                modifier
            }
            ).semantics { role = Role.Button },
        shape = MaterialTheme.shapes.small,
        color = colors.backgroundColor(enabled).value,
        // The alpha of the content color is provided separately through LocalContentAlpha.
        contentColor = contentColor.value.copy(alpha = 1f),
    ) {
        CompositionLocalProvider(LocalContentAlpha provides contentColor.value.alpha) {
            Row(
                modifier = Modifier.padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
        }
    }
}
