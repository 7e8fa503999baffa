/*
 * Leaves the screen by emitting an end event through the view model's navigation manager.
 */
package sale.presentation

internal suspend fun SelectBillItemSecondaryActionViewModel.navigateUpCoroutine() {
    navigationManager.emitEnd()
}
