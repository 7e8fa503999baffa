/*
 * Callback that sends WithdrawAction.CloseErrorDialog to the listener on each call.
 */
package withdraw.presentation

class HelpClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(WithdrawAction.CloseErrorDialog)
    }
}
