/*
 * Sets barContentColor as LocalContentColor, then hands padding, height and slot content unchanged
 * to PaddedColumnContent. Text and icons in the slot therefore use that color by default.
 */
package app.cashier3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.Dp
import app.theme.barContentColor

class ThemedColumnContent(
    private val padding: PaddingValues,
    private val materialId: Dp,
    private val effectiveDirection: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        CompositionLocalProvider(LocalContentColor provides barContentColor()) {
            val column = padding

            val gap = materialId
            val horizontal = effectiveDirection
            // The construction and the trailing call must both happen inside the provider block,
            // or the row would not see barContentColor.
            PaddedColumnContent(
                padding = column,
                materialId = gap,
                effectiveDirection = horizontal,
            )()
        }
    }

}
