/*
 * Entry composable that gets the view model from Hilt, collects its bill name while the lifecycle
 * allows, and hands it with park and back callbacks to the card.
 */
package parking.parkbill

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ParkBillScreen( viewModel: ParkBillWithNameViewModel = hiltViewModel()) {
    // Collect the current bill name
    val billName = viewModel.billNameFlow.collectAsStateWithLifecycle().value

    ParkBillWithNameCard(
        billName = billName,
        onParkBill = ParkBillFunctionReference(viewModel),
        backAction = NavigateBackFunctionReference(viewModel)
    )

}
