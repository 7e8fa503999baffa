/*
 * Two singleton states telling whether scanning is running or stopped.
 */
package scan

sealed interface ScanState {
    object Running : ScanState

    object Stopped : ScanState
}
