/*
 * Draws an icon with the label as its content description, sized and tinted from the current
 * dimension and extended-color composition locals.
 */
package app.actionbar

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors

class LabelText(private val icon: ImageVector, private val label: String) {
    @Composable
    operator fun invoke() {
        // Size and tint are read on each call, so a changed provider value takes effect in the
        // icon.
        Icon(
            icon,
            label,
            Modifier.size(LocalDimensions.current.iconSize),
            tint = LocalExtendedColors.current.onBackgroundSecondary
        )
    }
}
