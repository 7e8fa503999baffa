/*
 * Callback that sends WithdrawAction.ConfirmErrorDialog to the listener on each call.
 */
package withdraw.presentation

class InfoClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(WithdrawAction.ConfirmErrorDialog)
    }
}
