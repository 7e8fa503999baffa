/*
 * Wraps the view model's parkBill call as a callback that takes the name.
 */
package parking.parkbill

class ParkBillFunctionReference(private val viewModel: ParkBillWithNameViewModel) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.parkBill(name)
    }
}
