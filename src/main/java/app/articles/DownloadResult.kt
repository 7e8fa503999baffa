/*
 * States emitted by the image-sync flow: progress percentage, failure, or completion.
 */
package app.articles

sealed interface DownloadResult {
    data class Loading(val percentage: Double) : DownloadResult
    data object DownloadFailed : DownloadResult
    data object Success : DownloadResult
}
