package app.home

class HomeEventLambda(
    private val handler: HomeActionHandler
) {
    /**
     * Event passes the handler's daily-closure check before reaching viewModel.onAction.
     */
    operator fun invoke() {
        handler(Event)
    }
}
