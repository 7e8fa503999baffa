/*
 * Resolves a billing customer identifier into a customer result by reading the local database
 * through the contacts repository. Person and company identifiers each run a single-row query on
 * the repository dispatcher and take the first emission, and a missing row becomes NotFound.
 * External identifiers skip the database and return their id unchanged.
 */
package customer.lookup

import app.bill.BillLantaZoCustomerId
import app.billing2.DocumentRowMapper3
import app.billing2.ItemRowMapper2
import app.order.toOrderDto
import contacts.data.ContactsRepositoryImpl
import contacts.data.mapToCompanyCustomer
import customer.CompanyCustomer
import customer.PersonCustomer
import database.observeOneOrNull
import kotlinx.coroutines.flow.first

class GetCustomerFromLantaZoUseCase internal constructor(
    private val repository: ContactsRepositoryImpl
) {

    /**
     * A lookup ends as a local person, a local company, an external id that is not resolved
     * locally, or NotFound.
     */
    sealed interface CustomerResult {
        data class Person(val customer: PersonCustomer) : CustomerResult
        data class Company(val customer: CompanyCustomer) : CustomerResult
        data class External(val id: String) : CustomerResult
        data object NotFound : CustomerResult
    }

    suspend operator fun invoke(
        lantaZoCustomerId: BillLantaZoCustomerId
    ): CustomerResult {
        val localDataSource = repository.localDataSource

        return when (lantaZoCustomerId) {

            is BillLantaZoCustomerId.PersonIdentifier -> {
                // Single person looked up by id in the local database
                val queries = localDataSource.database.personCustomerViewQueries
                // Only the first emission of the observed query is taken, so the call returns one
                // snapshot rather than tracking later changes; toOrderDto runs only on a non-null
                // row.
                val customer = queries.CustomerByViewIdQuery(lantaZoCustomerId.identifier, ItemRowMapper2(queries))
                    .observeOneOrNull(repository.dispatcher)
                    .first()
                    ?.toOrderDto()
                customer?.let { CustomerResult.Person(it) } ?: CustomerResult.NotFound
            }

            is BillLantaZoCustomerId.CompanyIdentifier -> {
                // Single company looked up by id in the local database
                val queries = localDataSource.database.companyCustomerViewQueries
                // Here the mapping is applied to the flow before first is taken, and a null
                // customer still falls through to NotFound.
                val customer = queries.GetCustomerQuery(lantaZoCustomerId.identifier, DocumentRowMapper3(queries))
                    .observeOneOrNull(repository.dispatcher)
                    .mapToCompanyCustomer()
                    .first()
                customer?.let { CustomerResult.Company(it) } ?: CustomerResult.NotFound
            }

            is BillLantaZoCustomerId.ExternalIdentifier -> {
                CustomerResult.External(lantaZoCustomerId.identifier)
            }
        }
    }
}
