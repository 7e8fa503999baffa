/*
 * Emits the table key personCustomerEntity to the notification callback it is given.
 */
package app.billing2

object PersonCustomerEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("personCustomerEntity")
    }
}
