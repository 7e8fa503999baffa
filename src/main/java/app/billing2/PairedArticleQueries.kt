/*
 * Deletes and inserts pairedArticleEntity rows through the SQLDelight driver. After each write it
 * calls notifyQueries with PairedArticleTableEmitter, so queries listening on the tables that
 * emitter names run again.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of pairedArticleEntity: the PLUs paired with an article (id is the article's id).
 */
class PairedArticleQueries(driver: SqlDriver) : TransacterImpl(driver) {
    fun deletePairedArticles() {
        driver.execute(412_775_301, "DELETE FROM pairedArticleEntity", 0)
        notifyQueries(412_775_301, PairedArticleTableEmitter)
    }

    fun deletePairedArticle(id: Long) {
        // This removes only the rows whose id equals the article id. When no row matches, nothing
        // is deleted, but listeners are still notified.
        driver.execute(412_775_302, "DELETE FROM pairedArticleEntity WHERE id = ?", 1) { bindLong(0, id) }
        notifyQueries(412_775_302, PairedArticleTableEmitter)
    }

    fun insertPairedArticle(pairedArticle: PairedArticleEntity) {
        driver.execute(412_775_303, "INSERT INTO pairedArticleEntity(plu, id) VALUES (?, ?)", 2) {
            bindString(0, pairedArticle.plu)
            bindLong(1, pairedArticle.id)
        }
        notifyQueries(412_775_303, PairedArticleTableEmitter)
    }
}
