package app.documents.pager

import app.common.presentation.toUiError
import app.status.LoadState
import app.status.PaymentError

class CopyOfLastDocumentCoroutine(private val viewModel: OverviewViewModel) {
    suspend operator fun invoke(result: LoadState<*, PaymentError>) {
        // Success and Failure both clear the loading flag; a Failure also sets the error state.
        when (result) {
            LoadState.Loading -> viewModel.isLoading.value = true
            is LoadState.Failure<*> -> {
                viewModel.isLoading.value = false
                viewModel.errorState.value = result.type.toUiError()
            }
            is LoadState.Success<*> -> viewModel.isLoading.value = false
        }
    } }
