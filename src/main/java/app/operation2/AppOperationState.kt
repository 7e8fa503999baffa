/*
 * Models the states app operations pass through while being deleted, downloaded or executed, plus
 * any extra states declared in this package. Each group is a sealed interface, so a when over a
 * group is exhaustive.
 */
package app.operation2

import app.status.PaymentError

sealed interface AppOperationState {
    /**
     * Deletion states take only PreActivationAppOperation, which narrows the AppOperation type the
     * interface exposes.
     */
    sealed interface DeletionState : AppOperationState {
        val operation: AppOperation

        data class Deleting(override val operation: PreActivationAppOperation) : DeletionState

        data class Failed(override val operation: PreActivationAppOperation) :
            DeletionState

        data class Success(override val operation: PreActivationAppOperation) :
            DeletionState
    }

    /**
     * Download states accept any AppOperation, unlike the deletion and execution groups.
     */
    sealed interface DownloadState : AppOperationState {
        val operation: AppOperation

        /**
         * progress is a plain Int, and no range is enforced here.
         */
        data class Downloading(
            override val operation: AppOperation, val progress: Int
        ) : DownloadState

        data class Failure(override val operation: AppOperation) : DownloadState

        data class Success(override val operation: AppOperation) : DownloadState
    }

    sealed interface ExecutionState : AppOperationState {
        val operation: AppOperation

        data class Processing(override val operation: PreActivationAppOperation) :
            ExecutionState

        /**
         * A failed execution carries a PaymentError giving the failure type.
         */
        data class Failed(
            override val operation: PreActivationAppOperation, val failureType: PaymentError
        ) : ExecutionState

        data class Success(override val operation: PreActivationAppOperation) :
            ExecutionState
    }
}
