/*
 * Emits the table key countryEntity to the notification callback it is given.
 */
package app.billing2

object CountryEntityEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("countryEntity")
    }
}
