package sale.overview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private suspend fun OverviewScreenViewModel.initiateCancellation() {

    // With no items and splitting in progress, only the split is cancelled.
    val isEmptyElreTroSelected =
        billItems.value.isEmpty() && elreTroVmDelegate.elreTroUiState.value.isElreTroInProgress
    return if (isEmptyElreTroSelected) elreTroVmDelegate.cancelElreTro()
    else processPayment {
        viewModelScope.launch { navigateUpCoroutine() }
    }

}
