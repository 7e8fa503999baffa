/*
 * Binds one article-set item to the four parameters 0 through 3 of a prepared statement, in this
 * order: PLU, article group number, quantity and article set id.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class BillItemInserter(val item: ArticleSetItemEntity, val adapter: BillItemNoteQueries) : (SqlPreparedStatement) -> Unit {

override fun invoke(
args: SqlPreparedStatement,
) {
         args.bindString(0, item.articlePlu)
        val it = item.articleGroupNumber
        // IntColumnAdapter.encode needs a non-null Int, so a missing group number is bound as SQL
        // NULL instead.
        if (it == null) {
            args.bindLong(
                1,
                null)
        } else {
            args.bindLong(1, IntColumnAdapter.encode(it))
        }
            args.bindDouble(
                2,
                item.quantity)
args.bindLong(
3,
item.articleSetId)
    }
}
