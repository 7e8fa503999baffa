package app.actionbar

import E.y_2
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.internal.Lambda
import tables.model.MapShape

class ShapeRowContent(
    private val onPick: (MapShape) -> Unit,
    private val shape: MapShape?
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val entries = MapShape.entries
        val size = entries.size
        val contentType = ListContentLambda(0, entries)
        val itemContent = ShapeItemContent(entries, shape, onPick)
        // One item per MapShape entry with null keys, so items are identified by position; the
        // footer always follows the last entry.
        p1.items(
            size,
            null,
            contentType,
            composableLambdaInstance(-632812321, true, itemContent)
        )
        y_2.a(p1, null, ShapeRowFooter.footer, 3)
    }
}
