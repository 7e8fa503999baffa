/*
 * Sets one distribution document back to ready-to-download and, only after that status update
 * succeeds, runs the repository's check on that document.
 */
package designation

import app.flow.successOrNull
import distribution.model.DistributionDocument.Id as DocumentId
import distribution.model.DownloadState
import distribution3.DistributionRepositoryImpl

internal class ReleaseDistributionDocumentUseCase(
    private val repository: DistributionRepositoryImpl,
) {
    suspend operator fun invoke(documentId: DocumentId): Boolean {
        // A failed update returns false and skips the check.
        repository.updateDistributionStatus(
            listOf(documentId to DownloadState.READY_TO_DOWNLOAD)
        ).successOrNull() ?: return false
        repository.checkDocument(documentId)
        return true
    }
}
