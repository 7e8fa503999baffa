package app.documents.pager

import app.common.presentation.toUiError
import app.status.LoadState
import app.status.PaymentError

class CopyOfLastDocumentCoroutine(private val viewModel: OverviewViewModel) {
    suspend operator fun invoke(result: LoadState<*, PaymentError>) {
        // Only Success clears the loading flag; a Failure sets the error state alone.
        when (result) {
            LoadState.Loading -> viewModel.isLoading.value = true
            is LoadState.Failure<*> -> viewModel.errorState.value =
                result.type.toUiError()
            is LoadState.Success<*> -> viewModel.isLoading.value = false
        }
    } }
