/*
 * Writes article images into the local database as a SQLDelight transaction body, keyed by string
 * item codes. With clearImages it wipes all article images and reapplies Item entries; otherwise
 * it only nulls images of listed codes absent from the map.
 */
package app.codelists.data

import app.cash.sqldelight.TransactionWithoutReturn
import app.provider.articles.ArticleImageKey
import app.provider.articles.ArticleImageKey.ArticleImageType

/**
 * Applies article images to the local database.
 */
internal class ArticleImagesTransaction(
    private val clearImages: Boolean,
    private val source: CodeListsLocalDataSource,
    private val imagesByItem: Map<ArticleImageKey, String>,
    private val itemCodes: Map<String, Any?>,
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(transaction: TransactionWithoutReturn) {
        val database = source.database

        if (clearImages) {
            database.articleQueries.clearImages()
            // Item ids are used as codes without parsing, and non-Item keys are ignored.
            imagesByItem.toList()
                .filter { it.first.type == ArticleImageType.Item }
                .forEach { (key, value) ->
                    database.articleQueries.updateImage(value, key.id)
                }
            // Skips the null-out pass, which the full wipe makes redundant.
            return
        }

        // Articles without an image in the map lose their image
        itemCodes.keys
            .filterNot { imagesByItem.containsKey(ArticleImageKey(it, ArticleImageType.Item)) }
            .forEach { database.articleQueries.updateImage(null, it) }
    }
}
