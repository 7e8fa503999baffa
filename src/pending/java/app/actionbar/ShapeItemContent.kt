package app.actionbar

import Cl.c_2
import D.j_2
import G.q0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import kotlin.enums.EnumEntries
import kotlin.jvm.internal.Lambda
import sale.table.ClickableTableRow
import sale.table.PaddedTableRow
import sale.table.SelectableTableRow
import tables.model.MapShape
import v0.N0_2

/**
 * Item content of the shape row: p2 indexes shapes, and that entry is drawn as a table preview,
 * highlighted when it equals shape.
 */
class ShapeItemContent(
    private val shapes: EnumEntries<MapShape>,
    private val shape: MapShape?,
    private val onPick: (MapShape) -> Unit
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        var dirty = p4
        if ((p4 and 6) == 0) {
            // When p4 leaves p1's state open, 4 marks it changed and 2 unchanged; 32 and 16 do the
            // same for p2.
            dirty = (if (p3.changed(p1)) 4 else 2) or p4
        }
        if ((p4 and 0x30) == 0) {
            dirty = dirty or (if (p3.changed(p2)) 32 else 16)
        }
        // Skips only when the masked bits are exactly 2, 16 and 128 with bit 1 clear, so a forced
        // recomposition always redraws.
        if ((dirty and 0x93) == 146 && p3.skipping) {
            p3.skipToGroupEnd()
        } else {
            // Throws for an index outside the entries; the row emits exactly entries.size items.
            val value = shapes.get(p2)
            val modifier = androidx.compose.foundation.layout.c_2.a(Modifier, 1.0f, false)
            val measurePolicy = j_2.e(o0.b_2.a_2.a, false)
            val keyHash = p3.compoundKeyHash
            val localMap = p3.currentCompositionLocalMap
            val materialized = androidx.compose.ui.e_2.c(modifier, p3)
            val factory = ComposeUiNode.Constructor
            // Box layout node holding the table preview of this shape.
            if (p3.applier !is Applier<*>) {
                // Node creation needs an Applier; otherwise composition stops with an exception.
                q0_2.f()
                throw NullPointerException()
            }
            p3.startReusableNode()
            // A node is created only while inserting; on recomposition the existing node is
            // reused.
            if (p3.inserting) {
                p3.createNode(factory)
            } else {
                p3.useNode()
            }
            c_2.d(ComposeUiNode.SetMeasurePolicy, p3, measurePolicy)
            c_2.d(ComposeUiNode.SetResolvedCompositionLocals, p3, localMap)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written on insert or when it differs from the remembered value.
            if (p3.inserting || p3.rememberedValue() != keyHash) {
                N0_2.b(keyHash, p3, keyHash, setKeyHash)
            }
            c_2.d(ComposeUiNode.SetModifier, p3, materialized)
            val ordinal = value.ordinal
            val empty = Composer.Empty
            val selected = shape
            val onPick = onPick
            // Ordinals 0, 1 and 2 each use a different row style; any later entry leaves the box
            // empty.
            when (ordinal) {
                0 -> {
                    // Each branch has its own group key, so switching styles never reuses another
                    // branch's remembered handler.
                    p3.startReplaceableGroup(641124379)
                    val isSelected = selected == value
                    p3.startReplaceableGroup(-95699348)
                    // The handler is rebuilt when onPick or the shape changes; otherwise the
                    // remembered one keeps its identity.
                    val invalid = p3.changedInstance(onPick) or p3.changed(value)
                    var onClick = p3.rememberedValue()
                    if (invalid || onClick == empty) {
                        onClick = ShapeSelectTask(onPick, 0, value)
                        p3.updateRememberedValue(onClick)
                    }
                    p3.endReplaceableGroup()
                    // 5 marks the first and third arguments as defaults, so the null and false
                    // passed there are placeholders.
                    ClickableTableRow(null, isSelected, false, onClick as () -> Unit, p3, 0, 5)
                    p3.endReplaceableGroup()
                }
                1 -> {
                    p3.startReplaceableGroup(641124590)
                    val isSelected = selected == value
                    p3.startReplaceableGroup(-95699137)
                    val invalid = p3.changedInstance(onPick) or p3.changed(value)
                    var onClick = p3.rememberedValue()
                    if (invalid || onClick == empty) {
                        onClick = ShapeCallback(0, onPick, value)
                        p3.updateRememberedValue(onClick)
                    }
                    p3.endReplaceableGroup()
                    SelectableTableRow(null, isSelected, false, onClick as () -> Unit, p3, 0, 5)
                    p3.endReplaceableGroup()
                }
                2 -> {
                    p3.startReplaceableGroup(641124804)
                    val isSelected = selected == value
                    p3.startReplaceableGroup(-95698920)
                    val invalid = p3.changedInstance(onPick) or p3.changed(value)
                    var onClick = p3.rememberedValue()
                    if (invalid || onClick == empty) {
                        onClick = ShapeClickLambda(onPick, value)
                        p3.updateRememberedValue(onClick)
                    }
                    p3.endReplaceableGroup()
                    PaddedTableRow(null, isSelected, false, onClick as () -> Unit, p3, 0, 5)
                    p3.endReplaceableGroup()
                }
                else -> {
                    p3.startReplaceableGroup(641124995)
                    p3.endReplaceableGroup()
                }
            }
            // Closes the node started above on every branch, including the empty one.
            p3.endNode()
        }
    }
}
