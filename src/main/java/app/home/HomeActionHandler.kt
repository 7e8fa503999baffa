package app.home

import norrorel.NorroRelViewModel

class HomeActionHandler(
  private val controller: NorroRelViewModel,
  private val viewModel: HomeScreenViewModel
) {

  /**
   * DepositEvent (the daily closure dialog's confirm) also starts a closure; every action then reaches viewModel.onAction.
   */
  operator fun invoke(action: HomeScreenEvent) {
    when (action) {
      HomeScreenEvent.DepositEvent -> controller.onNorroRelConfirmDialog()
      else                 -> Unit
    }
    viewModel.onAction(action)
  }
}
