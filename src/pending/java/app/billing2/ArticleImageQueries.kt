package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class ArticleImageQueries(
    database: SqlDriver,
    val articleEntityAdapter: ArticleEntity.Adapter
) : TransacterImpl(database) {
    /**
     * Sets the image on every article with this plu; a null image clears it.
     */
    fun updateImage(image: String?, plu: String) {
        plu.let {
            driver.execute(-1729303337, """
            |UPDATE articleEntity
            |SET image = ?
            |WHERE plu = ?
            """.trimMargin(), 2) {
                bindString(0, image)
                bindString(1, plu)
            }
        }
        // Uses the same statement identifier as the execute above, so listeners on articleEntity
        // are told that the table changed.
        notifyQueries(-1729303337, ArticleEntityEmitter)
    }

    private object ArticleEntityEmitter : Function1<Function1<String, Unit>, Unit> {
        override fun invoke(emit: Function1<String, Unit>) = emit("articleEntity")
    }
}
