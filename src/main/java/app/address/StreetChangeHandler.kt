/*
 * Turns each edited street into an UpdateStreet action and hands it to onChange.
 */
package app.address

class StreetChangeHandler(
    val onChange: (FillCustomerDataAction) -> Unit,
) : Function1<String, Unit> {

    override fun invoke(newStreet: String) {
        onChange(FillCustomerDataAction.UpdateStreet(newStreet))
    }
}
