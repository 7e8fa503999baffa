/*
 * Runs writes and one read against the articleEntity table through the SqlDriver inherited from
 * TransacterImpl. Each write calls driver.execute with a fixed statement identifier and
 * placeholder count. It then calls notifyQueries with the same identifier and
 * ArticleEntityEmitter, which emits the key articleEntity so that queries listening on that table
 * can run again. articlesWithImages reads plu and image through a FixedSqlQuery registered under
 * the same table name.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class ArticleImageQueries(
    database: SqlDriver,
    val articleEntityAdapter: ArticleEntity.ArticleEntityAdapter
) : TransacterImpl(database) {
    /**
     * Binding a null image stores SQL NULL. Every row whose plu matches is updated, and nothing
     * changes when no row matches.
     */
    fun updateImage(image: String?, plu: String) {
        plu.let {
            // The 2 is the placeholder count. Bindings use zero-based indexes, so image fills the
            // SET slot and plu fills the WHERE slot.
            driver.execute(-1729303337, """
            |UPDATE articleEntity
            |SET image = ?
            |WHERE plu = ?
            """.trimMargin(), 2) {
                bindString(0, image)
                bindString(1, plu)
            }
        }
        notifyQueries(-1729303337, ArticleEntityEmitter)
    }

    /** Removes every article. */
    fun deleteArticles() {
        driver.execute(-1729303338, "DELETE FROM articleEntity", 0)
        notifyQueries(-1729303338, ArticleEntityEmitter)
    }

    /** Removes the articles of every list other than this one. */
    fun deleteOtherArticles(articlesListId: Long) {
        // Rows whose articles_list_id is NULL are kept, because NULL != ? is never true in SQL.
        driver.execute(-1729303339, "DELETE FROM articleEntity WHERE articles_list_id != ?", 1) {
            bindLong(0, articlesListId)
        }
        notifyQueries(-1729303339, ArticleEntityEmitter)
    }

    /** Removes the article with this id. */
    fun deleteArticle(id: Long) {
        driver.execute(-1729303340, "DELETE FROM articleEntity WHERE id = ?", 1) {
            bindLong(0, id)
        }
        notifyQueries(-1729303340, ArticleEntityEmitter)
    }

    /** Stores an article; one with the same id is replaced. */
    fun insertArticle(entity: ArticleEntity) {
        // The 28 after the SQL is the placeholder count, and BillOrderInsertBinder must bind the
        // entity's fields in the same order as the column list.
        driver.execute(
            -1729303342,
            """
            |INSERT OR REPLACE INTO articleEntity(id, plu, package_quantity, full_name, short_name, text_1, text_2, text_3,
            |    group_id, vat_group_index, vat_group_secondary_index, measure_unit_id, text_code_list_1_id, type_id,
            |    print_order_printer_id, favorite, favorite_order, recycling_fee, print_order_enabled, valid_from, valid_to,
            |    serial_number_required, serial_number_mask, articles_list_id, max_sale_quantity, button_color, image_id, image)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 28, BillOrderInsertBinder(entity, this),
        )
        notifyQueries(-1729303342, ArticleEntityEmitter)
    }

    /** The plu (as id) and image of every article that has an image. */
    fun articlesWithImages(): Query<ArticlesWithImages> = FixedSqlQuery(
        driver, -1729303343, "SELECT plu AS id, image FROM articleEntity WHERE image IS NOT NULL", arrayOf("articleEntity"),
        "Article.sq:articlesWithImages",
    ) { cursor -> ArticlesWithImages(cursor.getString(0)!!, cursor.getString(1)) }

    /** Clears the image of every article. */
    fun clearImages() {
        // Other columns are kept. After this, articlesWithImages returns no rows until an image is
        // stored again.
        driver.execute(-1729303341, "UPDATE articleEntity SET image = NULL", 0)
        notifyQueries(-1729303341, ArticleEntityEmitter)
    }

    /**
     * Every write method passes this emitter to notifyQueries, and it emits only the key
     * articleEntity.
     */
    private object ArticleEntityEmitter : Function1<Function1<String, Unit>, Unit> {
        override fun invoke(emit: Function1<String, Unit>) = emit("articleEntity")
    }
}
