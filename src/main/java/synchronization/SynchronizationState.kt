/*
 * Lists the four states a synchronization item can be in.
 */
package synchronization

enum class SynchronizationState {
    NOT_AVAILABLE, PROGRESS, SUCCESS, FAILURE
}
