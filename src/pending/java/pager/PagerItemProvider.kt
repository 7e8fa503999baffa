/*
 * Supplies the pager's pages as one interval that covers all pageCount indices and holds
 * keyProvider and itemContent.
 */
package pager

import androidx.compose.runtime.Composable

class PagerItemProvider(
    val itemContent: @Composable PagerScope.(page: Int) -> Unit,
    val keyProvider: ((index: Int) -> Any)?,
    pageCount: Int,
) : LazyLayoutIntervalContent<PagerInterval>() {

    override val intervals: MutableIntervalList<PagerInterval> = MutableIntervalList<PagerInterval>().apply {
        addInterval(
            pageCount,
            PagerInterval(keyProvider, itemContent)
        )
    }

}
