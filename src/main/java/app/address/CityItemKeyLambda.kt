package app.address

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * The span depends only on the given count, so it follows the column count rather than content.
 */
internal class CityItemKeyLambda(private val itemIndex: Int): (LazyGridItemSpanScope) -> GridItemSpan{
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(itemIndex)
    }
}
