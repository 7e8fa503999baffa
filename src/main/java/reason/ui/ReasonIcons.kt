/*
 * Provides two shared ErrorMessage values wrapping content-description strings, plus a composable
 * modifier for sizing them. The modifier reads LocalDimensions and LocalSpacing, so it can only be
 * called during composition, and its result follows whatever those providers supply.
 */
package reason.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import ui.error.ErrorMessage
import ui.resources.StringResource

object ReasonIcons {
    val infoIcon = ErrorMessage(
        StringResource(resId = R.string.ui_draft_pay_late_fee_info_cd),
    )

    val cancelIcon = ErrorMessage(
        StringResource(resId = R.string.standard_cancel_cd),
    )

    // Full-fraction sizing, then sizing by the theme dimension, then the theme spacing.
    @Composable
    fun iconModifier(): Modifier {
        // Padding is applied last, so it insets the content inside the box the earlier sizing
        // steps produce.
        return Modifier.fillMaxSize(1f).size(LocalDimensions.current.elementSize)
            .padding(LocalSpacing.current.small)
    }
}
