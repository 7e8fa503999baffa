/*
 * Holds one composable lambda that draws a left-pointing arrow tinted neutral60; as an object
 * property it is created once, and its null description keeps it out of accessibility.
 */
package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors

internal object DividerLeadingLambda {
    val instance: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                tint = LocalExtendedColors.current.neutral60
            )
        }
}
