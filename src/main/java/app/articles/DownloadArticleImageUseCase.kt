/*
 * Downloads one image from a URL into the FiskalPro subfolder of the app's external pictures
 * directory and reports the outcome as a Boolean instead of throwing.
 */
package app.articles

import android.content.Context
import android.os.Environment
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsChannel
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import kotlin.coroutines.cancellation.CancellationException
import logging.LogEventHandler
import java.io.File

class DownloadArticleImageUseCase(
    val context: Context,
    private val httpClient: HttpClient
) {

    private val logger by lazy { LogEventHandler("DownloadArticleImageUseCase") }

    suspend fun downloadImage(url: String, name: String): Boolean {
        logger(DownloadingLog(name, url))
        val directory = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FiskalPro")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, name)
        // Any other exception than cancellation is logged and turned into false, so callers only ever see a Boolean.
        return try {
            val imageData = httpClient.get(url).bodyAsChannel()
            // copyAndClose streams the response body into the file and closes the file channel
            // when done, so the file is complete once this returns.
            imageData.copyAndClose(file.writeChannel())
            logger(DownloadedLog(file))
            true
        } catch (e: Exception) {
            // The partly written file is removed in every failure case, cancellation included, so
            // no truncated image is left under the name later picture listings are matched
            // against.
            file.delete()
            if (e is CancellationException) throw e
            logger(DownloadFailedLog(e))
            false
        }
    }
}
