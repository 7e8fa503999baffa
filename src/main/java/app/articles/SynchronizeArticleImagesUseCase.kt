/*
 * Brings local article pictures in line with the current article list and reports progress as a
 * flow of DownloadState. Each collection reads the current articles and waits for the first
 * settled image info. It then deletes outdated or orphaned item pictures, runs the download config
 * and maps each DownloadResult to a state. The repository's image state is pushed after a final
 * success or failure.
 */
package app.articles

import app.articles.data.parseVatCode
import app.articles.data.parseVatKey
import app.provider.articles.ArticleImageInfo
import app.provider.articles.ArticleImageKey
import app.status.LoadState
import app.util.listPictures
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler

class SynchronizeArticleImagesUseCase(
    val repository: ArticleRepository,
    val config: DownloadNewArticleImagesUseCase,
    val deleteUseCase: DeleteOldArticleImagesUseCase,
) {
    val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("SynchronizeArticleImagesUseCase") }

    operator fun invoke(): Flow<DownloadState> = flow {

        val currentArticles = repository.observeTransactions().value
        // first suspends until a value that is not Loading arrives; if the flow completes without
        // one, first throws NoSuchElementException.
        val imageInfo = repository.observeImageQueue().first { it !is LoadState.Loading }

        if (imageInfo is LoadState.Failure) {
            logger {
                LogEvent.ThrowableEvent.WarningThrowableEvent(
                    "Failed to get image info ${imageInfo.type}",
                    null
                )
            }
            emit(DownloadState.DownloadFailed)
            return@flow
        }
        // Once Failure is excluded, the value is read as Success; null data means the source
        // offers no image info, so nothing is deleted or downloaded.
        val info = (imageInfo as LoadState.Success<ArticleImageInfo?>).data
        if (info == null) {
            emit(DownloadState.ImagesNotSupported)
            return@flow
        }

        // Local item images are removed when the article has another image or when it has none at all
        val (withImage, withoutImage) = currentArticles.partition { it.imageId != null }
        // Example: a picture whose name parses to an item key with id 42 is deleted if article 42
        // has an image id different from the code parsed from the name, or if article 42 has no
        // image and the name has a code. Non-item keys and unparsable names are kept.
        val toDelete = deleteUseCase.context.listPictures().filter { file ->
            val key = parseVatKey(file.name)
            if (key != null && key.type == ArticleImageKey.ArticleImageType.Item) {
                val outdated = withImage.firstOrNull {
                    it.plu == key.id && it.imageId != parseVatCode(file.name)
                } != null
                // Checked only when the file is not already outdated; a name without a parsable
                // code is never orphaned.
                val orphaned = !outdated && withoutImage.firstOrNull {
                    it.plu == key.id && parseVatCode(file.name) != null
                } != null
                outdated || orphaned
            } else {
                false
            }
        }
        // The list is logged before anything is deleted, even when it is empty.
        deleteUseCase.logger(DeletedImagesLog(toDelete))
        for (file in toDelete) {
            file.delete()
        }

        // Deletion finishes before downloading starts. Loading results pass their percentage
        // straight through, while both terminal results refresh the repository's image state
        // before emitting.
        config(currentArticles, info)
            .collect {
                when (it) {
                    DownloadResult.DownloadFailed -> {
                        repository.pushImageState()
                        emit(DownloadState.DownloadFailed)
                    }
                    is DownloadResult.Loading -> {
                        emit(DownloadState.Loading(it.percentage))
                    }
                    DownloadResult.Success -> {
                        repository.pushImageState()
                        emit(DownloadState.Success)
                    }
                }
            }
    }
}
