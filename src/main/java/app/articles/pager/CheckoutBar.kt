/*
 * Shows a bottom bar with a fixed-width cancel button and a pay button that slides in and out at
 * the end as `visible` changes. The caller's paddings are split up: the Row applies only the
 * start, top and bottom values, and the end value goes to whichever button is last. Both buttons
 * share the same minimum height.
 */
package app.articles.pager

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.ui.components2.outlinedTextButton as OutlinedTextButton
import app.ui.components2.StyledTextButton
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import res.ids.R

@Composable
fun PaymentBar(visible: Boolean, onPay: () -> Unit, onCancel: () -> Unit, modifier: Modifier, paddings: PaddingValues) {
    // Minimum height of the bar's buttons
    val orderBarHeight = remember { 86.dp }

    // The end padding is left off here because it is applied to the last visible button instead.
    Row(
        modifier = modifier
            .padding(
                start = paddings.calculateStartPadding(LayoutDirection.Ltr),
                top = paddings.calculateTopPadding(),
                bottom = paddings.calculateBottomPadding(),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cancel button keeps the outer end padding only while the pay button is hidden
        val cancelEndPadding = if (visible) {
            // The pay button is shown, so the cancel button only needs the medium spacing as a gap
            // before it.
            LocalSpacing.current.medium
        } else {
            // The pay button is hidden, or is animating out, so the cancel button is last and
            // takes the outer end padding. This switch happens as soon as `visible` turns false,
            // before the exit animation ends.
            paddings.calculateEndPadding(LayoutDirection.Ltr)
        }
        OutlinedTextButton(
            text = stringResource(R.string.cancel),
            onClick = onCancel,
            modifier = Modifier
                .width(205.dp)
                .heightIn(min = orderBarHeight)
                .padding(end = cancelEndPadding),
            style = LocalExtendedTypography.current.material.subtitle2.copy(
                color = LocalExtendedColors.current.material.primary,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
            containerColor = LocalExtendedColors.current.material.surface,
            border = BorderStroke(1.dp, LocalExtendedColors.current.material.primary),
            shape = CircleShape,
        )

        // On enter, the pay button starts one full width to the right, grows from its end edge and
        // fades in from 0.3 alpha. On exit, it does the reverse and stops at 0.3 alpha before it
        // is removed.
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally { fullWidth -> fullWidth } +
                expandHorizontally(expandFrom = Alignment.End) +
                fadeIn(initialAlpha = 0.3f),
            exit = slideOutHorizontally { fullWidth -> fullWidth } +
                shrinkHorizontally(shrinkTowards = Alignment.End) +
                fadeOut(targetAlpha = 0.3f),
        ) {
            // The pay button has no fixed width, and it carries the outer end padding while it is
            // shown.
            StyledTextButton(
                text = stringResource(R.string.pay),
                onClick = onPay,
                modifier = Modifier
                    .heightIn(min = orderBarHeight)
                    .padding(end = paddings.calculateEndPadding(LayoutDirection.Ltr)),
            )
        }
    }
}
