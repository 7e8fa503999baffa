@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth.flow

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing

/**
 * Provides adaptive layout modifiers for the login screen based on device type.
 *
 * Tablet devices fill the height with a 0.6 weight, a top padding and an extra small padding.
 * Phone devices receive a full weight with a medium padding.
 */
@Composable
internal fun screenModifier(): Modifier {
    val dims = LocalDimensions.current
    val spacing = LocalSpacing.current
    // ColumnScopeInstance makes weight() reachable outside a Column lambda, which the file-level
    // suppression permits. The weight only takes effect when this modifier is applied to a direct
    // child of a Column.
    return with(ColumnScopeInstance) {
        if (isTablet()) {
            // The two padding calls add up, so the top edge gets screenPadding plus extraSmall.
            Modifier
                .fillMaxHeight()
                .weight(0.6f)
                .padding(top = dims.screenPadding)
                .padding(spacing.extraSmall)
        } else {
            Modifier
                .weight(1f)
                .padding(spacing.medium)
        }
    }
}
