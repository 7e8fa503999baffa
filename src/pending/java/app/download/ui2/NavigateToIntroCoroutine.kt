package app.download.ui2

import sk.aldatra.kit.feature.intro.IntroRoute

internal suspend fun navigateToIntroCoroutine(viewModel: OrderSaleViewModel) {
    // Pending bill data is cleared first, then navigation to Intro is emitted.
    viewModel.billManager.clearPending()
    viewModel.navigationManager.emitBlock(IntroRoute, IntroNavigationLambda)
}
