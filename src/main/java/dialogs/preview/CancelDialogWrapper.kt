/*
 * Renders an icon button sized from the theme dimensions, showing the shared info icon. Because
 * enabled is false, taps on it never call onClick.
 */
package dialogs.preview

import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions

@Composable
fun CancelDialogWrapper(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Shown as a disabled icon button while in preview mode.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(LocalDimensions.current.iconButtonSize),
        enabled = false,
        content = ComposableHolder.previewContent,
    )
}
