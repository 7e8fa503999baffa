/*
 * Leaves the external page and loads the form's document, clearing inputs before and after.
 */
package app.documents.external

internal suspend fun ExternalDocumentsViewModel.confirm(formData: ExternalDocumentsFormData) {
    isExternalPage.value = false
    clearInputs()

    loadDocument(formData)
    clearInputs()
}
