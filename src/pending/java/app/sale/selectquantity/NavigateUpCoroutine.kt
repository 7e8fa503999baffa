package app.sale.selectquantity

internal suspend fun navigateUp(
    viewModel: SelectBillItemQuantityToMoveViewModel,
) {
    // Only signals the end to the navigation manager; state is untouched.
    viewModel.navigationManager.emitEnd()
}
