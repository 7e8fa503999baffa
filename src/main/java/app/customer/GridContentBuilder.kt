package app.customer

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import customer.model.Party

internal class GridContentBuilder(private val items: State<List<Party>>,
																 private val density: Density,
																 private val widths: SnapshotStateMap<Int, Dp>,
																 private val viewModel: SelectCustomerViewModel) : Function1<LazyGridScope, Unit> {
	override fun invoke(scope: LazyGridScope) {
		// The list is read once, so the count, content type and item content all use the same
		// list.
		val value = items.value

		// One grid item per party, addressed by index into that list. An empty list emits no
		// items. Each card reports its height, and every card is at least as tall as the tallest
		// one measured, so the cards of a row line up.
		scope.items(count = value.size, contentType = { index -> value[index]::class }) { index ->
			val party = value[index]
			CustomerDetails(
				customerData = party,
				onClick = CustomerActionHandler(viewModel, party),
				modifier = Modifier
					.heightIn(min = widths.values.maxOrNull() ?: Dp.Unspecified)
					.onSizeChanged { size -> widths[index] = with(density) { size.height.toDp() } },
			)
		}
	}
}
