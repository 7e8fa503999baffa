/*
 * Wraps a snackbar result in an InfoMessageResult event and passes it to the action handler.
 */
package app.home

import ui.common.SnackbarResult

class HomeResultLambda(
    private val handler: HomeActionHandler
) {
    operator fun invoke(result: SnackbarResult) {
        val event = HomeScreenEvent.InfoMessageResult(result)
        handler(event)
    }
}
