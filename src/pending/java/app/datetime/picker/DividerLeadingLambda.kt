package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors

/**
 * Draws the same vector and tint as LeadingIconLambda, with no description.
 */
internal object DividerLeadingLambda {
    val instance: @Composable () -> Unit =
        {
            Icon(
                imageVector = W.a_2.a(),
                contentDescription = null,
                tint = LocalExtendedColors.current.palette.neutral60
            )
        }
}
