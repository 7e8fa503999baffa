package appmanagement.preactivation

import app.operation2.AppOperation
import app.operation2.AppOperationType

/**
 * Represents the UI state for tracking the progress of an app operation.
 *
 * @property title The name of the application being processed, typically shown to the user.
 * @property operationType The type of operation currently being performed.
 * @property progress The current progress state of the operation, represented as an [OperationProgress] sealed interface.
 */
data class PreActivationAppOperationUiState(
    val title: String,
    val operationType: AppOperationType,
    val progress: OperationProgress,
) {
    /**
     * The title must equal product name, one space, then version name ("Maps" and "2.1" give "Maps
     * 2.1"), and the operation types must also agree.
     */
    fun matches(other: AppOperation): Boolean {
        val otherTitle = "${other.productName} ${other.versionName}"
        return title == otherTitle && operationType == other.operationType
    }
}
