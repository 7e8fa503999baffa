/*
 * Deletes the current document while isLoading is raised. Success leaves the screen; failure shows
 * a cannot-delete error and the screen stays open.
 */
package distribution.document

import app.R
import ui.error.ErrorMessage
import ui.resources.StringResource

suspend fun DistributionDocumentScreenViewModel.HandleDocumentDeletionDialogCoroutine() {
    isLoading.value = true

    if (deleteUseCase(documentId)) {
        navigateUp()
    } else {
        errorMessage.value = ErrorMessage(
            title = StringResource(resId = R.string.distribution_cannot_delete)
        )
    }

    isLoading.value = false
}
