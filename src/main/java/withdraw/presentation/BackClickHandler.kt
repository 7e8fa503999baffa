/*
 * Back-click callback that sends WithdrawAction.CancelInfoDialog to the listener on each call.
 */
package withdraw.presentation

class BackClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(WithdrawAction.CancelInfoDialog)
    }
}
