/*
 * Wraps a deferred call as a no-argument function. The integer kind picks how target is cast and
 * invoked, so kind and target's runtime type must agree or the cast throws.
 */
package sale.snackbar

import checkout.presentation.BaseCheckoutScreenViewModel
import checkout.presentation.ScreenAction
import snackbar.SnackbarData

class SnackbarActionRunner(private val kind: Int, private val target: Any) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 ->
                (target as SnackbarData).performAction()
            1 ->
                (target as BaseCheckoutScreenViewModel).onAction(ScreenAction)
            else ->
                (target as () -> Unit).invoke()
        }
    }
}
