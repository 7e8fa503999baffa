package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors

/**
 * Decorative icon with neutral tint, drawn with no content description.
 */
internal object TrailingIconLambda {
    val instance: @Composable () -> Unit =
        {
            Icon(
                imageVector = V.i_2.a(),
                contentDescription = null,
                tint = LocalExtendedColors.current.palette.neutral60
            )
        }
}
