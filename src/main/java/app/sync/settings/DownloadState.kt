/*
 * Three outcomes of a settings download: in progress, succeeded or failed.
 */
package app.sync.settings

sealed interface DownloadState {
    data object InProgress : DownloadState
    data object Success : DownloadState
    data object Failure : DownloadState
}
