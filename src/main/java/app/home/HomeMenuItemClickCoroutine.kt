/*
 * Resets the authentication repository through the home view model when invoked.
 */
package app.home

class HomeMenuItemClickCoroutine(
  private val viewModel: HomeScreenViewModel
) {

  suspend operator fun invoke() {
    viewModel.authRepository.reset()
  }
}
