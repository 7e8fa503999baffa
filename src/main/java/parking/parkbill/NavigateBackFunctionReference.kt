/*
 * Wraps the view model's back navigation as a no-argument callback.
 */
package parking.parkbill

class NavigateBackFunctionReference(private val viewModel: ParkBillWithNameViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.navigateBack()
    }
}
