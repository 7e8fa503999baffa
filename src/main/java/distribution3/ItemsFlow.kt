/*
 * Adapts an untyped flow of row lists into a flow of DistributionItem lists, the item counterpart
 * of DocumentsFlow. When collected, it routes every upstream list through ItemsCollector, which
 * casts the list to DocumentItemRow rows and builds one item per row, keeping their order and
 * count.
 */
package distribution3

import app.billing2.DocumentItemRow
import app.provider.articles.MeasureUnit
import distribution.model.DistributionItem
import distribution.model.SaleOrReturnType
import kotlinx.coroutines.flow.Flow
import vat.VatGroup.VatGroupIndex
import kotlinx.coroutines.flow.FlowCollector

class ItemsFlow internal constructor(
    private val upstream: Flow<List<Any>>,
) : Flow<List<DistributionItem>> {
    override suspend fun collect(collector: FlowCollector<List<DistributionItem>>): Unit =
        upstream.collect(ItemsCollector(collector))

    @Suppress("UNCHECKED_CAST")
    class ItemsCollector<T>(
        private val original: FlowCollector<List<DistributionItem>>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // A missing name becomes an empty string, and isReturn is true only when behavior
            // equals the RETURN number, so any other value counts as a sale.
            original.emit(
                (value as List<DocumentItemRow>).map { item ->
                    DistributionItem(
                        id = DistributionItem.DistributionItemId(item.id),
                        name = item.name ?: "",
                        article = item.article,
                        measureUnit =
                            if (item.measureUnitDecimalPlaces != null &&
                                item.measureUnitDefaultValue != null &&
                                item.measureUnitType != null
                            ) {
                                // A measure unit is built only when decimal places, default value
                                // and type are all present; the !! rely on that check, and the id
                                // and name are passed as they are.
                                MeasureUnit(
                                    measureUnitId = MeasureUnit.MeasureUnitId(item.measureUnitId),
                                    name = item.measureUnitName,
                                    decimalPlaces = item.measureUnitDecimalPlaces!!,
                                    defaultValue = item.measureUnitDefaultValue!!,
                                    type =
                                        MeasureUnit.MeasureUnitType.fromValue(
                                            item.measureUnitType!!,
                                        ),
                                )
                            } else {
                                // If any of the three is missing, the item has no measure unit;
                                // for example, a row whose type is set but whose decimal places
                                // are null gets null here.
                                null
                            },
                        isReturn = item.behavior == SaleOrReturnType.RETURN.number,
                        quantity = item.quantity,
                        priceInclVat = item.priceInclVat,
                        priceTotalInclVat = item.priceTotalInclVat,
                        vatGroupIndex = VatGroupIndex(item.vatGroupIndex),
                        documentCancellationReference = item.documentCancellationReference,
                    )
                },
            )
        }
    }
}
