/*
 * Holds the Android context used to list local pictures and a lazily created tagged logger; the
 * image sync uses both when deleting stale files.
 */
package app.articles

import android.content.Context
import logging.LogEvent
import logging.LogEventHandler

class DeleteOldArticleImagesUseCase(
    val context: Context
) {
    val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("DeleteOldArticleImagesUseCase") }

}
