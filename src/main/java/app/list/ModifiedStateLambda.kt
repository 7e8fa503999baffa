/*
 * Holds a Data state, an action callback and a modifier so that invoke can compose
 * BillItemStockContent with them later.
 */
package app.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ModifiedStateLambda(
    private val state: BillItemStockUiState.Data,
    private val onAction: Function0<Unit>,
    private val modifier: Modifier,
) {
    // Composes BillItemStockContent again with the captured arguments.
    @Composable
    operator fun invoke() {
        BillItemStockContent(state, onAction, modifier)
    }
}
