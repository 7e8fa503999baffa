/*
 * A state reporting, as one flag, whether all operations succeeded.
 */
package app.operation2

data class Success(val allOperationsSucceed: Boolean) : AppOperationState
