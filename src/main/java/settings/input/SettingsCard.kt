/*
 * Draws a centred vertical card with a tinted top icon, a title and message pair, and an untinted
 * end icon, separated by theme spacing. SettingsCard builds the outer column and both images and
 * hands the two text lines to CardLabels. Both functions read spacing, colours and typography from
 * the current composition locals, so the card follows whichever theme encloses it.
 */
package settings.input

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import modifiers.styled
import values.StyleValue
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

@Composable
fun SettingsCard(
    @DrawableRes iconRes: Int,
    @DrawableRes endIconRes: Int,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    modifier: Modifier = Modifier,
    color: Color = LocalExtendedColors.current.material.surface
) {
    // The caller's modifier comes first, so its own size or padding applies before the full-width
    // fill and the StyleValue styling.
    Column(
        modifier = modifier.fillMaxWidth().styled(StyleValue(140)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // fillMaxHeight(.25f) takes a quarter of the height the column allows, and aspectRatio(1f)
        // then makes the width match. For example, 400 px of available height gives a 100 by 100
        // px icon. Only this image is tinted with color.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight(fraction = .25f).aspectRatio(1f),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color)
        )

        Spacer(modifier = Modifier.height(LocalSpacing.current.medium))

        CardLabels(titleRes, messageRes)

        Spacer(modifier = Modifier.height(LocalSpacing.current.large))

        // The end icon has no size modifier or tint, so it draws at its drawable's own size and
        // colours.
        Image(
            painter = painterResource(id = endIconRes),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Stacks the title in body1 above the message in body2, both centred, with a medium gap between
 * them. The ids are resolved with stringResource, so they must be valid string resources.
 */
@Composable
fun CardLabels(titleRes: Int, messageRes: Int) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(titleRes),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.body1
        )
        Text(
            text = stringResource(messageRes),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.body2
        )
    }
}
