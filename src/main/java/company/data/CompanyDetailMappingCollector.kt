/*
 * Turns each LoadState carrying a CompanyDetailDto into one carrying a CompanyDetail and emits it
 * to the wrapped collector, giving exactly one state out for each state in.
 */
package company.data

import app.bank.CompanyDetail
import app.status.LoadState
import company.data.model.CompanyDetailDto
import kotlinx.coroutines.flow.FlowCollector

class CompanyDetailMappingCollector<T>(private val collector: FlowCollector<LoadState<CompanyDetail, *>>) :
    FlowCollector<LoadState<CompanyDetailDto, *>> {
    override suspend fun emit(value: LoadState<CompanyDetailDto, *>) {
        // Only Success has data to convert; there the DTO's vatPayer becomes isVatPayer and the
        // other six fields copy by name, while Failure keeps just its type and Loading is reused.
        val mapped = when (value) {
            is LoadState.Success -> LoadState.Success(
                CompanyDetail(
                    id = value.data.id,
                    name = value.data.name,
                    street = value.data.street,
                    city = value.data.city,
                    zipCode = value.data.zipCode,
                    countryCode = value.data.countryCode,
                    isVatPayer = value.data.vatPayer
                )
            )

            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        // Runs after mapping, so this emit suspends until the downstream collector has handled the
        // state.
        collector.emit(mapped)
    }
}
