package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of articleGroupEntity. Only the driver goes to the base TransacterImpl; source holds the
 * column adapters. Each write notifies the queries listening on that table.
 */
public class SourceAdapter(
    driver: SqlDriver,
    public val source: ArticleGroupEntity.ArticleGroupEntityColumns,
) : TransacterImpl(driver) {

    /** Every stored article group. */
    fun quareNex(): Query<ArticleGroupEntity> = FixedSqlQuery(
        driver, 1_720_311_101, "SELECT * FROM articleGroupEntity", arrayOf("articleGroupEntity"),
        "ArticleGroup.sq:articleGroups", ItemCursorMapper(this),
    )

    /** The article groups that have an image. */
    fun quareNexWithImages(): Query<ArticleGroupEntity> = FixedSqlQuery(
        driver, 1_720_311_105, "SELECT * FROM articleGroupEntity WHERE image IS NOT NULL", arrayOf("articleGroupEntity"),
        "ArticleGroup.sq:articleGroupsWithImages", ItemCursorMapper(this),
    )

    /** Sets the image of the group with this id; a null image clears it. */
    fun updateImage(image: String?, id: Long?) {
        driver.execute(1_720_311_106, "UPDATE articleGroupEntity SET image = ? WHERE id = ?", 2) {
            bindString(0, image)
            bindLong(1, id)
        }
        notifyQueries(1_720_311_106) { emit -> emit("articleGroupEntity") }
    }

    /** Clears the image of every group. */
    fun clearImages() {
        driver.execute(1_720_311_107, "UPDATE articleGroupEntity SET image = NULL", 0)
        notifyQueries(1_720_311_107) { emit -> emit("articleGroupEntity") }
    }

    fun deleteQuareNex() {
        driver.execute(DELETE_ALL, "DELETE FROM articleGroupEntity", 0)
        notifyQueries(DELETE_ALL) { emit -> emit("articleGroupEntity") }
    }

    fun deleteArticleGroup(id: Long) {
        driver.execute(DELETE, "DELETE FROM articleGroupEntity WHERE id = ?", 1) { bindLong(0, id) }
        notifyQueries(DELETE) { emit -> emit("articleGroupEntity") }
    }

    /** A group with the same id is replaced. */
    fun insertArticle_group(entity: ArticleGroupEntity) {
        driver.execute(
            INSERT,
            "INSERT OR REPLACE INTO articleGroupEntity(id, name, favorite_order, type_id, button_color, image) VALUES (?, ?, ?, ?, ?, ?)",
            6
        ) {
            bindLong(0, entity.id)
            bindString(1, entity.name)
            bindLong(2, source.typeIdAdapter.encode(entity.favorite_order))
            bindLong(3, entity.type_id)
            bindString(4, entity.button_color)
            bindString(5, entity.image)
        }
        notifyQueries(INSERT) { emit -> emit("articleGroupEntity") }
    }

    private companion object {
        const val DELETE_ALL = 1_720_311_102
        const val DELETE = 1_720_311_103
        const val INSERT = 1_720_311_104
    }
}
