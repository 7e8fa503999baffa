/*
 * Holds the context and single-image downloader used by the image-sync flow, plus a lazily created
 * logger.
 */
package app.articles

import android.content.Context
import logging.LogEventHandler

class DownloadNewArticleImagesUseCase(
    val context: Context,
    val imageDownloader: DownloadArticleImageUseCase
) {
    val logger by lazy { LogEventHandler("DownloadNewArticleImagesUseCase") }
}
