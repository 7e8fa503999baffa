/*
 * Models the entries a catalog grid shows (back button, uncategorized bucket, article groups and
 * items), each with a content type and a key. The companion comparator sorts them by kind, then by
 * explicit order, then by id or name.
 */
package app.catalog2

import android.net.Uri
import androidx.compose.ui.graphics.Color
import app.provider.articles.Article.ArticleId
import app.provider.articles.ArticleType
import app.provider.articles.MeasureUnit
import app.provider.articles.Price

sealed class CatalogItem(open val order: Int = 0) {

    abstract val contentType: CatalogItemType
    /**
     * Items and groups prefix the type name, so an item and a group that share id 42 get distinct
     * keys, ArticleItem-42 and ArticleGroup-42.
     */
    abstract val key: String

    data object BackButton : CatalogItem() {
        override val contentType = CatalogItemType.BackButton
        override val key = contentType.name
    }

    data class UncategorizedGroup(val itemsCount: Int) : CatalogItem(0) {
        override val contentType = CatalogItemType.UncategorizedGroup
        override val key = contentType.name
    }

    sealed class NamedCatalogItem(order: Int, open val id: Long, name: String) : CatalogItem(order) {

        data class Item(
            val articleId: ArticleId,
            val name: String,
            val color: Color?,
            override val order: Int,
            val image: Uri?,
            val plu: String,
            val price: Price,
            val hasMultipleVariants: Boolean,
            val ean: String?,
            val type: ArticleType?,
            val measureUnit: MeasureUnit?,
        ) : NamedCatalogItem(
            order = order,
            id = articleId.value,
            name = name
        ) {
            override val contentType = CatalogItemType.ArticleItem
            override val key = "$contentType-${articleId.value}"
        }

        data class Group(
            override val id: Long,
            val name: String,
            val color: Color?,
            override val order: Int,
            val image: Uri?,
            val itemsCount: Int,
        ) : NamedCatalogItem(
            order = order,
            id = id,
            name = name
        ) {
            override val contentType = CatalogItemType.ArticleGroup
            override val key = "$contentType-$id"
        }
    }

    enum class CatalogItemType {
        ArticleItem,
        ArticleGroup,
        BackButton,
        UncategorizedGroup,
    }

    companion object {
        /**
         * Kind is compared first, so the later keys only ever compare entries of the same kind,
         * and item ids never meet group names.
         */
        @Suppress("CyclomaticComplexMethod")
        val SORT_ORDER = compareBy<CatalogItem> {
            when (it) {
                BackButton -> 0
                is UncategorizedGroup -> 1
                is NamedCatalogItem.Group -> 2
                is NamedCatalogItem.Item -> 3
            }
        }.thenBy {
            // An order of 0 becomes Int.MAX_VALUE, which puts unordered entries last: orders 5, 0,
            // 2 sort as 2, 5, 0.
            it.order.takeUnless { i -> i == 0 } ?: Int.MAX_VALUE
        }.thenBy {
            // Ties break by id for items and by name for groups. The other kinds compare as 0.
            when (it) {
                is NamedCatalogItem.Item -> it.id
                is NamedCatalogItem.Group -> it.name
                else -> 0
            }
        }
    }
}
