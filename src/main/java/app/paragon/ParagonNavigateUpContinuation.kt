/*
 * Navigating up ends the current flow through the coordinator.
 */
package app.paragon

suspend fun ParagonScreenViewModel.navigateUp() {
    coordinator.emitEnd()
}
