/*
 * Lifecycle states of an operation, shown as status text in OperationItem.
 */
package app.management.runtime

enum class OperationStatus {
    WAITING, PROCESSING, FINISHED, FAILED, INVALID
}
