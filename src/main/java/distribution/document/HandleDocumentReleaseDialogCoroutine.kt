/*
 * Releases the current document while isLoading is raised. Success leaves the screen; failure
 * shows a cannot-release error and the screen stays open.
 */
package distribution.document

import app.R
import ui.error.ErrorMessage
import ui.resources.StringResource

suspend fun DistributionDocumentScreenViewModel.HandleDocumentReleaseDialogCoroutine() {
    isLoading.value = true

    if (releaseUseCase(documentId)) {
        navigateUp()
    } else {
        errorMessage.value = ErrorMessage(
            title = StringResource(resId = R.string.distribution_cannot_release)
        )
    }

    isLoading.value = false
}
