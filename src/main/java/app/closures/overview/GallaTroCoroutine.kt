/*
 * Emits the GallaTro closures route to the navigation manager.
 */
package app.closures.overview

internal suspend fun OverviewScreenViewModel.onShowGallaTro() {
    navigationManager.emitBlock(ClosuresRoute.GallaTro)
}
