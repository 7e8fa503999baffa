package sale.overview

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import ti.PagePosition

internal suspend fun OverviewScreenViewModel.bottomPagerPageSelectedCoroutine(
    page: PagePosition,
    fallbackPage: PagePosition,
) {
    // The requested page is always selected first, even the scanner page.
    selectedBottomPage.update { page }

    // Any page other than the scanner stays selected.
    if (page != PagePosition.SCANNER) {
        return
    }

    // The scanner page is shown only briefly before switching to the fallback page.
    delay(100)

    // This runs after the delay whatever page is selected then, unless the coroutine was
    // cancelled.
    selectedBottomPage.update { fallbackPage }
}
