/*
 * Exposes defaultIconLambda, a reusable composable slot drawing one fixed drawable resource sized
 * by the small spacing token and tinted with the theme primary color.
 */
package app.pricing2

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import modifiers.dimensions

internal val defaultIconLambda: @Composable () -> Unit = {
    IconPainterLambda()
}

@Composable
private fun IconPainterLambda() {
    // The null content description makes accessibility services treat this icon as decorative.
    Icon(
        painterResource(
            2131165352,
        ),
        null,
        Modifier
            .dimensions(
                LocalSpacing
                    .current
                    .small,
            ),
        LocalExtendedColors
            .current
            .material
            .primary,
    )
}
