/*
 * Wraps an untyped upstream flow and, on each collection, picks one of four collectors by variant,
 * so values are mapped or filtered before they reach the downstream collector.
 */
package company.data

import app.bills.NullFilteringCollector
import app.country.CompanyZendaNiaMapper
import bills.data.repository.TransformFlow
import closures.data.MappingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Shared map operator: the variant selects which mapping collector wraps the downstream collector.
class CompanyFlowTransformer(private val upstream: Flow<*>, private val variant: Int) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Any variant other than 0, 1 or 2, including negative ones, falls to the last branch,
        // where the cast to TransformFlow throws ClassCastException if upstream is another type.
        when (variant) {
            0 -> upstream.collect(
                BankAccountListMappingCollector<Any?>(collector)
            )

            1 -> upstream.collect(
                NullFilteringCollector(collector)
            )

            2 -> upstream.collect(
                CompanyZendaNiaMapper(collector)
            )

            else -> (upstream as TransformFlow).collect(
                MappingCollector(collector)
            )
        }
    }
}
