/*
 * Writes article group images into the local database as a SQLDelight transaction body, since the
 * class is itself a function of TransactionWithoutReturn. With clearImages it wipes and reapplies
 * every group image from the map; otherwise it only nulls images of listed groups missing from the
 * map.
 */
package app.codelists.data

import app.cash.sqldelight.TransactionWithoutReturn
import app.provider.articles.ArticleImageKey
import app.provider.articles.ArticleImageKey.ArticleImageType

/**
 * Applies category images to the local database.
 */
internal class ArticleGroupImagesTransaction(
    private val clearImages: Boolean,
    private val source: CodeListsLocalDataSource,
    private val imagesByGroup: Map<ArticleImageKey, String>,
    private val groupIds: Map<Long, Any?>,
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(transaction: TransactionWithoutReturn) {
        val database = source.database

        if (clearImages) {
            database.articleGroupQueries.clearImages()

            // Only Group keys count, and their id must parse as a Long: key "12" sets group 12's
            // image, while "abc" is skipped.
            imagesByGroup.toList()
                .filter { it.first.type == ArticleImageType.Group }
                .forEach { (key, value) ->
                    val groupId = key.id.toLongOrNull() ?: return@forEach
                    database.articleGroupQueries.updateImage(value, groupId)
                }

            // Skips the null-out pass, which the full wipe already covers.
            return
        }

        // Groups without an image in the map lose their image
        groupIds
            .keys
            .filterNot { imagesByGroup.containsKey(ArticleImageKey(it.toString(), ArticleImageType.Group)) }
            .forEach { database.articleGroupQueries.updateImage(null, it) }
    }
}
