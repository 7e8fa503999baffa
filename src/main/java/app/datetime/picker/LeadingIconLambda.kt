/*
 * Holds one composable lambda that draws a left-pointing arrow tinted neutral60, created once as
 * an object property and given a null description so accessibility services skip it.
 */
package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors

internal object LeadingIconLambda {
    val instance: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                tint = LocalExtendedColors.current.neutral60
            )
        }
}
