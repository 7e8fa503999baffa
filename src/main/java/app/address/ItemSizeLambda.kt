/*
 * Gives a grid item a span equal to the column count fixed at construction. When that count
 * matches the grid's columns, the item fills a whole row.
 */
package app.address

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda

class ItemSizeLambda constructor(
    private val columns: Int
) : Lambda<GridItemSpan>(1), Function1<LazyGridItemSpanScope, GridItemSpan> {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(columns)
    }
}
