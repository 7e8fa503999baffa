/*
 * Holds one composable lambda that draws a right-pointing arrow tinted neutral60, created once as
 * an object property, with a null description so accessibility services skip it.
 */
package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors

internal object DividerTrailingLambda {
    val instance: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = LocalExtendedColors.current.neutral60
            )
        }
}
