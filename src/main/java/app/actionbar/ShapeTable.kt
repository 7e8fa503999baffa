/*
 * Shows every MapShape as a preview in one fixed-height row and reports the tapped shape through
 * onTableClick. ShapeRowContent builds the row content, which is kept across recompositions.
 */
package app.actionbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.presentation.isTablet
import app.dimens.LocalSpacing
import tables.model.MapShape

@Composable
fun ShapeTable(
    shape: MapShape?,
    onTableClick: (MapShape) -> Unit,
) {
    // The content is keyed on both arguments, so a new selection or a new callback builds fresh
    // row content; otherwise the same instance is reused.
    val content = remember(shape, onTableClick) { ShapeRowContent(onTableClick, shape) }
    // Horizontal list of all shapes; user scrolling is disabled.
    LazyRow(
        modifier = Modifier.fillMaxWidth(1.0f).height(if (isTablet()) 120.dp else 80.dp),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        userScrollEnabled = false,
        content = content,
    )
}
