/*
 * Turns the form's action callback into a no-argument click handler, and every call sends the same
 * action.
 */
package app.address

import kotlin.jvm.internal.Lambda

class OnEditCustomerAction constructor(
    private val content: (FillCustomerDataAction) -> Unit
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Sends SelectCustomerFromLantaZo through the captured callback.
     */
    override fun invoke() {
        content(FillCustomerDataAction.SelectCustomerFromLantaZo)
    }
}
