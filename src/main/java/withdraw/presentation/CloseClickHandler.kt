/*
 * Callback that sends CloseClicked to the listener on each call.
 */
package withdraw.presentation

class CloseClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(CloseClicked)
    }
}
