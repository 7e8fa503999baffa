/*
 * Turns a back press into a HomeScreenEvent.Back sent to the view model.
 */
package app.home

class HomeDismissAction(
    private val viewModel: HomeScreenViewModel
) {
    operator fun invoke() {
        viewModel.onAction(HomeScreenEvent.Back)
    }
}
