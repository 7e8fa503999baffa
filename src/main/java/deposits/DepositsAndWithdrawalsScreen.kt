package deposits

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.documents.depositswithdrawals.DepositsAndWithdrawalsList
import app.documents.depositswithdrawals.DepositsWithdrawalsViewModel

/**
 * The deposits and withdrawals page of the documents hub: the paged list of its view model.
 */
@Composable
fun DepositsAndWithdrawalsScreen(viewModel: DepositsWithdrawalsViewModel = hiltViewModel()) {
    DepositsAndWithdrawalsList(lazyPagingItems = viewModel.state.collectAsLazyPagingItems())
}
