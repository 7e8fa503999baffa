/*
 * Writes the rows of articleSetItemEntity: clearing all of them, clearing one set's items, and
 * inserting one item. Each statement notifies the table's listeners afterwards.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of articleSetItemEntity: the items of an article set, linked by article_set_id.
 */
class ArticleSetItemQueries(driver: SqlDriver, val adapter: ArticleSetItemEntity.Adapter) : TransacterImpl(driver) {
    fun deleteArticleSetItems() {
        // Each statement has its own identifier, under which the driver can reuse its prepared
        // statement.
        driver.execute(412_775_311, "DELETE FROM articleSetItemEntity", 0)
        notifyQueries(412_775_311, ArticleSetItemTableEmitter)
    }

    fun deleteItemsOfArticleSet(articleSetId: Long) {
        // Removes every item of one set, leaving other sets' items untouched.
        driver.execute(412_775_312, "DELETE FROM articleSetItemEntity WHERE article_set_id = ?", 1) {
            bindLong(0, articleSetId)
        }
        notifyQueries(412_775_312, ArticleSetItemTableEmitter)
    }

    fun insertArticleSetItem(item: ArticleSetItemEntity) {
        driver.execute(
            412_775_313,
            "INSERT INTO articleSetItemEntity(article_plu, article_group_number, quantity, article_set_id) VALUES (?, ?, ?, ?)", 4,
        ) {
            bindString(0, item.article_plu)
            // A missing group number is bound as NULL.
            bindLong(1, item.article_group_number?.toLong())
            bindDouble(2, item.quantity)
            bindLong(3, item.article_set_id)
        }
        notifyQueries(412_775_313, ArticleSetItemTableEmitter)
    }
}
