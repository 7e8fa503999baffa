/*
 * Draws a tappable hint block: a bold heading, a grey subtitle and an illustration stacked and
 * centred with 16 dp gaps, where a tap anywhere in the column calls onClick.
 */
package app.ui.language

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

@Composable
fun showLanguageHint(onClick: () -> Unit, modifier: Modifier) {
    // The ripple is unbounded with a radius of half the screen width, so touch feedback can spread
    // past the column's own edges; an 800 dp wide screen gives a 400 dp radius.
    val indication = ripple(
        bounded = false,
        radius = LocalConfiguration.current.screenWidthDp.dp / 2
    )
    // The interaction source is remembered so the same instance survives recomposition and the
    // ripple keeps its pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.language_selection_continue),
            color = LocalExtendedColors.current.material.onSurface,
            fontWeight = FontWeight.W900,
            style = LocalExtendedTypography.current.material.h5
        )
        Text(
            text = stringResource(id = R.string.language_selection_dialog_subtitle),
            color = LocalExtendedColors.current.neutral50,
            style = LocalExtendedTypography.current.material.h6
        )
        // weight(1f) gives the image whatever column height is left after both texts, when the
        // passed modifier bounds that height, and Fit scales it into that space without cropping;
        // a null contentDescription marks it as decorative.
        Image(
            painter = painterResource(id = R.drawable.ic_kisok_language_hint),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentScale = ContentScale.Fit
        )
    }
}
