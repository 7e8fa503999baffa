/*
 * A function object that forwards each new text value, unchanged, to the wrapped callback.
 */
package app.sale.viewmodel

class CustomerIdUpdater(
    private val updateCustomerId: (String) -> Unit,
) : (String) -> Unit {

    override operator fun invoke(updatedCustomerId: String) {
        updateCustomerId(updatedCustomerId)
    }
}
