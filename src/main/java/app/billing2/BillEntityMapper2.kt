/*
 * Turns the current cursor row into an ArticleViewEntity by reading columns 0 through 51 by
 * position and passing them, in the same order, to ResultRowCheck. The column order must match the
 * select that produced the cursor, because each index is read with a fixed getter type. Columns
 * the entity requires are read with !!, so a SQL NULL in one of them throws a
 * NullPointerException. Nullable columns go through ?.let, so NULL stays null and only present
 * values are converted.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor

// Reads one result row and hands its 52 column values to ResultRowCheck.
public class BillEntityMapper2(
    public val queries: ArticleViewQueries
) : (SqlCursor) -> ArticleViewEntity  {
    /**
     * IntColumnAdapter and ShortColumnAdapter narrow the driver's Long to Int or Short, so a
     * stored 7L becomes 7. Columns 24 to 26 call toInt() directly and have the same effect.
     */
    override fun invoke(cursor: SqlCursor): ArticleViewEntity =
            ResultRowCheck(
        cursor.getLong(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3),
        cursor.getBoolean(4)!!,
        IntColumnAdapter.decode(cursor.getLong(5)!!),
        cursor.getLong(6),
        cursor.getLong(7),
        ShortColumnAdapter.decode(cursor.getLong(8)!!),
        IntColumnAdapter.decode(cursor.getLong(9)!!),
        cursor.getLong(10)!!,
        cursor.getString(11),
        cursor.getLong(12)?.let { IntColumnAdapter.decode(it) },
        cursor.getDouble(13)!!,
        cursor.getBoolean(14),
        cursor.getLong(15)?.let { ShortColumnAdapter.decode(it) },
        cursor.getLong(16),
        cursor.getString(17),
        cursor.getString(18),
        cursor.getString(19),
        cursor.getLong(20)?.let { ShortColumnAdapter.decode(it) },
        cursor.getBoolean(21),
        cursor.getLong(22)?.let { ShortColumnAdapter.decode(it) },
        cursor.getString(23),
        cursor.getLong(24)!!.toInt(),
        cursor.getLong(25)!!.toInt(),
        cursor.getLong(26)!!.toInt(),
        cursor.getLong(27)?.let { IntColumnAdapter.decode(it) },
        cursor.getString(28),
        cursor.getString(29),
        cursor.getBoolean(30),
        cursor.getBoolean(31),
        cursor.getBoolean(32),
        cursor.getBoolean(33),
        cursor.getBoolean(34),
        cursor.getBoolean(35),
        cursor.getString(36),
        cursor.getLong(37)?.let { IntColumnAdapter.decode(it) },
        cursor.getString(38),
        cursor.getString(39),
        cursor.getLong(40),
        cursor.getString(41),
        cursor.getLong(42)?.let { IntColumnAdapter.decode(it) },
        cursor.getString(43),
        cursor.getBoolean(44)!!,
        cursor.getLong(45)?.let { IntColumnAdapter.decode(it) },
        cursor.getDouble(46),
        cursor.getString(47),
        cursor.getString(48),
        cursor.getString(49),
        cursor.getString(50),
        cursor.getString(51)
	)
}
