/*
 * Lays out a full-height navigation column with a fixed 96 dp gap at the top, then a weighted box
 * that fills the remaining height with caller-supplied content. If a primary click handler is
 * given, a 264 dp area below holds a back or close button. NavBarContent uses the NavAction value,
 * through NavActionButton, to choose which button is shown. Every touch on the column also calls
 * the optional secondary handler.
 */
package app.payment.inactivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.navigation.BackButton
import app.bills.ui3.textButton
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding

@Composable
fun NavActionButton(
    onClick: () -> Unit,
    navAction: NavAction,
    modifier: Modifier
) {
    // Each NavAction maps to one control; Back wraps the shared back button in a Box so the
    // modifier still applies to it.
    when (navAction) {
        NavAction.Back -> Box(modifier) { BackButton(onClick) }
        // Close shows a text button labelled from a string resource and passes the modifier
        // straight through.
        NavAction.Close -> textButton(stringResource(2131756135), onClick, modifier)
    }
}

/**
 * The default modifier makes the bar focusable, so a caller that passes its own modifier loses
 * that unless it adds it again.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NavBarContent(
    modifier: Modifier = Modifier.focusableWithEnterKey(),
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    navAction: NavAction = NavAction.Back,
    style: @Composable BoxScope.() -> Unit
) {
    // Medium spacing is read once from the composition local and used as the padding around the
    // whole column.
    val padding = LocalSpacing.current.medium
    Column(
        modifier = modifier
            .pointerInteropFilter {
                // Reports every touch without consuming it.
                onSecondaryClick?.invoke()
                false
            }
            .fillMaxSize()
            .optionalPadding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(96.dp))
        // weight(1f) gives this box all the height left after the spacer and the button area, so
        // the style content fills the middle.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            style()
        }
        // Without a primary handler, no button area is added and the weighted box reaches the
        // bottom of the column.
        if (onPrimaryClick != null) {
            Box(
                modifier = Modifier
                    .height(264.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The button is inset from the start by mediumLarge spacing, on top of the
                // column's own padding.
                NavActionButton(
                    onClick = onPrimaryClick,
                    navAction = navAction,
                    modifier = Modifier.optionalPadding(start = LocalSpacing.current.mediumLarge)
                )
            }
        }
    }
}
