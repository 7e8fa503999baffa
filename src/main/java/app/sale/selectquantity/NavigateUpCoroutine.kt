/*
 * Ends the current navigation by having the view model's navigation manager emit its end event.
 */
package app.sale.selectquantity

internal suspend fun navigateUp(
    viewModel: SelectQuantityViewModel,
) {
    viewModel.navigationManager.emitEnd()
}
