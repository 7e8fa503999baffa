/*
 * Holds a start height, insets and a click callback, and when invoked inside an
 * animated-visibility block draws one circular icon-and-text button from them. The text, icon and
 * both colors are read during composition, so the colors follow whatever LocalKioskColors provides
 * above this call.
 */
package app.articles.pager

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.controls.IconTextButton
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors as LocalKioskColors

class AnimatedHintContent(
    val `$startPadding`: Float,
    val `$insets`: PaddingValues,
    val `$onClick`: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Width is fixed at 439 dp, while `$startPadding` only sets a minimum height, so 48f gives
        // a button at least 48 dp tall. End padding is always measured as if the layout were
        // left-to-right, so it takes the end inset for that direction.
        val modifier = Modifier
            .width(439.dp)
            .heightIn(min = `$startPadding`.dp)
            .padding(end = `$insets`.calculateEndPadding(LayoutDirection.Ltr))
        val text = stringResource(2131756255)
        val containerColor = LocalKioskColors.current.material.secondary
        val contentColor = LocalKioskColors.current.buttonContent
        IconTextButton(
            text = text,
            modifier = modifier,
            containerColor = containerColor,
            contentColor = contentColor,
            icon = ImageSource.Factory.fromResId(2131165572).rememberPainter(),
            shape = CircleShape,
            onClick = `$onClick`
        )
    }
}
