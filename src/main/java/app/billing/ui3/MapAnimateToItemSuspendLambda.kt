/*
 * Animates the map offset Animatable toward a target derived from the first table, the container
 * size and the zoom, all read at call time.
 */
package app.billing.ui3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import tables.model.TablesMapTableData
import tables.model.toOffset

// Animates the map so that the first table is moved relative to the container centre, scaled by the current zoom.
suspend fun centerMapOffset(
    tables: List<TablesMapTableData>,
    mapState: Animatable<Offset, AnimationVector2D>,
    mapContainerSize: MutableState<IntSize>,
    scale: MutableFloatState
) {
    // With an empty list the position falls back to Offset.Zero, so the target becomes scale times
    // the centre.
    val tablePosition = tables.firstOrNull()?.position?.toOffset() ?: Offset.Zero
    val center = Offset(mapContainerSize.value.width * 0.5f, mapContainerSize.value.height * 0.5f)
    // The halves cancel, leaving target = -scale * (table - center); e.g. width 1000, table x 700,
    // scale 2 gives 500 - 400 - 500 = -400.
    val target = Offset(
        mapContainerSize.value.width * 0.5f - scale.floatValue * (tablePosition.x - center.x) - center.x,
        mapContainerSize.value.height * 0.5f - scale.floatValue * (tablePosition.y - center.y) - center.y
    )
    mapState.animateTo(target, tween(durationMillis = 300, easing = FastOutSlowInEasing))
}
