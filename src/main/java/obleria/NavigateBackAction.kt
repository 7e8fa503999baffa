/*
 * Suspends while emitting the end event on the view model's navigator.
 */
package obleria

internal class NavigateBackAction(private val viewModel: ObleRiaScreenViewModel) {

    suspend operator fun invoke() {
        viewModel.navigator.emitEnd()
    }

}
