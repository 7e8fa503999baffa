package app.home

import app.ui.MessageResult

class HomeResultLambda(
    private val handler: HomeActionHandler
) {
    operator fun invoke(result: MessageResult) {
        // Wraps the result so it reaches the view model through the handler.
        val event = HomeScreenEvent.InfoMessageResult(result)
        handler(event)
    }
}
