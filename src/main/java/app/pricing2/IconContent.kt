/*
 * Draws an icon from a caller-supplied drawable resource, tinted onBackground, with no content
 * description.
 */
package app.pricing2

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
internal fun IconContent(
    iconRes: Int,
) {
    // aspectRatio comes before padding, so the square is measured first and the medium padding
    // then shrinks the icon inside it.
    Icon(
        painterResource(iconRes),
        null,
        Modifier
            .aspectRatio(1.0F, false)
            .padding(
                LocalSpacing
                    .current
                    .medium,
            ),
        LocalExtendedColors
            .current
            .material
            .onBackground,
    )
}
