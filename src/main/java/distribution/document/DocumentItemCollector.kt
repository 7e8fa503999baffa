/*
 * Turns each emitted document into display-ready item rows and forwards them downstream. For each
 * document it reads the item list once from the view model's billingRepository. It negates prices
 * and quantities for cancellations and formats both as text. Because emit suspends on that read,
 * the upstream waits until the current document's rows are sent.
 */
package distribution.document

import app.currency.MonetaryFormatter
import app.flow.NumberUtils
import app.flow.roundTo
import distribution.model.DistributionItem
import distribution.ui.DistributionDocumentUiState
import distribution.ui.DistributionItemUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import java.text.NumberFormat

class DocumentItemCollector(
	val downstream: FlowCollector<List<DistributionItemUiState>>,
	val viewModel: DistributionDocumentScreenViewModel,
) : FlowCollector<DistributionDocumentUiState?> {
	override suspend fun emit(document: DistributionDocumentUiState?) {
		// A null document gives an empty list; only the first
		// repository value is used per document.
		val items: List<DistributionItem> =
			if (document == null) emptyList()
			else viewModel.billingRepository.getItemsForDocument(document.id.value).first()

		val isCreditNote = document != null && document.isCancellation
		val uiItems = buildList(items.size) {
			for (item in items) {
				var priceVal = item.priceTotalInclVat
				// Cancellation documents always show negative amounts
				priceVal =
					if (isCreditNote) Math.copySign(priceVal, -1.0) else priceVal
				val priceText = MonetaryFormatter.formatMonetary(priceVal)

				val unitPriceText = MonetaryFormatter.formatWithSymbol(item.priceInclVat, null)

				var quantityVal = item.quantity
				// copySign sets the sign instead of flipping it, so both 3.0 and -3.0 become -3.0
				// on a credit note; the quantity text below uses this signed value.
				quantityVal =
					if (isCreditNote) Math.copySign(quantityVal, -1.0) else quantityVal
				val measureUnit = item.measureUnit
				// Quantity is hidden when there is no measure unit, or when the unit's
				// defaultValue is nonzero and the absolute quantity is about 1 (so -1.0 on a
				// credit note is hidden too). Otherwise the quantity is rounded to the unit's
				// decimalPlaces and formatted with the default-locale NumberFormat, then a space
				// and the unit name.
				val quantityText = if (measureUnit == null) null
				else if (measureUnit.defaultValue != 0 && NumberUtils.approxEquals(Math.abs(quantityVal), 1.0)) null
				else {
					val unitName = measureUnit.name ?: ""
					val roundedQty = roundTo(measureUnit.decimalPlaces, quantityVal)
					"${NumberFormat.getInstance().format(roundedQty)} ${unitName}"
				}

				add(
					element = DistributionItemUiState(
						name = item.name,
						priceText = priceText,
						unitPriceText = unitPriceText,
						quantityText = quantityText,
						isReturn = item.isReturn,
					)
				)
			}
		}
		// Exactly one list is emitted per document, including an empty list for a null document or
		// one without items.
		downstream.emit(uiItems)
	}

}
