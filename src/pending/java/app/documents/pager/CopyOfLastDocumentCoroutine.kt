package app.documents.pager

import app.common.presentation.ErrorUiMapper
import app.status.LoadState

class CopyOfLastDocumentCoroutine(private val viewModel: OverviewViewModel) {
    suspend operator fun invoke(result: LoadState) {
        // Only Success clears the loading flag; a Failure sets the error state alone.
        when (result) {
            LoadState.Loading -> viewModel.isLoading.value = true
            is LoadState.Failure -> viewModel.errorState.value =
                ErrorUiMapper.toUiError(result.type)
            is LoadState.Success -> viewModel.isLoading.value = false
        }
    } }
