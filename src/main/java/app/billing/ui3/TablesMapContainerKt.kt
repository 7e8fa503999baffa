/*
 * Lays out the tables-map action buttons in a column: the hall-choosing button always, the
 * add-table button only when showAddButton is true, with sizes and spacing picked by isTablet().
 */
package app.billing.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.common.presentation.isTablet
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
fun ActionButton(id: Int, onClick: () -> Unit) {
    // One number serves as both icon size and corner radius: 64 dp when isTablet() is true, else
    // 32.
    val buttonSize = if (isTablet()) 64f else 32f
    // The click handler sits on the Surface, so the padded area around the icon also takes taps.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(buttonSize.dp)
    ) {
        // Icon padding enlarges the Surface, whose edge becomes buttonSize plus twice the chosen
        // spacing.
        Icon(
            painter = painterResource(id),
            contentDescription = null,
            modifier = Modifier
                .padding(if (isTablet()) LocalSpacing.current.medium else LocalSpacing.current.small)
                .size(buttonSize.dp),
            tint = LocalExtendedColors.current.material.onSurface
        )
    }
}

@Composable
fun TablesMapContainer(
    modifier: Modifier,
    showAddButton: Boolean,
    onChoseHallClick: () -> Unit,
    onAddNewTableClick: () -> Unit
) {
    // The gap between buttons reuses the icon padding step.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(if (isTablet()) LocalSpacing.current.medium else LocalSpacing.current.small),
        horizontalAlignment = Alignment.Start
    ) {
        ActionButton(id = app.R.drawable.map_location, onClick = onChoseHallClick)
        if (showAddButton) {
            ActionButton(id = app.R.drawable.map_add_table, onClick = onAddNewTableClick)
        }
    }
}
