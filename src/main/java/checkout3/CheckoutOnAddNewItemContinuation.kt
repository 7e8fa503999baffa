/*
 * Delegates straight to onAddNewItem, adding no steps of its own.
 */
package checkout3

private suspend fun CheckoutViewModel.checkoutOnAddNewItem() {
    onAddNewItem()
}
