/*
 * A no-argument handler that sends NavigateUp through the captured callback each time it is
 * called.
 */
package app.address

import kotlin.jvm.internal.Lambda

class OnNewCustomerAction constructor(
    private val content: (FillCustomerDataAction) -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        content(FillCustomerDataAction.NavigateUp)
    }
}
