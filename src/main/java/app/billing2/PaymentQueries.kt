/*
 * Deletes and upserts article group type rows. Each write is followed by a notification on
 * articleGroupTypeEntity, so that queries listening on that table re-run.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of articleGroupTypeEntity (the article group types).
 */
class PaymentQueries(
    driver: SqlDriver,
    val queries: ArticleGroupTypeEntity.Adapter
) : TransacterImpl(driver) {
    fun deleteArticleGroupType(id: Long) {
        driver.execute(-907_431_201, "DELETE FROM articleGroupTypeEntity WHERE id = ?", 1) { bindLong(0, id) }
        // Notifying only after execute returns means listeners re-query after the row is already
        // gone.
        notifyQueries(-907_431_201) { emit -> emit("articleGroupTypeEntity") }
    }

    fun insertArticleGroupType(groupType: ArticleGroupTypeEntity) {
        // INSERT OR REPLACE replaces a row that conflicts on a uniqueness constraint instead of
        // failing.
        driver.execute(
            -907_431_202,
            "INSERT OR REPLACE INTO articleGroupTypeEntity(id, name, favorite_order, button_color) VALUES (?, ?, ?, ?)", 4,
        ) {
            bindLong(0, groupType.id)
            bindString(1, groupType.name)
            bindLong(2, groupType.favoriteOrder.toLong())
            bindString(3, groupType.buttonColor)
        }
        notifyQueries(-907_431_202) { emit -> emit("articleGroupTypeEntity") }
    }
}
