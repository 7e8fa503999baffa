/*
 * Builds modifiers for children of a row: weight appends a LayoutWeightElement after checking the
 * weight, and align appends a VerticalAlignElement.
 */
package layout

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

private object RowScopeImpl {

    @Stable
    fun weight(modifier: Modifier, weight: Float, fill: Boolean): Modifier {
        // Zero, negative and NaN weights fail here, since NaN > 0.0 is false; positive infinity
        // passes and is clamped to Float.MAX_VALUE below.
        require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
        return modifier.then(
            LayoutWeightElement(
                // do not allow inf
                weight = weight.coerceAtMost(Float.MAX_VALUE),
                fill = fill
            )
        )
    }

    @Stable
    fun align(modifier: Modifier, alignment: Alignment.Vertical): Modifier {
        return modifier.then(
            VerticalAlignElement(alignment)
        )
    }
}
