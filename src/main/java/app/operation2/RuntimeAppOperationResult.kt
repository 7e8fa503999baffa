/*
 * The outcome of a runtime app operation, keyed by task and version ids.
 */
package app.operation2

data class RuntimeAppOperationResult(
    val taskId: Int,
    val versionId: Int,
    val status: OperationStatus,
    val message: String?
) {
    enum class OperationStatus {
        OK, WAITING_FOR_UPDATE, FAILED
    }
}
