/*
 * Draws a full-width row whose slot content is centered vertically, with fixed padding and a fixed
 * height taken from materialId. ThemedColumnContent calls it with the same three values it holds.
 */
package app.cashier3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class PaddedColumnContent(
    private val padding: PaddingValues,
    private val materialId: Dp,
    private val effectiveDirection: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Padding comes before height, so the height applies inside the padding. For example, 56dp
        // height with 8dp top and bottom padding gives a 72dp row.
        val modifier = Modifier.fillMaxWidth().padding(padding).height(materialId)
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            effectiveDirection()
        }
    }

}
