/*
 * Passes the single table name currencyEntity to the emit callback it receives.
 */
package app.billing2

object CurrencyTableNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("currencyEntity")
    }
}
