/*
 * Turns each edited zip into an UpdateZip action and hands it to onChange.
 */
package app.address

class ZipChangeHandler(
    val onChange: (FillCustomerDataAction) -> Unit,
) : Function1<String, Unit> {

    override fun invoke(newZip: String) {
        onChange(FillCustomerDataAction.UpdateZip(newZip))
    }
}
