package app.closures.overview

import ge.NavigationEvent

internal suspend fun OverviewScreenViewModel.onShowIntervalClosure() {
    // Only emits a navigation event; no loading or dialog state is changed here.
    navigationManager.emitBlock(NavigationEvent.IntervalClosure, null)
}
