package checkout

import sk.aldatra.kit.feature.intro.IntroRoute

// Navigate to Intro screen clearing the navigation back stack
internal class NavigateToIntroScreen(val viewModel: OrderCheckoutScreenViewModel) {
    suspend operator fun invoke() =
        viewModel.navigationManager.emitBlock(IntroRoute) {
            // Removes everything up to and including any existing Intro entry, so only the new one
            // remains.
            popUpToRoute = IntroRoute
            inclusive = true
        }
}
