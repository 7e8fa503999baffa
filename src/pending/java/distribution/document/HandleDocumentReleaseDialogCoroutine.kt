package distribution.document

import ui.error.ErrorMessage
import ui.resources.StringResource

/**
 * Loading stays set while releasing; success navigates up, failure keeps the screen and shows an
 * error.
 */
suspend fun DistributionDocumentScreenViewModel.HandleDocumentReleaseDialogCoroutine() {
    isLoading.value = true

    if (releaseUseCase.releaseDocument(documentId)) {
        navigateUp()
    } else {
        errorMessage.value = ErrorMessage(
            title = StringResource(resId = AppResources.strings.cannotRelease)
        )
    }

    isLoading.value = false
}
