package distribution.document

import ui.error.ErrorMessage
import ui.resources.StringResource

/**
 * Loading stays set while cancelling; success navigates up, failure keeps the screen and shows an
 * error.
 */
suspend fun DistributionDocumentScreenViewModel.HandleDocumentDeletionDialogCoroutine() {
    isLoading.value = true

    if (deleteUseCase.cancelDocument(documentId)) {
        navigateUp()
    } else {
        errorMessage.value = ErrorMessage(
            title = StringResource(resId = AppResources.strings.cannotDelete)
        )
    }

    isLoading.value = false
}
