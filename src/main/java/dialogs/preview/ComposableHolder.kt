/*
 * Holds one info icon composable that is shared as button content. Its tint follows the theme's
 * medium-emphasis color, and a null content description marks it as decorative for accessibility.
 */
package dialogs.preview

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.dimens.LocalExtendedColors

object ComposableHolder {
    val previewContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            tint = LocalExtendedColors.current.onSurfaceMediumEmphasis,
            contentDescription = null,
        )
    }
}
