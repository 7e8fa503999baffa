/*
 * Builds a cashier top bar. showTitledScreen passes appBar a height from contentPadding and fills
 * it with one centered, full-width row: action button, title, cashier info, divider, caller
 * content, then status icons. showIcon supplies the trailing network status, current time and app
 * icon, and IconSectionLambda calls it too.
 */
package app.cashier3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import app.common.presentation.CurrentLocalDateTime as CurrentTime
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.ui.components.showTitledScreenWithDivider
import app.ui.components2.ActionButton
import app.flow.UnitSupplier
import connectivity.viewmodel.NetworkStatusIconFromViewModel as NetworkStatusIcon
import androidx.compose.ui.layout.ContentScale
import app.ui.components.TopBarTitle

/**
 * Only title is required. view defaults to a string resource looked up by numeric id and is passed
 * to ActionButton. navDeepLinks goes unchanged to CashierInfoContainer, even when null.
 */
@Composable
fun showTitledScreen(
    title: String,
    materialId: Modifier = Modifier,
    effectiveDirection: Color = LocalExtendedColors.current.topBarTitle,
    view: String = stringResource(2131755192),
    navOptions: () -> Unit = UnitSupplier,
    navDeepLinks: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit = {},
) {
    appBar(materialId, contentPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ActionButton(navOptions, Modifier, view, false)

            TopBarTitle(title, effectiveDirection)

            CashierInfoContainer(navDeepLinks)

            showTitledScreenWithDivider()

            // The nested row groups the caller's items under their own medium spacing, so the
            // outer row treats them as a single child.
            Row(
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
            ) {
                content()
            }

            showIcon()
        }
    }
}

// Bar height: content height plus twice the extra-small spacing.
@Composable
fun contentPadding(): Dp {
    val spacing: Dp = LocalDimensions.current.barContentHeight()
    val extra = 2 * LocalSpacing.current.extraSmall
    // For example, a 48dp content height with 4dp extra-small spacing gives 48 + 2×4 = 56dp.
    return extra + spacing
}

@Composable
fun showIcon() {
    // These three siblings have no container of their own, so the calling layout places them;
    // inside showTitledScreen's row they sit side by side.
    NetworkStatusIcon()
    CurrentTime()
    Image(
        painter = painterResource(R.drawable.icon),
        contentDescription = "",
        contentScale = ContentScale.Fit
    )
}
