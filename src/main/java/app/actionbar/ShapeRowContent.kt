package app.actionbar

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda
import tables.model.MapShape

class ShapeRowContent(
    private val onPick: (MapShape) -> Unit,
    private val shape: MapShape?
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val entries = MapShape.entries
        val size = entries.size
        val itemContent = ShapeItemContent(entries, shape, onPick)
        // One item per MapShape entry with null keys and content types, so items are identified by
        // position; the footer always follows the last entry.
        scope.items(size) { index -> itemContent(this, index) }
        scope.item(content = ShapeRowFooter.footer)
    }
}
