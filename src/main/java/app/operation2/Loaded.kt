/*
 * A state carrying the list of loaded app operations.
 */
package app.operation2

data class Loaded(val operations: List<AppOperation>) : AppOperationState
