/*
 * Turns each edited name into an UpdateName action and hands it to onChange.
 */
package app.address

class NameChangeHandler(
    val onChange: (FillCustomerDataAction) -> Unit,
) : Function1<String, Unit> {

    override fun invoke(newName: String) {
        onChange(FillCustomerDataAction.UpdateName(newName))
    }
}
