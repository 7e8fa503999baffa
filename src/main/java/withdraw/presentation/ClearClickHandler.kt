/*
 * Callback that sends WithdrawAction.NavigateUp to the listener on each call.
 */
package withdraw.presentation

class ClearClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(WithdrawAction.NavigateUp)
    }
}
