/*
 * Turns each edited house number into an UpdateHouseNumber action and hands it to onChange.
 */
package app.address

class HouseNumberChangeHandler(
    val onChange: (FillCustomerDataAction) -> Unit,
) : Function1<String, Unit> {

    override fun invoke(newHouseNumber: String) {
        onChange(FillCustomerDataAction.UpdateHouseNumber(newHouseNumber))
    }
}
