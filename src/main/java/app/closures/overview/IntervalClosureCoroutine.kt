/*
 * Emits the interval closure route to the navigation manager.
 */
package app.closures.overview

internal suspend fun OverviewScreenViewModel.onShowIntervalClosure() {
    navigationManager.emitBlock(ClosuresRoute.IntervalClosure)
}
