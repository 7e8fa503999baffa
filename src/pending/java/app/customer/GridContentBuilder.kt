package app.customer

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.payments.ui.PaymentItemLambda
import app.payments.ui.PaymentListItemContent
import customer.model.Party

internal class GridContentBuilder(private val items: MutableState<List<Party>>,
																 private val density: Density,
																 private val widths: SnapshotStateMap<Int, Dp>,
																 private val viewModel: SelectCustomerViewModel) : Function1<LazyGridScope, Unit> {
	override fun invoke(scope: LazyGridScope) {
		// The list is read once, so the count, content type and item content all use the same
		// list.
		val value = items.value

		// One grid item per party, addressed by index into that list. An empty list emits no
		// items.
		scope.items(count = value.size, contentType = PaymentItemLambda(
			2,
			value
		), itemContent = composableLambdaInstance(1229287273, true, PaymentListItemContent(
			value,
			density,
			widths,
			viewModel,
			1
		))
		)
	}
}
