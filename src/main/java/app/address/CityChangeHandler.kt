/*
 * Wraps each new city text in an UpdateCity action and passes it to onChange.
 */
package app.address

class CityChangeHandler(
    val onChange: (FillCustomerDataAction) -> Unit,
) : Function1<String, Unit> {

    override fun invoke(newCity: String) {
        onChange(FillCustomerDataAction.UpdateCity(newCity))
    }
}
