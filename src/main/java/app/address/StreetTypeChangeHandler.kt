/*
 * Turns each edited street type into an UpdateStreetType action and hands it to onChange.
 */
package app.address

class StreetTypeChangeHandler(
    val onChange: (FillCustomerDataAction) -> Unit,
) : Function1<String, Unit> {

    override fun invoke(newStreetType: String) {
        onChange(FillCustomerDataAction.UpdateStreetType(newStreetType))
    }
}
