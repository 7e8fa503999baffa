/*
 * Holds seven values and, on invoke, passes them by position to appBarLayout.
 */
package app.cashier3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class TitledContentWrapper(
    private val color: Color,
    private val materialId: Color,
    private val effectiveDirection: Dp,
    private val navOptions: PaddingValues,
    private val modifier: Modifier,
    private val height: Dp,
    private val view: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are passed by position, not by name. The two Colors and the two Dp values
        // share types, so swapping either pair would still compile while changing which value
        // fills which parameter.
        appBarLayout(
            color,
            materialId,
            effectiveDirection,
            navOptions,
            modifier,
            height,
            view
        )
    }
}
