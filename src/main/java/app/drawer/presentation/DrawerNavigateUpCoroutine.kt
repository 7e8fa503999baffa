/*
 * Suspending extension that navigates up by emitting an end event through the view model's
 * navigation manager.
 */
package app.drawer.presentation

suspend fun DrawerScreenViewModel.navigateUp() {
    navigationManager.emitEnd()
}
