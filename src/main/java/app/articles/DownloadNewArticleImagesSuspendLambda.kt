/*
 * Builds a cold flow that finds which articles still lack a local image and downloads those images
 * one at a time, emitting progress. Local picture names are parsed into key id and code pairs, and
 * only Item-type keys are kept. An article with an image id is pending unless some pair matches
 * both its PLU and its image id. The first failed download emits DownloadFailed and ends the flow;
 * otherwise one Loading value follows each download and Success comes last. The extension operator
 * wraps this so callers can invoke the use case directly.
 */
package app.articles

import app.articles.data.parseVatCode
import app.articles.data.parseVatKey
import app.provider.articles.Article
import app.provider.articles.ArticleImageInfo
import app.provider.articles.ArticleImageKey.ArticleImageType
import app.util.listPictures
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import logging.LogEvent.MessageEvent.WarningMessageEvent

class DownloadNewArticleImagesSuspendLambda(
    private val articles: List<Article>,
    private val useCase: DownloadNewArticleImagesUseCase,
    private val imagePathTemplate: ArticleImageInfo
) {

    suspend operator fun invoke(): Flow<DownloadResult> = flow {
        val articlesWithExpectedImages = articles.filter { it.imageId != null }

        // Pictures whose name yields no key, no code, or a non-Item key are dropped by mapNotNull.
        val localImagesPluAndId = useCase.context.listPictures().mapNotNull { localImage ->
            val majorVersion = parseVatKey(localImage.name)
            val minorVersion = parseVatCode(localImage.name)
            if (majorVersion != null && majorVersion.type == ArticleImageType.Item && minorVersion != null) {
                majorVersion.id to minorVersion
            } else {
                null
            }
        }

        useCase.logger {
            WarningMessageEvent(
                "Current local images (PLU, imageId) : $localImagesPluAndId"
            )
        }

        val articlesWithPendingImages = articlesWithExpectedImages.filter { article ->
            localImagesPluAndId.none { (plu, vatCode) -> plu == article.plu && vatCode == article.imageId }
        }

        useCase.logger {
            WarningMessageEvent(
                "Images to be downloaded (PLUs of associated articles) : ${
                    articlesWithPendingImages.map { it.plu }
                }"
            )
        }

        articlesWithPendingImages.forEachIndexed { index, article ->
            val downloadUrl = buildString {
                append(imagePathTemplate.baseUrl)
                append("/")
                append(imagePathTemplate.companyId)
                append("/")
                append(article.plu)
                append("/")
                append(imagePathTemplate.categoryPath)
                append("/")
                append(imagePathTemplate.formatPath)
                append("/")
                append(article.imageId)
                append(".")
                append(imagePathTemplate.fileExtension)
            }

            // For example, PLU 42, image id 7 and extension png give A_42_7.png.
            val localFileName = "A_${article.plu}_${article.imageId}.${imagePathTemplate.fileExtension}"

            val downloadSuccess = useCase.imageDownloader.downloadImage(downloadUrl, localFileName)
            if (!downloadSuccess) {
                useCase.logger {
                    WarningMessageEvent(
                        "Download images failed"
                    )
                }
                emit(DownloadResult.DownloadFailed)
                // Leaving the flow here skips the remaining articles and the Success emission, so
                // a collector sees DownloadFailed as the last value.
                return@flow
            }

            // With 4 pending articles, index 0 gives 25.0 and index 3 gives 100.0; with none
            // pending the loop never runs and only Success is emitted.
            val completionPercentage = ((index.toDouble() + 1) / articlesWithPendingImages.size) * 100
            emit(DownloadResult.Loading(completionPercentage))
        }

        useCase.logger {
            WarningMessageEvent(
                "All images downloaded successfully"
            )
        }
        emit(DownloadResult.Success)
    }
}

/**
 * Runs the download for the given articles with the given image path template.
 */
operator fun DownloadNewArticleImagesUseCase.invoke(
    articles: List<Article>,
    imagePathTemplate: ArticleImageInfo,
): Flow<DownloadResult> = flow {
    emitAll(DownloadNewArticleImagesSuspendLambda(articles, this@invoke, imagePathTemplate)())
}
