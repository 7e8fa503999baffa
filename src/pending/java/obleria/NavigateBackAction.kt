package obleria

internal class NavigateBackAction(private val viewModel: ObleRiaScreenViewModel) {

    suspend operator fun invoke() {
        // Goes through navigator.target, whereas NavigateToDetailAction calls navigator directly.
        viewModel.navigator.target.navigateBack()
    }

}
