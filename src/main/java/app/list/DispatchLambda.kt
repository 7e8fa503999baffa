package app.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billitem.state.UpdateBillItemQuantityUiState as UpdateQuantityState
import sale.updatequantity.UpdateQuantityScreen

/**
 * Content shared by two composables; [variant] selects which one is composed.
 */
internal class DispatchLambda(private val variant: Int, private val payload: Any, private val extra: Any?) {
    @Composable
    operator fun invoke() {
        // Variant 0 needs a String payload and a Modifier extra. Any other variant needs an
        // UpdateQuantityState and the dialog's action callback. Mismatched or null values make the
        // casts throw.
        when (this.variant) {
            0 -> SubtitleText((this.payload) as String, (this.extra) as Modifier)
            else -> @Suppress("UNCHECKED_CAST") UpdateQuantityScreen(
                state = (this.payload) as UpdateQuantityState,
                actions = (this.extra) as (Any) -> Unit,
            )
        }
    }
}
