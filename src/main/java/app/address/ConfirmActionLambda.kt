/*
 * Turns a click into a ConfirmData action for the handler.
 */
package app.address

internal class ConfirmActionLambda(private val onAction: (FillCustomerDataAction) -> Unit):() -> Unit{
    override fun invoke() {
        return onAction(FillCustomerDataAction.ConfirmData)
    }
}
