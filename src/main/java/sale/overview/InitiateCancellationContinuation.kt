/*
 * Cancels an ElreTro that is in progress when the bill has no items; otherwise runs payment
 * processing, whose callback launches navigation up in viewModelScope.
 */
package sale.overview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun OverviewScreenViewModel.initiateCancellation() {

    val isEmptyElreTroSelected =
        billItems.value.isEmpty() && elreTro.elreTroUiState.value.isElreTroInProgress
    return if (isEmptyElreTroSelected) elreTro.cancelElreTro()
    else processPayment {
        viewModelScope.launch { navigateUpCoroutine() }
    }

}
