/*
 * Composable function object that chooses what to draw from its kind code, casting value and block
 * to the types that branch needs.
 */
package app.bills.ui

import Z.q4_2
import W0.H_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.opentabs.OpenTabsMapScreenUiState

class SwitchableContentLambda(
    private val changed: Int,
    private val kind: Int,
    private val value: Any,
    private val block: Any
) : Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(composer: Composer?, hash: Int) {
        // Kind 0 draws BillsTableScreen from the state and the Delayer, and pairing a kind with
        // value or block of the wrong types throws ClassCastException.
        when (kind) {
            0 -> BillsTableScreen(value as OpenTabsMapScreenUiState, block as Delayer)
            1 -> LabeledText(value as String, block as @Composable () -> Unit)
            2 -> ConfirmButton(block as () -> Unit, value as Modifier)
            else -> q4_2.a(value as H_2, block as k0.a_2)
        }
    }
}
