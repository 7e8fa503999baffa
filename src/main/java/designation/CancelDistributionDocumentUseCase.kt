/*
 * Marks one distribution document as canceled and, only if that status update succeeds, runs the
 * repository's check on that document.
 */
package designation

import app.flow.successOrNull
import distribution.model.DistributionDocument.Id as DocumentId
import distribution.model.DownloadState
import distribution3.DistributionRepositoryImpl

internal class CancelDistributionDocumentUseCase(
    private val repository: DistributionRepositoryImpl,

    ) {
    /**
     * Returns false and skips the check when the update result carries no success value.
     */
    suspend operator fun invoke(documentId: DocumentId): Boolean {
        repository.updateDistributionStatus(
            listOf(documentId to DownloadState.CANCELED)
        ).successOrNull() ?: return false
        repository.checkDocument(documentId)
        return true
    }
}
