/*
 * Shows a disabled search field that displays the current title, and below it either a grid of
 * customer cards or a label saying there are no items. Both states are read while composing, so a
 * new title or a new party list recomposes this content. The grid's items are produced by
 * GridContentBuilder from the same party list state. A remembered map of card heights is passed to
 * it and shared by every card in the grid.
 */
package app.customer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.R
import app.search.ui.IconLabel
import app.search.ui.SearchInputTextField
import app.common.presentation.isTablet
import app.dimens.LocalSpacing
import customer.model.Party

@Composable
internal fun ColumnContent(innerPadding: PaddingValues,
                           titleState: State<String>,
                           viewModel: SelectCustomerViewModel,
                           columnsState: State<List<Party>>,
) {
	val padding = LocalSpacing.current

	Box(modifier = Modifier
		.padding(innerPadding)
		.fillMaxSize()) {
		Column {
			val customerTitle by titleState

			// The title fills both the value and the placeholder. Because the field is created
			// with enabled set to false, any change it does report goes to the view model's query
			// handler.
			SearchInputTextField(
				value = customerTitle,
				placeholder = customerTitle,
				onValueChange = { viewModel.onQueryChange(it) },
				modifier = Modifier
					.padding(padding.large)
					.fillMaxWidth(),
				label = stringResource(R.string.customer_title),
				enabled = false
			)

			// An empty list shows the no-items label instead of the grid.
			if (columnsState.value.isNotEmpty()) {
				// Maps each item index to that card's measured height. The grid uses the largest
				// entry as every card's minimum height. The map is remembered inside this branch,
				// so it starts empty again whenever the list turns empty and then fills again.
				val widths = remember {
					mutableStateMapOf<Int, Dp>()
				}

				val density = LocalDensity.current
				val spacing = LocalSpacing.current

				// Tablets get three fixed columns and other devices get one. The same large
				// spacing is used for the outer padding and for the gaps between rows and columns.
				LazyVerticalGrid(
					columns = GridCells.Fixed(if (isTablet()) 3 else 1),
					modifier = Modifier
						.fillMaxWidth(),
					contentPadding = PaddingValues(spacing.large),
					verticalArrangement = Arrangement.spacedBy(
						spacing.large
					),
					horizontalArrangement = Arrangement.spacedBy(
						spacing.large
					),
					content = GridContentBuilder(
						items = columnsState,
						density = density,
						widths = widths,
						viewModel = viewModel,
					)
				)
			} else {
				IconLabel(
					text = stringResource(R.string.customer_no_items)
				)
			}
		}
	}
}
