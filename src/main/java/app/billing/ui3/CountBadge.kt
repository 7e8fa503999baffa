/*
 * Draws a compact count indicator: a 20dp notes icon, a small gap and the number as text, in one
 * row styled from the app's theme locals. The number is shown in full, with no cap or
 * abbreviation.
 */
package app.billing.ui3

import app.R as Res

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/** Shows an icon followed by [count] if [count] > 0. */
@Composable
fun showCount(
    count: Int,
    modifier: Modifier = Modifier,
) {
    // Zero and negative counts draw nothing, so the caller's modifier, such as padding, is not
    // applied either.
    if (count > 0) {
        Row(modifier = modifier) {
            Icon(
                painter = painterResource(Res.drawable.ic_notes),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = LocalExtendedColors.current.onSurfaceMediumEmphasis,
            )

            // The gap width comes from the theme's extraSmall spacing, while the icon size is a
            // fixed 20dp.
            Spacer(modifier = Modifier.size(LocalSpacing.current.extraSmall))

            Text(
                text = count.toString(),
                style = LocalExtendedTypography.current.body3,
            )
        }
    }
}
