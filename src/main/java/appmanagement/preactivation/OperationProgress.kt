/*
 * Models the stages an operation can be in: an idle state plus download, processing and cleanup
 * phases, each with its own running, success and failure cases. Callers can switch exhaustively
 * first on the phase and then on the case.
 */
package appmanagement.preactivation

import ui.resources.StringResource

sealed interface OperationProgress {

    data object Idle : OperationProgress

    sealed interface DownloadProgress : OperationProgress {

        data object Success : DownloadProgress

        data class Downloading(
            val percentage: Int,
        ) : DownloadProgress

        data object Failure : DownloadProgress
    }

    sealed interface ProcessingProgress : OperationProgress {

        data object Success : ProcessingProgress

        data object Processing : ProcessingProgress

        data class Failure(
            val errorMessage: StringResource,
        ) : ProcessingProgress
    }

    sealed interface CleanupProgress : OperationProgress {

        data object Failure : CleanupProgress

        data object Success : CleanupProgress

        data object Cleaning : CleanupProgress
    }
}
