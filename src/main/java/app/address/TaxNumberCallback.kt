/*
 * A text-change handler that wraps each new string, empty ones included, in UpdateTaxNumber and
 * sends it on.
 */
package app.address

import kotlin.jvm.internal.Lambda

class TaxNumberCallback constructor(
    private val onSelected: (FillCustomerDataAction) -> Unit
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(value: String) {
        onSelected(FillCustomerDataAction.UpdateTaxNumber(value))
    }
}
