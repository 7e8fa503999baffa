package app.billing2

import app.bill.BillItem
import app.cash.sqldelight.db.SqlCursor
import app.database2.InstantColumnAdapter

/** Maps a row of the schema 29 migration's bill item query (id, created_at_utc, vat_group_index). */
class ArticleRowMapper2(private val queries: BillItemQueries2) : (SqlCursor) -> SelectBillItemsFor29Migration {
    override fun invoke(cursor: SqlCursor) = SelectBillItemsFor29Migration(
        BillItem.BillItemId(cursor.getString(0)!!),
        InstantColumnAdapter.decode(cursor.getString(1)!!),
        cursor.getLong(2)!!.toInt(),
    )
}
