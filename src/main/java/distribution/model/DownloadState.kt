/*
 * Lists the states a distribution can be in while it is downloaded.
 */
package distribution.model

enum class DownloadState {

    DOWNLOADED,
    READY_TO_DOWNLOAD,
    CANCELED
}
