/*
 * Download outcomes: Loading carries a percentage, and the other three carry no data.
 */
package app.articles

sealed interface DownloadState {
    data class Loading(
        val percentage: Double,
    ) : DownloadState

    data object Success : DownloadState

    data object ImagesNotSupported : DownloadState

    data object DownloadFailed : DownloadState
}
