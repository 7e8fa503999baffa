package app.home

class HomeEventLambda(
    private val handler: HomeActionHandler
) {
    /**
     * DepositEvent (the daily closure confirm) passes the handler's closure start before reaching viewModel.onAction.
     */
    operator fun invoke() {
        handler(HomeScreenEvent.DepositEvent)
    }
}
