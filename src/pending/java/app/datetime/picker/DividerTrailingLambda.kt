package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors

/**
 * Draws the same vector and tint as TrailingIconLambda, with no description.
 */
internal object DividerTrailingLambda {
    val instance: @Composable () -> Unit =
        {
            Icon(
                imageVector = V.i_2.a(),
                contentDescription = null,
                tint = LocalExtendedColors.current.palette.neutral60
            )
        }
}
