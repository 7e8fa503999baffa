package app.home

import norrorel.NorroRelViewModel

class HomeActionHandler(
  private val controller: NorroRelViewModel,
  private val viewModel: HomeScreenViewModel
) {

  /**
   * NorroRelRequired also starts a closure; every action then reaches viewModel.onAction.
   */
  operator fun invoke(action: HomeScreenEvent) {
    when (action) {
      NorroRelRequired -> controller.createNorroRel()
      else                 -> Unit
    }
    viewModel.onAction(action)
  }
}
