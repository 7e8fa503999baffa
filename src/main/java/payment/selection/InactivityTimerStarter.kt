/*
 * Callable that asks the view model to start its inactivity timer.
 */
package payment.selection

class InactivityTimerStarter(private val viewModel: SelectionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.startInactivityTimer()
    }
}
