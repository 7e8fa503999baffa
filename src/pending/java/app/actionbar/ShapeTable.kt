package app.actionbar

import D.d_2
import E.b_2
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.kiosk.theme.LocalSpacing
import tables.model.MapShape

/**
 * Row of every table shape; shape is the current selection, null selecting none, and onTableClick
 * receives the picked shape.
 */
fun ShapeTable(
    shape: MapShape?,
    onTableClick: (MapShape) -> Unit,
    composer: Composer,
    changed: Int
) {
    val restartComposer = composer.startRestartGroup(1605835526)
    var dirty = changed
    // Bits 0xe describe shape and 0x70 onTableClick; when the caller leaves them open, each is
    // compared with the previous composition.
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.changed(shape)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(onTableClick)) 32 else 16)
    }
    // Example: both unchanged gives 2 or 16 = 18, and 18 and 0x5b = 18, so a skipping composer
    // reuses the last output.
    if ((dirty and 0x5b) == 18 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        val m = androidx.compose.foundation.layout.i_2.f(
            androidx.compose.foundation.layout.i_2.e(Modifier, 1.0f),
            if (isTablet(restartComposer)) 120f else 80f
        )
        val arrangement = d_2.g(restartComposer.consume(LocalSpacing).medium)
        restartComposer.startReplaceableGroup(-95699674)
        // Content is rebuilt only when the selection or callback changes, keeping the list's
        // content lambda stable.
        val invalid = restartComposer.changed(shape) or restartComposer.changedInstance(onTableClick)
        var content = restartComposer.rememberedValue()
        if (invalid || content == Composer.Empty) {
            content = ShapeRowContent(onTableClick, shape)
            restartComposer.updateRememberedValue(content)
        }
        restartComposer.endReplaceableGroup()
        // Horizontal list of all shapes; user scrolling is disabled.
        b_2.b(
            m,
            null,
            null,
            false,
            arrangement,
            null,
            null,
            false,
            content as (LazyListScope) -> Unit,
            restartComposer,
            0,
            238
        )
    }
    // Lets this call rerun with the same arguments when its scope is invalidated.
    restartComposer.endRestartGroup()?.updateScope(ShapeTableContent(changed, 0, shape, onTableClick))
}
