/*
 * Lays out the editing panel for one table: a header with close and delete buttons on either side
 * of the table's name, then a scrolling area with a shape picker and sliders for size and
 * rotation. Each control shows a value read from data and sends user changes only to a
 * SetupActionHandler callback. Apart from scroll position, no state is kept here, so a control
 * moves only when the caller recomposes with updated data.
 */
package app.actionbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.common.presentation.isTablet
import app.ui.theme.AppTheme
import app.ui.feed.SetupActionHandler
import tables.model.TablesMapTableData

// Card content: header row with two action buttons, then the editable table settings.
@Composable
internal fun ActionBarContent(
    data: TablesMapTableData,
    state: SetupActionHandler
) {
    val rowMods = Modifier
        .fillMaxWidth()
        .padding(
            AppTheme.dimens.large
        )
    // The gap between the column's children is large on tablets and small elsewhere.
    val spacing = if (isTablet()) {
        AppTheme.dimens.large
    } else {
        AppTheme.dimens.small
    }
    Column(modifier = rowMods, verticalArrangement = Arrangement.spacedBy(spacing)) {
        Row {
            ActionButton(
                onClick = { state.onCloseClick() },
                label = stringResource(2131755192),
                labelIcon = Icons.Filled.Close
            )
            // Weight 1f gives the title box all row width left over by the two fixed-size buttons,
            // so the name is centered between them.
            Box(
                modifier = Modifier.weight(1f).alignByBaseline(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = data.name,
                    style = AppTheme.typography.text.title
                )
            }
            ActionButton(
                onClick = { state.onDeleteClick() },
                label = stringResource(2131755597),
                labelIcon = Icons.Filled.Delete
            )
        }
        // Only this inner column scrolls, so the header row stays in view while the settings
        // scroll.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                text = stringResource(2131756692),
                modifier = Modifier.padding(vertical = AppTheme.dimens.large),
                style = AppTheme.typography.text.label
            )
            // ShapeTable shows the current data.type and passes the picked shape to onShapeChange.
            ShapeTable(data.type) { state.onShapeChange(it) }
            Text(
                text = stringResource(2131756691),
                modifier = Modifier.padding(vertical = AppTheme.dimens.large),
                style = AppTheme.typography.text.label
            )
            // With steps = 5 over 50..250 there are 7 stops spaced 200/6 apart: 50, 83.3, 116.7,
            // 150, 183.3, 216.7 and 250.
            Slider(
                value = data.size,
                onValueChange = { state.onSizeChange(it) },
                modifier = Modifier.padding(horizontal = AppTheme.dimens.small),
                valueRange = 50f..250f,
                steps = 5
            )
            Text(
                text = stringResource(2131756690),
                modifier = Modifier.padding(vertical = AppTheme.dimens.large),
                style = AppTheme.typography.text.label
            )
            // With steps = 3 over 0..180 there are 5 stops 45 apart: 0, 45, 90, 135 and 180.
            Slider(
                value = data.rotation,
                onValueChange = { state.onRotationChange(it) },
                modifier = Modifier.padding(horizontal = AppTheme.dimens.small),
                valueRange = 0f..180f,
                steps = 3
            )
        }
    }
}
