/*
 * Callback that sends ConfirmClicked to the listener on each call.
 */
package withdraw.presentation

class ConfirmClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(ConfirmClicked)
    }
}
